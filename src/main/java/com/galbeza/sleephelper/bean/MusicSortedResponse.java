/*
 * Response holder with one MusicSorted page of RecomMusic items as data.
 */
package com.galbeza.sleephelper.bean;

public class MusicSortedResponse {
    public MusicSorted data;
}
