package com.galbeza.sleephelper.bean;

import java.util.List;

public class TestRecord {
 /*page  int       页码
count   int   总数
list   Array         记录列表*/
public int count;
public int page;
/**
 * One page of records, with page and count sent alongside.
 */
public List<Record> list;
 
 /**
  * Non-static inner class, so each Record needs an enclosing TestRecord.
  */
 public class Record{
     public int   log_id;//    int   纪录ID
        public int   cat_id;//    int   分类ID
         public String     title;//    String   名称         
       public String    pic;//    String     图片          
       public String    add_time ;//String       添填加时间
       public int   test_id;//    int   测试id
       public String     cat_name;//String  类别名称   
        public int   user_id;//    int   用户id
 }
  
}
