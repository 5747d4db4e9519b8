package com.galbeza.sleephelper.bean;

import java.util.List;

public class ArticleDetail {

     public int  aid;//   新闻ID
       public String title;//   String       新闻标题
      public String  pic;//  String       文章首页大图
         public String  brief;//  String   简介
         public String  add_time;//    String       更新时间
         public int   vnum;//   点赞数量
         public int  fnum;//   分享数量
        /**
         * Body steps, each an ArticleStep with a picture and text. is_collect below is an int
         * flag, not a boolean.
         */
        public List<ArticleStep> list;
       
         public int  is_collect;//  是否收藏 1已收藏 0 未收藏
}
