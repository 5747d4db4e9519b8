package com.galbeza.sleephelper.bean;

public class MusicPraise {
    public int   user_id;//    int   点赞人ID
    /**
     * The nick_name key uses an underscore, as in MusicComment and User.
     */
    public String  nick_name;//   String   点赞人呢称
    public String  pic;//   String   点赞人头像
    public String  sign;//   String   点赞人签名
}
