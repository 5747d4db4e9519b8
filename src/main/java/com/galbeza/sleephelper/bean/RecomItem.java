/*
 * List item model combining a RecomMusic, a list of them, a title, an icon and a type.
 */
package com.galbeza.sleephelper.bean;

import java.util.List;

public class RecomItem {
    public RecomMusic recomMusic;
    public int type;//记录类型
    public List<RecomMusic> list;
    public String title;
    public int icon;
    public int position;
    public int cat_id;
}
