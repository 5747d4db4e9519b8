package com.galbeza.sleephelper.bean;

public class Article {
    public int article_id;//   int   新闻ID
    public String title;//   String       新闻标题
    public String  pic;//  String       文章首页大图
    public int vnum;// int   点赞数量
    public int  fnum;//    int   分享数量
    /**
     * aid has no note. ArticleDetail uses aid for its ID.
     */
    public int aid;
}
