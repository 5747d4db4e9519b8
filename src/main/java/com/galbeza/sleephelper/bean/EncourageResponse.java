/*
 * API response whose data is a list of Encourage messages.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

import java.util.List;

public class EncourageResponse extends ApiResponse {

    public List<Encourage>data;
   
}
