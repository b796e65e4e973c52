/*
 * Horizontal progress bar drawn inside a rounded outline. A background track is filled first, then
 * a second fill runs from the left edge in proportion to the percentage given to setData. Each
 * call to setData triggers a redraw. The size used for drawing is stored in onSizeChanged.
 */
package com.valroto.foxapp.wideget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class DownloadProgress extends View {

    /**
     * Percentage from 0 to 100; starts at half.
     */
    private int mProgress = 50;
    private Context mContext;
    private int mHeight;
    private int mWidth;

    public DownloadProgress(Context context) {
        super(context);
        this.mContext = context;
    }

    public DownloadProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public DownloadProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public DownloadProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    /**
     * Adds half a pixel, away from zero, to the scaled value. 8 dp at density 2 gives 16.5.
     */
    private float dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return dip * density + 0.5f * (dip >= 0 ? 1 : -1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dipToPx(8);
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, mWidth, mHeight), radii, Path.Direction.CW);
        // Clipping to the rounded outline gives both fills the 8 dp corners.
        canvas.clipPath(path);

        super.onDraw(canvas);
        canvas.save();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#003657"));

        canvas.drawRect(new RectF(0,0,mWidth,mHeight),paint);

        paint.setColor(Color.parseColor("#0085CA"));

        // For a width of 300 px and progress 42 the fill is 126 px wide. Values above 100 are not
        // clamped, and the clip outline cuts the fill off.
        float width = mWidth * (mProgress / 100f);

        canvas.drawRect(new RectF(0,0, width,mHeight),paint);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout both sizes are 0, so nothing visible is drawn.
        mWidth = w;
        mHeight = h;
    }

    public void setData(int progress) {
        mProgress = progress;
        invalidate();
    }
}
