/*
 * Outcome of a completed test: the total, title, participant count, picture and note, the scored
 * Points, the Renote groups in renote and result, and the recommended articles and album tracks.
 */
package com.galbeza.sleephelper.bean;

import java.util.List;

public class TopicTestResult {
    public int total;
    public String title;
    public int  tnum;
    public String pic;
    public String note;
    public  List<Point> points;
    public  int type;
    public  List<Renote>renote;
    public  List<Renote> result;
    public  List<Article>  article;
    public  List<AlbumMusic>   music;
    public  int test_id;
    
    public class  Renote{
    public String pic;//      测试分数不同分组对应产生不同得图片
    public String title;//        测试分组不同得语句和文字
    public String desc;//      测试描述
    }
    
}
