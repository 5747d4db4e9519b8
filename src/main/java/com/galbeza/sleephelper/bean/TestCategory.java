package com.galbeza.sleephelper.bean;

import java.util.List;

//测试主题
/*字段名    类型   描述
cat_id   int   分类ID
title    String   标题
pic      String   图片
list     Array         SheetTopic信息列表
test_id int   测试的试卷id
is_hand   int   是否手动选择（1选择，0）
title      String       试卷标题
pic        String       试卷图片
*/
public class TestCategory {
  public int cat_id;
  public String title;
  public String pic;
  public List<TestTopic> list;
  /**
   * Non-static inner class, so each TestTopic needs an enclosing TestCategory instance.
   */
  public class TestTopic{

public   String pic;
public    String title;
public    int is_hand;
public    int test_id;
  }
}
