package com.galbeza.sleephelper.bean;

public class MusicComment {
   public int user_id;// int   鼓励人的id
  public String pic;// String   头像
    public String content;//  String   加油文字
    /**
     * The key is nick_name with an underscore, unlike Friend.nickname.
     */
    public String nick_name;// String   呢称
    public String  add_time;//    String       加油时间
}
