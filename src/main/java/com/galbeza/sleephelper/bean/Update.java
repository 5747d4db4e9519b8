/*
 * Update info holding the verisions number, the up string and a url.
 */
package com.galbeza.sleephelper.bean;

public class Update {
public int verisions ;
 public   String up ;
public    String url ;
}
