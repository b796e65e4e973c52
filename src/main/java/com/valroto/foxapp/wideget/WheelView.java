/*
 * A ScrollView picker over one column of TextViews of equal height, with offset blank rows before
 * and after the items. The scroll offset t selects the item round(t / itemHeight), clamped to the
 * items; the selected row is drawn black and the rest grey. 200 ms after the finger lifts, the
 * view scrolls smoothly to the selected row. setOffset must come before setItems, because setItems
 * builds the rows and the view height from the current offset.
 */
package com.valroto.foxapp.wideget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column picker: the items scroll past a middle row, which holds the selection; offset blank
 * rows above and below let the first and last item reach the middle. Tapping a row selects it.
 */
public class WheelView extends ScrollView {
    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * With the default of 1, three rows are visible: one above, the selection, and one below.
     */
    private int offset = 1;
    private int selectedIndex;
    private final int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Each row is 40 dp, so 80 px at a density of 2.
        itemHeight = Math.round(40 * getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<?> list) {
        items.clear();
        for (Object o : list) items.add(String.valueOf(o));
        views.removeAllViews();
        // i runs from -offset to size+offset-1, so offset 1 with 3 items builds 5 rows; only the
        // real items get text and a click listener.
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            if (i >= 0 && i < items.size()) {
                tv.setText(items.get(i));
                final int index = i;
                tv.setOnClickListener(v -> setSeletion(index));
            }
            views.addView(tv);
        }
        // The view is sized to 2*offset+1 rows; because offset blank rows sit above the first
        // item, scrolling to index*itemHeight puts that item in the middle row.
        if (getLayoutParams() != null) getLayoutParams().height = itemHeight * (offset * 2 + 1);
        setSeletion(0);
    }

    private void setSeletion(int index) {
        scrollTo(0, index * itemHeight);
        selectedIndex = index;
        refresh();
    }

    public String getSeletedItem() {
        // Returns null when there are no items.
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    private void refresh() {
        // Child i shows item i - offset, so the blank rows never match a selection.
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i - offset == selectedIndex ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (items.isEmpty()) return;
        // With itemHeight 80 and t 130, 1.625 rounds to 2; the clamp keeps an overscroll within
        // the items.
        selectedIndex = Math.max(0, Math.min(items.size() - 1, Math.round((float) t / itemHeight)));
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // The scroll to selectedIndex * itemHeight settles the chosen row exactly in the middle.
        if (ev.getAction() == MotionEvent.ACTION_UP) postDelayed(() -> smoothScrollTo(0, selectedIndex * itemHeight), 200);
        return handled;
    }
}
