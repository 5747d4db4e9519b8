/*
 * API response wrapping a single ArticleDetail with its steps and collect flag.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class ArticleDetailResponse  extends ApiResponse{
  public ArticleDetail data;
}
