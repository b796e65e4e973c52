/*
 * A BaseAdapter over a list of strings. getView reuses the recycled row or inflates a new one,
 * then sets the text and both colours on every call. The style is fixed when the adapter is built.
 */
package com.valroto.foxapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valroto.foxapp.R;

import java.util.List;

/**
 * The rows of a drop-down list (ListPopupWindow): one text per row. Style 3 draws the night
 * colours (light text on dark); any other style the day colours.
 */
public class SpinnerPopupAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items;
    /**
     * 3 draws the night colours, and any other value the day colours. The two-argument constructor
     * passes 2.
     */
    private final int style;

    public SpinnerPopupAdapter(Context context, List<String> items) {
        this(context, items, 2);
    }

    public SpinnerPopupAdapter(Context context, List<String> items, int style) {
        this.context = context;
        this.items = items;
        this.style = style;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated against parent for its layout params but not attached, and later
        // calls reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_popup, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.tv_name);
        tv.setText(items.get(position));
        // Day is core_text on white; night is white text on core_night.
        boolean night = style == 3;
        tv.setTextColor(ContextCompat.getColor(context, night ? R.color._FFFFFF : R.color.core_text));
        convertView.setBackgroundColor(ContextCompat.getColor(context, night ? R.color.core_night : R.color._FFFFFF));
        return convertView;
    }
}
