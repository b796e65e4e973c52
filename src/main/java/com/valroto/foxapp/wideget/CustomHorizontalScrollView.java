/*
 * A HorizontalScrollView that passes each change of its scroll position, with old and new offsets
 * and itself, to one listener set by setOnCustomScrollChangeListener, so callers can copy the
 * offset onto other views.
 */
package com.valroto.foxapp.wideget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that tells a listener of each scroll, so other rows can follow it.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private OnCustomScrollChangeListener listener;

    public interface OnCustomScrollChangeListener {
        void onCustomScrollChange(CustomHorizontalScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The base class runs first; with no listener set, the change only scrolls this view.
        if (listener != null) listener.onCustomScrollChange(this, x, y, oldX, oldY);
    }
}
