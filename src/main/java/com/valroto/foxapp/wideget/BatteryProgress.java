/*
 * Draws a horizontal battery: an outlined rounded body in the top three quarters of the view, a
 * cap on the right, a dashed marker with a "100%" label near the bottom right, and a rounded fill
 * whose length follows the charge level. The level lives in mPower, and setMPower clamps it to
 * 0..100. Because setMPower redraws through postInvalidate, it can run on any thread. setCharge
 * starts a Timer that steps the level in tens to animate charging, and attaching or detaching the
 * view restarts or cancels that timer. The lock on this view guards the shared level and timer.
 */
package com.valroto.foxapp.wideget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryProgress extends View {

    private Context mContext;
    private int mPower = 100;//当前电量，范围0-100
    private int margin = 10;//边距
    private int border = 3;//边框宽度
    private float radius = 30;//圆角弧度
    private float radiusHead = 10;//电池头部圆角弧度
    private int height;//控件高
    private int width;//控件宽
    private int maxHeight;//控件高
    private boolean isCharge = false;//是否是充电状态
    private Timer mTimer;
    /**
     * Level last set by the charging timer; it is reset to 10 each time charging starts.
     */
    private int chargePower;//充电动画临时值

    public BatteryProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        width = getMeasuredWidth();
        // Measured sizes are still zero at construction; onMeasure sets the real values before any
        // drawing.
        height = getMeasuredHeight() / 4 * 3;
        maxHeight = getMeasuredHeight();
        mContext = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public BatteryProgress(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public synchronized int getPower() {
        return mPower;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //设置画笔颜色
        paint.setColor(Color.parseColor("#B6B6B6"));
        // Width of the battery cap, one thirtieth of the view width; for example, a 300 px view
        // gives a 10 px cap.
        float bt = width / 30f;
        // One specific package name gets its own outline color, and every other app draws the
        // outline in white.
        if (getContext().getPackageName().equals("com.valroto.engelsolar")) {
            paint.setColor(Color.parseColor("#FFD400"));
        } else {
            paint.setColor(Color.parseColor("#ffffff"));
        }

        paint.setStyle(Paint.Style.STROKE);//无填充，空心
        paint.setStrokeWidth(border);//边框大小
        //画出电池最大能量的容器（就是空心的电池容器）
        canvas.drawRoundRect(new RectF(border / 2, border / 2, width - bt - border / 2, height - border / 2), 40f, 40f, paint);
        paint.setStyle(Paint.Style.FILL);//实心
        paint.setStrokeWidth(0);//边框大小0
        //画出电池头（就是电池右边的凸起）
        Path roundPath = new Path();
        // The cap spans the middle 40% of the body height, from 0.3 to 0.7, and the radii array
        // rounds only its right corners.
        roundPath.addRoundRect(new RectF(width - bt - border / 2, height * 0.3f, width, height * 0.7f), new float[]{0, 0, radiusHead, radiusHead, radiusHead, radiusHead, 0, 0}, Path.Direction.CW);
        canvas.drawPath(roundPath, paint);

        //画竖的虚线
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color._C3E5EC));
        mPaint.setStrokeWidth(2);
        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 1));
        // In a 300 px view the line sits at x = 300 - 10 - 3 - 10 = 277, the same right limit a
        // full fill reaches. It stops one and a half text sizes above the bottom, which leaves
        // room for the label.
        canvas.drawLine(width - bt - border - margin, border + margin, width - bt - border - margin, maxHeight - Utils.sp2px(mContext, 12f) / 2 * 3, mPaint);

        mPaint.setStyle(Paint.Style.FILL);//实心
        mPaint.setStrokeWidth(0);//边框大小0
        Typeface typeface = Typeface.DEFAULT;  // 系统默认字体
        mPaint.setTextSize(Utils.sp2px(mContext, 12f));//字体大小
        mPaint.setTypeface(typeface);//采用的字体
        float textWidth = mPaint.measureText("100%");
        // The label's right edge lines up with the view's right edge, and its baseline sits half a
        // text size above the bottom.
        canvas.drawText("100%", width - textWidth, maxHeight - Utils.sp2px(mContext, 12f) / 2, mPaint);
        //充电中使用主题色画笔，否则根据实时电量显示红色或主题色
        if (isCharge) {
            if (getContext().getPackageName().equals("com.valroto.engelsolar")) {
                mPaint.setColor(Color.parseColor("#FFD400"));
            } else {
                mPaint.setColor(Color.parseColor("#9CE1FF"));
            }

        } else {
            // When not charging, a zero level draws nothing inside the outline.
            if (mPower == 0) {//如果电量为0，不绘制内容
                return;
            } else if (mPower < 20) {//如果电量小于20，使用红色画笔
                mPaint.setColor(Color.RED);
            } else {//否则使用主题色画笔绘制
                if (getContext().getPackageName().equals("com.valroto.engelsolar")) {
                    mPaint.setColor(Color.parseColor("#FFD400"));
                } else {
                    mPaint.setColor(Color.parseColor("#9CE1FF"));
                }
            }
        }
        //画电池内部实际电量容器（会根据当前电量与最大电量的比值调整显示长度）
        mPaint.setStyle(Paint.Style.FILL);
        // The fill's right edge scales the full inner limit by the level. With the 300 px example,
        // 50% gives 277 * 50 / 100 = 138.5 px, while the left edge stays at border + margin = 13.
        canvas.drawRoundRect(new RectF(border + margin, border + margin, (width - bt - border - margin) * mPower / 100f, height - border - margin), radius, radius, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        // Integer division happens before the multiply: a 99 px height gives 99 / 4 * 3 = 72, not
        // 74.
        height = getMeasuredHeight() / 4 * 3;
        maxHeight = getMeasuredHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the charging animation when the flag is still set after a detach has cancelled
        // the timer.
        synchronized (this) {
            if (isCharge && mTimer == null) {
                setCharge(true);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the background timer from posting redraws while the view is
        // detached.
        synchronized (this) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置当前电量（可以在非UI线程中调用）
     *
     * @param power 电量范围为0-100
     */
    public synchronized void setMPower(@IntRange(from = 1, to = 100) int power) {
        // Out-of-range values are clamped, so -5 becomes 0 and 130 becomes 100.
        mPower = power;
        if (mPower < 0) {
            mPower = 0;
        }
        if (mPower > 100) {
            mPower = 100;
        }
        postInvalidate();//实时刷新视图
    }

    /**
     * 设置电池充电状态
     *
     * @param charge true是，false否
     */
    public synchronized void setCharge(boolean charge) {
        isCharge = charge;
        // Any running timer is stopped first, so repeated calls never leave two timers stepping
        // the level.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (isCharge) {
            chargePower = 10;
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, first after 500 ms and then every 300 ms. The
                    // level goes 20, 30 ... 100, and the next step past 100 wraps to 10, so the
                    // fill grows and starts over.
                    chargePower += 10;
                    if (chargePower > 100) {
                        chargePower = 10;
                    }
                    setMPower(chargePower);
                }
            }, 500, 300);
        }
    }

    /**
     * 设置进度条的动画
     *
     * @param startProgress 初始位置
     * @param targetProgress 结束位置
     */
    public void setProgressAnimator(int startProgress, int targetProgress) {
        // ObjectAnimator builds the setter name setMPower from the property name "mPower", so the
        // two names must keep matching. Each frame over the 1.5 s passes through the clamping
        // setter.
        ObjectAnimator mAnimator = ObjectAnimator.ofInt(this, "mPower", startProgress, targetProgress);
        mAnimator.setDuration(1500);
        mAnimator.start();
    }
}
