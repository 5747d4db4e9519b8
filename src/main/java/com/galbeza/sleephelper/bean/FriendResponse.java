/*
 * API response carrying one Friend profile with its collections and encouragements.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class FriendResponse extends ApiResponse{
  public Friend  data;
}
