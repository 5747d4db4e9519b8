/*
 * API response whose data is a list of Music tracks.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

import java.util.List;

public class MusicResponse extends ApiResponse {
    public List<Music> data;
}
