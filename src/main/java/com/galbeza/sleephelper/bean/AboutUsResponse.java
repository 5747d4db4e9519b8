/*
 * API response whose data holds an about-us page's title and content text.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class AboutUsResponse extends ApiResponse {
    public AboutUs data;
    public class AboutUs{
        public String  title;//  String       标题
        public String  content;//   String       内容
    }
}
