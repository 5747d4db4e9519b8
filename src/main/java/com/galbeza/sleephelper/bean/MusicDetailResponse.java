/*
 * API response wrapping a MusicDetail with its comments, likers and linked article.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class MusicDetailResponse extends ApiResponse {
   public MusicDetail data;
   
}
