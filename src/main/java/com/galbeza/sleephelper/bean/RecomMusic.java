/*
 * Recommendation section: category ID, title, track count, picture, tagged music and a nested
 * RecomMusic list.
 */
package com.galbeza.sleephelper.bean;

import java.util.List;

public class RecomMusic {
    public int cat_id;  //   用于标记数据
    public String title;//    推荐栏目名称
    public int num;//    int   推荐栏目分类音频个数，如果没有则为0，如果大于4显示4个
    public String pic;//    String   图片标签
    public List<MusicSort> music;
    public List<RecomMusic> list;
}
