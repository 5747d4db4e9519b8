package com.galbeza.sleephelper.bean;

import java.util.List;

public class MusicDetail {
    public int   id;//   int   音频ID
    public int  is_collect;//  是否收藏 1已收藏 0 未收藏
public int count;//   int   点赞和评论总数
public int page ;//   int   当前页,0默认第一页
public List<MusicComment> comments;// 评论
/**
 * zuser reuses the full User type rather than MusicPraise. page counts from 0.
 */
public List<User> zuser;

public String title;
public String pic;
public String url;
public int znum;//    int   点赞数量
public int pnum;//int 评论数量
public ArticleDetail article;
}
