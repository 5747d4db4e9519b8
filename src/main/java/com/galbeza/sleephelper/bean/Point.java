/*
 * Scored test point: the constructor sets only title and points, so the Rect fields stay null and
 * the other ints stay zero.
 */
package com.galbeza.sleephelper.bean;

import android.graphics.Rect;

public class Point {

    public String title;

    public int total;

    public Rect hitRect;

    public Rect rect;

    public int points ;

    public int is;

    public int x;

    public Point(String title, int points) {
        this.title = title;
        this.points = points;
    }
}
