/*
 * API response wrapping a TopicDetail: one test's questions and their options.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class TopicDetailResponse extends ApiResponse {

public TopicDetail data;
 
}
