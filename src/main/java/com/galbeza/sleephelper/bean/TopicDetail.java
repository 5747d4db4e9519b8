package com.galbeza.sleephelper.bean;

import java.util.List;

/*字段名    类型   描述
test_id   int   测试id
title    String       标题
pic      String       图片
note     String       备注
big_pic   String       大图片
count    int         问题总数
tnum     int         测试总人数
list     Array      问题列表
qu_id    int   题目编号
title    String       题目标题
point    int       题干标记
op_id    int   题干对应答案ID
note     String       题目备注
options  Array         选项
op_id  int   选项的ID
title  String       选项标题
points int   选项对应的分数*/


public class TopicDetail {
public int test_id;
public String   title;
public String   pic;
public String   note;
public String    big_pic;
public int count;
public int tnum;
public List<Topic> list;

/**
 * Non-static inner class. point and op_id mark the question's answer, per the note above.
 */
public class Topic{
 public int qu_id;
 public String title;
 public int point;
 public int op_id;
 public String note;
 public List<Option> options;
 
 }
 
/**
 * points scores this option. TopicResult repeats qu_id, op_id and points for one answer.
 */
public class Option{
   public int op_id;
   public String title;
   public int points;

}


}
