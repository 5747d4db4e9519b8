/*
 * API response holding one page of articles: the page number, the total count and that page's
 * Article list.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

import java.util.List;

public class ArticleListResponse extends ApiResponse {
    public ArticleResult  data;
public class  ArticleResult{
    public int page;//  int       页码
    public int count;// int   总数
    public List<Article>  list;   
}
   
}
