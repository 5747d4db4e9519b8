package com.galbeza.sleephelper.bean;

/**
 * Flat track record. AlbumMusic repeats these fields and adds album ordering.
 */
public class Music {
    public int  mid;//    音乐ID
  public int   music_id;//   int
  public String mname;// String   名称
   public String   url;//    String   音频文件的连接地址
   public int  znum;//    int   点赞数量
   public int  bnum;//    int   播放次数
   public int  pnum;//   int   评论数量
}
