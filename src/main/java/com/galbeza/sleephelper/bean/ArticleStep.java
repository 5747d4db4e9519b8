package com.galbeza.sleephelper.bean;

/**
 * One entry of ArticleDetail.list. bid identifies the step.
 */
public class ArticleStep {
       public int bid;//    int   步骤ID
        public String pic;//    String   图片
        public String content;//    String   内容
}
