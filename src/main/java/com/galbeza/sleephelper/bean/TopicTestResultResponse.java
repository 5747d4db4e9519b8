/*
 * API response wrapping one TopicTestResult for a submitted test.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class TopicTestResultResponse extends ApiResponse {
public TopicTestResult data;
}
