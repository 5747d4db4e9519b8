package com.galbeza.sleephelper.bean;

/**
 * One encouragement line with its author's avatar, nickname and user_id.
 */
public class Encourage {

   public int   id;//    int   语句ID
   public String  content;//   String   鼓励语句
   public String  avatar;//   String   头像
   public String  nickname;//  String   昵称
    public int user_id;
}
