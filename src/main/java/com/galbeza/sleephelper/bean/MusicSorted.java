package com.galbeza.sleephelper.bean;

import java.util.List;

/*"page"   int   当前页,默认0
"count"   int   music总数
"list"   RecomMusic列表*/
public class MusicSorted {
    public int page;
    public int count;
    /**
     * Holds RecomMusic entries. page starts at 0 per the note above.
     */
    public List<RecomMusic> list;
}
