/*
 * API response wrapping one Update record as data.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class UpdateResponse extends ApiResponse {
   public Update  data;
}
