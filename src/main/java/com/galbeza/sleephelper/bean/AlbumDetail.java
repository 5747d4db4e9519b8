package com.galbeza.sleephelper.bean;

import java.util.List;

public class AlbumDetail {
    public int  cat_id;//   Int   专辑分类ID
    public String  title;//   String   专辑名称
    public String  pic;//  String   封面图片链接
    public String  brief;//  String   简介
    /**
     * num is sent as its own field and is not derived from list.
     */
    public int num;//   int   专辑个数
    public List<AlbumMusic> list; // 专辑列表


}
