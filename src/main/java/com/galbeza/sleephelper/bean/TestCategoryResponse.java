/*
 * API response listing test categories, each with its test topics.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

import java.util.List;

public class TestCategoryResponse  extends ApiResponse {
public List<TestCategory> data;
}
