package com.galbeza.sleephelper.bean;

/*Category   专辑分类
名称    类型   描述
cat_id   int   专辑分类ID
title    String       栏目名称
pic      String       图片*/

public class Category {
    
/**
 * Uses the same cat_id field name as AlbumDetail and RecomMusic.
 */
public int cat_id;
public String title;
public String pic;

}
