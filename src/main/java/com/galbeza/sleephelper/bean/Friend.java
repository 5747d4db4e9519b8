package com.galbeza.sleephelper.bean;

import java.util.List;

public class Friend {
  
 public   String pic;//粉丝头像
   public int user_id;
public String nickname ; //粉丝昵称
 public String sign; //昵称签名
 public String reg_time;//注册时间
 public int cnum;// 收藏数

 public int gnum;//鼓励数量
 /**
  * Collected items reuse the AlbumMusic type.
  */
 public List<AlbumMusic> collect; 
 public List<Guli> guli;
 
 
 
 
 /**
  * Non-static inner class, so each Guli needs an enclosing Friend.
  */
 public class Guli{
        public int user_id;//鼓励人id
        public String nickname;//鼓励人昵称
        public int add_user;//加油数
        public String content;//加油内容 
        public String pic;//图片
 }
}
