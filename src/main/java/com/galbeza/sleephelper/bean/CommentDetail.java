/*
 * One page of music comments: the page number, the total count and the entries.
 */
package com.galbeza.sleephelper.bean;

import java.util.List;

public class CommentDetail {
    public int  count;
    public int page;
    public List<MusicComment> list;
}
