/*
 * API response whose data is a list of RecomMusic sections.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

import java.util.List;

public class SleepMusicResponse extends ApiResponse {
  public List<RecomMusic> data;
}
