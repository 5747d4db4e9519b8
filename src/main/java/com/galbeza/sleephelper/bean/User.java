/*
 * User profile returned by the API: IDs, names, pictures, sex, points, email and note, the
 * collect, play and encourage counts, and an imtoken string.
 */
package com.galbeza.sleephelper.bean;

public class User {
   public int user_id;
    public String  nick_name;
    public String  username;
    public String photo;
    public String  pic;
    public String  reg_time;
    public String  sex;
    public int points;
    public String  email;
    public String note;
      public  int c_num; //   int   收藏数量
     public   int b_num;//    int   播放次数
    public   int g_num;//    int   鼓励数量
    public   String imtoken;
    
    
}
