package com.galbeza.sleephelper.bean;

public class AlbumMusic {
    public int   mid;//    int   音乐专辑主键ID
    public int   music_id;//    int   音乐ID
    public int   sort;//    int   排序
     public int   id;//  int   分类ID
      public String title;//    String   名称
    public String   url;//    String   音频文件的连接地址
    /**
     * Shares mid, music_id, mname and the counters with Music but is a separate type.
     */
    public String mname;
    public int  znum;//    int   点赞数量
    public int  bnum;//    int   播放次数
    public int  pnum;// int   评论数量
}
