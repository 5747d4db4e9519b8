/*
 * ListView that leaves a touch gesture to its child views once the gesture has moved further
 * sideways than vertically. It sums the absolute x and y movement since ACTION_DOWN. On each move
 * it stops intercepting when the x total exceeds the y total; otherwise ListView's own
 * interception rules decide.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class YListView extends ListView {
    private float lastX;
    private float lastY;
    private float totalDeltaX = 0;
    private float totalDeltaY = 0;

    public YListView(Context context) {
        super(context);
    }

    public YListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float currentX = ev.getX();
                final float currentY = ev.getY();

                // The totals are path lengths, not net displacement: moving right 10 then left 10
                // adds 20 to totalDeltaX.
                totalDeltaX += Math.abs(currentX - lastX);
                totalDeltaY += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;

                // Ties keep vertical handling: with totals of 30 and 30 this branch is skipped and
                // super decides.
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
