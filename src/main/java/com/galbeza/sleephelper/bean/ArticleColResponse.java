/*
 * API response whose data is a plain list of Article items.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

import java.util.List;

public class ArticleColResponse extends ApiResponse {
    public List<Article> data;
}
