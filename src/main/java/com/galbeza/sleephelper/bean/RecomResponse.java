/*
 * API response for the recommendation screen: data holds banner ads plus three RecomMusic section
 * lists, cj, fx and bd.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

import java.util.List;

public class RecomResponse  extends ApiResponse {
 public RecomResult  data;
 
 
 public class  RecomResult{
     public List<RecomBanner>  ads;
     public List<RecomMusic> cj;//   RecomMusic 本月常访 
     public List<RecomMusic>  fx;//   RecomMusic 免费悬听
     public List<RecomMusic> bd;//    RecomMusic 怦然心动
 }
}
