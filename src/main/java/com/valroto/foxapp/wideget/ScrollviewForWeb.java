/*
 * A ScrollView that will not take over a move whose horizontal travel since the down point exceeds
 * its vertical travel, leaving that gesture to the child.
 */
package com.valroto.foxapp.wideget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A vertical scroll view holding a web chart: a mostly sideways drag is left to the chart.
 */
public class ScrollviewForWeb extends ScrollView {
    private float downX, downY;

    public ScrollviewForWeb(Context context) {
        super(context);
    }

    public ScrollviewForWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down point is recorded anew at the start of each gesture.
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // A move of 30 px sideways and 10 px down returns false here; equal travel goes to the
            // base class.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
