package com.galbeza.sleephelper.bean;

/**
 * Shared by BannerResponse and RecomResult.ads.
 */
public class RecomBanner {
public int ad_id;//   广告ID
public String   ad_name;//    广告名称
public String   pic;//    图片标签
public String   url;//    URL (跳转链接)
public int   ad_type;//   广告类型：0原生，1外链接,2专辑详情,3音频详情
}
