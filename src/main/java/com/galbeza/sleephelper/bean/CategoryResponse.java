/*
 * API response listing album categories, each with an ID, a title and a picture.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

import java.util.List;

public class CategoryResponse extends ApiResponse {
    public List<Category>data;
}
