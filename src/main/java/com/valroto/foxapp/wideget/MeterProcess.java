/*
 * Draws a ring: a full track in the track colour, then an arc in the primary colour running
 * clockwise from the top over the given share of 360 degrees; setPercent clamps its input to
 * 0..100 and asks for a redraw.
 */
package com.valroto.foxapp.wideget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valroto.foxapp.R;

/**
 * A ring that fills clockwise from the top with the percent done (0..100).
 */
public class MeterProcess extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;

    public MeterProcess(Context context) {
        this(context, null);
    }

    public MeterProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke of 6 dp, converted to pixels by the screen density.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke so the stroke stays inside the view bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.core_track));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // -90 degrees is twelve o'clock; 25 percent gives a sweep of 90 degrees, ending at three
        // o'clock.
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
    }
}
