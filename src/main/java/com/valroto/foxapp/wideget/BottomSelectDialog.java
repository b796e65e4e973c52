/*
 * Shows a list of strings as full-width, centered text rows in a dialog pinned to the bottom of
 * the screen, with a cancel row below them. initView builds the rows from the items given to the
 * constructor. Tapping a row reports its index and trimmed text to the listener and then closes
 * the dialog. Back presses and outside touches are blocked, so only cancel or a row tap with a
 * listener set can close it.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valroto.foxapp.R;

import java.util.List;

public class BottomSelectDialog extends Dialog implements View.OnClickListener {

    private BottomSelectClickListener bottomSelectClickListener;
    private LinearLayout layItems;
    private TextView tvCancel;
    private List<String> items;

    public BottomSelectDialog(@NonNull Context context, List<String> items, BottomSelectClickListener bottomSelectClickListener) {
        super(context, R.style.K12DialogStyle);
        this.items = items;
        this.bottomSelectClickListener = bottomSelectClickListener;
    }

    private void initView() {
        layItems = (LinearLayout) findViewById(R.id.lay_items);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        if (items != null) {
            TypedValue value = new TypedValue();
            // Resolves the theme's selectable-item background once, so every row can reuse its
            // resource id as a pressed-state foreground.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12);
            for (int i = 0; i < items.size(); i++) {
                TextView item = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                item.setLayoutParams(params);
                item.setGravity(Gravity.CENTER);
                item.setPadding(padding, padding, padding, padding);
                item.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                // The dimension is read in pixels and applied as PX, so the text size is not
                // scaled a second time.
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.sp_16));
                // View foregrounds exist only from API 23, so rows on older devices show no touch
                // feedback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    item.setForeground(getContext().getDrawable(value.resourceId));
                }
                // The row index is stored as the tag and read back on click, so the listener does
                // not need the loop variable.
                item.setTag(i);
                item.setText(items.get(i));
                item.setOnClickListener(v -> {
                    // Without a listener the tap is ignored and the dialog stays open.
                    if (bottomSelectClickListener != null) {
                        bottomSelectClickListener.onItemClick((Integer) v.getTag(), ((TextView) v).getText().toString().trim());
                        dismiss();
                    }
                });
                layItems.addView(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_select);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        // The BOTTOM gravity set two lines later replaces this one, and the full-width layout lets
        // the rows stretch from edge to edge.
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        initView();
    }

    public void setBottomSelectClickListener(BottomSelectClickListener bottomSelectClickListener) {
        this.bottomSelectClickListener = bottomSelectClickListener;
    }

    public interface BottomSelectClickListener {
        void onItemClick(int position, String word);
    }
}
