/*
 * API response whose data is the list of RecomBanner ads.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

import java.util.List;

public class BannerResponse extends ApiResponse{
  public List<RecomBanner> data;
}
