/*
 * API response listing the users who liked a track.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

import java.util.List;

public class MusicPraiseResponse  extends ApiResponse {
public List<MusicPraise> data;
}
