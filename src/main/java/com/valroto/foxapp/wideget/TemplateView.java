/*
 * Draws a 24-hour strip: a grey background, then each scheduler period as a bar in the upper 60%
 * of the chart, coloured by its work mode's index in the mode list, then each price period in the
 * lower 30%, coloured by its price mode, with labels 0, 6, 12, 18 and 24 in a text row below. A
 * time of hour*60+minute maps linearly onto the width. setData replaces all three lists and
 * redraws; getModeColor is public and maps any index, negative ones included, onto the palette.
 */
package com.valroto.foxapp.wideget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valroto.foxapp.api.model.ModsBeanModel;
import com.valroto.foxapp.api.model.SchedulerPollcyBean;
import com.valroto.foxapp.api.model.SchedulerPriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A scheduler template over one day: the upper band shows each period in its work mode's colour
 * (the colour of the mode's place in the mode list, as the legend shows it), the lower band each
 * price period in its price mode's colour, above hour marks 0, 6, 12, 18 and 24.
 */
public class TemplateView extends View {
    private static final int[] MODE_COLORS = {0xFF80BE51, 0xFF0085CA, 0xFFF08C00, 0xFFFC4E4E, 0xFF9B59B6, 0xFF17A2B8};
    private static final int[] PRICE_COLORS = {0xFF80BE51, 0xFFF5C542, 0xFFF08C00, 0xFFFC4E4E};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<SchedulerPollcyBean> pollcy = new ArrayList<>();
    private List<SchedulerPriceBean> price = new ArrayList<>();
    private List<ModsBeanModel> modes = new ArrayList<>();

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public static int getModeColor(int index) {
        // The absolute value and remainder cycle the six colours, so index 7 gives the second
        // colour.
        return MODE_COLORS[Math.abs(index) % MODE_COLORS.length];
    }

    public void setData(List<SchedulerPollcyBean> pollcy, List<SchedulerPriceBean> price, List<ModsBeanModel> modes) {
        this.pollcy = pollcy == null ? new ArrayList<>() : pollcy;
        this.price = price == null ? new ArrayList<>() : price;
        this.modes = modes == null ? new ArrayList<>() : modes;
        invalidate();
    }

    private int modeIndex(String key) {
        for (int i = 0; i < modes.size(); i++) if (TextUtils.equals(modes.get(i).getKey(), key)) return i;
        // An unknown key gives modes.size(), which getModeColor wraps like any index: with 2
        // modes, an unknown mode gets the third colour.
        return modes.size();
    }

    /** Fills start..end (minutes of the day) of the band top..bottom; an end before the start runs past midnight. */
    private void band(Canvas canvas, int start, int end, float top, float bottom, int color) {
        // A day has 1440 minutes, so a 720 px wide view gives 0.5 px per minute.
        float perMinute = getWidth() / 1440f;
        paint.setColor(color);
        // From 22:00 to 06:00, start is 1320 and end 360, giving the rectangles 1320..1440 and
        // 0..360 minutes; an equal start and end fills the whole width.
        if (end <= start) {
            canvas.drawRect(start * perMinute, top, getWidth(), bottom, paint);
            canvas.drawRect(0, top, end * perMinute, bottom, paint);
        } else {
            canvas.drawRect(start * perMinute, top, end * perMinute, bottom, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bands end 1.5 text sizes above the bottom, leaving room for the hour labels.
        float h = getHeight() - paint.getTextSize() * 1.5f;
        paint.setColor(0xFFE5E5E5);
        canvas.drawRect(0, 0, getWidth(), h, paint);
        for (SchedulerPollcyBean p : pollcy) {
            band(canvas, p.getStartH() * 60 + p.getStartM(), p.getEndH() * 60 + p.getEndM(), 0, h * 0.6f, getModeColor(modeIndex(p.getWorkMode())));
        }
        for (SchedulerPriceBean p : price) {
            // Price colours come from the absolute price mode modulo 4.
            band(canvas, p.getStartH() * 60 + p.getStartM(), p.getEndH() * 60 + p.getEndM(), h * 0.7f, h,
                    PRICE_COLORS[Math.abs(p.getPriceMode()) % PRICE_COLORS.length]);
        }
        paint.setColor(Color.GRAY);
        for (int hour = 0; hour <= 24; hour += 6) {
            // Without the clamp, the label "24" would start at the right edge and be cut off; it
            // is moved left so it ends at the edge.
            float x = Math.min(getWidth() * hour / 24f, getWidth() - paint.measureText(String.valueOf(hour)));
            canvas.drawText(String.valueOf(hour), x, getHeight() - paint.getTextSize() * 0.3f, paint);
        }
    }
}
