/*
 * API response carrying one album's detail, including its track list.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class AlbumListResponse extends ApiResponse {
    public AlbumDetail data;
}
