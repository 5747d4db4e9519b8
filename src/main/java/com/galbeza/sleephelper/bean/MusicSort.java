/*
 * Tag entry with an ID, a name and a sort order, listed inside RecomMusic.
 */
package com.galbeza.sleephelper.bean;

public class MusicSort {
    public int  id;//    TagId
    public String  title;//   TagName
    public int  sort;//    Sort
}
