/*
 * API response wrapping a paged TestRecord list of past tests.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class TestRecordResponse extends ApiResponse {
  public TestRecord data;
}
