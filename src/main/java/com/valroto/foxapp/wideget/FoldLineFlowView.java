/*
 * Draws a fixed base line in one of twelve numbered shapes and animates a shorter highlighted
 * stretch that travels along it and wraps from the end back to the start. The shape is chosen by
 * the animation type, which comes from the attributes or from setDate. getmPath scales the shape's
 * coordinates to the current view size, so the path is rebuilt after every size change.
 * startAnimator measures the path, then a repeating ValueAnimator moves a window of
 * flowPathLengthPercent of that length along it; on each frame the window is cut into mFlowPath,
 * which onDraw strokes over the base line. Day mode switches both the base color and the flow
 * color.
 */
package com.valroto.foxapp.wideget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valroto.foxapp.R;

/**
 * 折线流动view
 */
public class FoldLineFlowView extends View {
    private final boolean flag;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * mFlowPath is the visible highlighted stretch; mFlowPath2 holds the piece that wraps past the
     * path's end and is appended to mFlowPath on each frame.
     */
    private Path mFlowPath, mFlowPath2;
    private Paint mFlowPaint;
    private ValueAnimator valueAnimator;
    private PathMeasure pathMeasure;
    /**
     * 动画总时长
     */
    private int mAnimationTime = 0;
    /**
     * 流动的线宽
     */
    private float flowPathWidth;
    /**
     * Stroke width of the base line: dp_3 by default, dp_2 for type 12.
     */
    private float pathWidth;
    /**
     * 流动线长度占总路径的比例
     */
    private float flowPathLengthPercent;
    /**
     * 流动线开始点颜色
     */
    private int flowPathStartColor;
    /**
     * 流动线结束点颜色
     */
    private int flowPathEndColor;
    /**
     * 流动点方向
     */
    private boolean mDFlow = true;
    /**
     * 流动线中间点颜色
     */
    private int flowPathPointColor;
    /**
     * 动线类型
     */
    private int mAnimationType = 1;
    /**
     * true selects day colors, a #405573 base with a green flow; false gives a #1E2B3D base with
     * an orange flow.
     */
    private boolean mDayFlag = false;

    /**
     * 根据动线类型生成底线路径
     */
    private Path getmPath() {

        // Each shape is given in its own design box, the second argument of each manageSvgX or
        // manageSvgY call, and is scaled to the view so it stretches to any size. Before the first
        // layout, mWidth and mHeight are 0 and every point collapses to the origin.
        Path mPath = new Path();
        switch (mAnimationType) {
            // With no moveTo, the path starts at (0,0), the top-left corner.
            case 1:
                mPath.lineTo(manageSvgX(10.322, 16), manageSvgY(16.923, 49));
                mPath.cubicTo(manageSvgX(11.772, 16), manageSvgY(19.398, 49), manageSvgX(13.170, 16), manageSvgY(21.937, 49), manageSvgX(13.960, 16), manageSvgY(24.695, 49));
                mPath.cubicTo(manageSvgX(14.279, 16), manageSvgY(25.807, 49), manageSvgX(14.500, 16), manageSvgY(26.938, 49), manageSvgX(14.500, 16), manageSvgY(28.008, 49));
                mPath.cubicTo(manageSvgX(14.500, 16), manageSvgY(28.793, 49), manageSvgX(14.500, 16), manageSvgY(41.757, 49), manageSvgX(14.500, 16), manageSvgY(48.141, 49));

                break;
            // Runs roughly the reverse of type 1 and ends with a straight line back to the
            // top-left corner.
            case 2:
                mPath.moveTo(manageSvgX(14.500, 16), manageSvgY(48.141, 49));
                mPath.cubicTo(manageSvgX(14.500, 16), manageSvgY(48.141, 49), manageSvgX(14.500, 16), manageSvgY(41.757, 49), manageSvgX(14.500, 16), manageSvgY(28.793, 49));
                mPath.cubicTo(manageSvgX(14.500, 16), manageSvgY(28.008, 49), manageSvgX(14.500, 16), manageSvgY(26.938, 49), manageSvgX(14.279, 16), manageSvgY(25.807, 49));
                mPath.cubicTo(manageSvgX(13.960, 16), manageSvgY(24.695, 49), manageSvgX(13.170, 16), manageSvgY(21.937, 49), manageSvgX(11.772, 16), manageSvgY(19.398, 49));
                mPath.lineTo(0, 0);

                break;
            // Types 3 and 4 are a vertical line through the horizontal center, drawn top-down and
            // bottom-up.
            case 3:
                mPath.moveTo(mWidth * 0.5f, 0);
                mPath.lineTo(mWidth * 0.5f, mHeight);

                break;
            case 4:
                mPath.moveTo(mWidth * 0.5f, mHeight);
                mPath.lineTo(mWidth * 0.5f, 0);

                break;
            // Types 5 and 6 share one shape; setDate makes type 6 flow backwards along it.
            case 6:
            case 5:
                mPath.moveTo(manageSvgX(1.000, 173), manageSvgY(0.130, 108));
                mPath.lineTo(manageSvgX(1.000, 173), manageSvgY(95.200, 108));
                mPath.cubicTo(manageSvgX(1.000, 173), manageSvgY(102.060, 108),
                        manageSvgX(6.750, 173), manageSvgY(107.530, 108),
                        manageSvgX(13.610, 173), manageSvgY(107.180, 108));
                mPath.lineTo(manageSvgX(168.270, 173), manageSvgY(99.300, 108));
                mPath.cubicTo(manageSvgX(170.040, 173), manageSvgY(99.210, 108),
                        manageSvgX(171.420, 173), manageSvgY(97.750, 108),
                        manageSvgX(171.420, 173), manageSvgY(95.990, 108));
                mPath.lineTo(manageSvgX(171.420, 173), manageSvgY(95.990, 108));
                break;
            // Types 7 and 8 are the same short segment in opposite directions, and types 9 and 10
            // are roughly reversed versions of one shape.
            case 7:
                mPath.moveTo(manageSvgX(0.353, 29), manageSvgY(2.612, 4));
                mPath.lineTo(manageSvgX(28.091, 29), manageSvgY(1.861, 4));
                break;
            case 8:
                mPath.moveTo(manageSvgX(28.091, 29), manageSvgY(1.861, 4));
                mPath.lineTo(manageSvgX(0.353, 29), manageSvgY(2.612, 4));
                break;
            case 9:
                mPath.moveTo(manageSvgX(50.142, 54), manageSvgY(2.045, 9));
                mPath.cubicTo(manageSvgX(53.378, 54), manageSvgY(2.011, 9),
                        manageSvgX(53.38, 54), manageSvgY(6.442, 9),
                        manageSvgX(50.343, 54), manageSvgY(6.474, 9));
                mPath.lineTo(manageSvgX(0.123, 54), manageSvgY(7.850, 9));
                break;
            case 10:
                mPath.moveTo(manageSvgX(0.123, 54), manageSvgY(7.850, 9));
                mPath.lineTo(manageSvgX(50.343, 54), manageSvgY(6.474, 9));
                mPath.cubicTo(manageSvgX(53.38, 54), manageSvgY(6.474, 9),
                        manageSvgX(53.38, 54), manageSvgY(2.01129, 9),
                        manageSvgX(50.343, 54), manageSvgY(2.04492, 9));
                break;
            case 11:
                mPath.moveTo(manageSvgX(31.780, 33), manageSvgY(17.000, 18));
                mPath.lineTo(manageSvgX(31.780, 33), manageSvgY(1.935, 18));
                mPath.lineTo(manageSvgX(1.000, 33), manageSvgY(2.762, 18));
                break;
            case 12:
                mPath.moveTo(manageSvgX(1.068, 31), manageSvgY(1.000, 39));
                mPath.cubicTo(manageSvgX(0.568, 31), manageSvgY(13.333, 39),
                        manageSvgX(2.568, 31), manageSvgY(38.000, 39),
                        manageSvgX(15.068, 31), manageSvgY(38.000, 39));
                mPath.cubicTo(manageSvgX(19.569, 31), manageSvgY(38.000, 39),
                        manageSvgX(22.902, 31), manageSvgY(31.500, 39),
                        manageSvgX(24.569, 31), manageSvgY(29.000, 39));
                mPath.cubicTo(manageSvgX(26.902, 31), manageSvgY(25.500, 39),
                        manageSvgX(28.569, 31), manageSvgY(22.000, 39),
                        manageSvgX(30.069, 31), manageSvgY(21.500, 39));
                break;
            // Any other type yields an empty path, so no base line is drawn and the measured
            // length is 0.
            default:
        }

        return mPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The base stroke and path are rebuilt on every frame, so they always match the current
        // type, size and day mode even though only the flow path is animated.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(pathWidth);
        if (mDayFlag) {
            mPaint.setColor(Color.parseColor("#405573"));
        } else {
            mPaint.setColor(Color.parseColor("#1E2B3D"));
        }
        //绘制底线路径
        canvas.drawPath(getmPath(), mPaint);

        //绘制流动path
        canvas.drawPath(mFlowPath, mFlowPaint);
    }

    private void initPaint() {
        // One Paint is reused, and its width and color are reapplied each time so a changed day
        // flag takes effect.
        if (mFlowPaint == null) {
            mFlowPaint = new Paint();
        }
        mFlowPaint.setAntiAlias(true);
        mFlowPaint.setStyle(Paint.Style.STROKE);
        mFlowPaint.setStrokeWidth(flowPathWidth);
        mFlowPaint.setStrokeJoin(Paint.Join.ROUND);
        mFlowPaint.setStrokeCap(Paint.Cap.ROUND);

        if (mDayFlag) {
            mFlowPaint.setColor(Color.GREEN);
        } else {
            mFlowPaint.setColor(Color.parseColor("#FF9839"));
        }
    }

    /**
     * 路径转PathMeasure，并重新初始化流动路径对象
     *
     * @param mPath 底线路径
     */
    private void initPath(Path mPath) {
        // forceClosed is false, so the measured length follows the open path without adding a
        // closing segment back to the start. The flow paths are recreated empty.
        pathMeasure = new PathMeasure(mPath, false);
        mFlowPath = new Path();
        mFlowPath2 = new Path();
    }

    /**
     * Scales a design-box x to view pixels. For example, in a 160 px wide view, manageSvgX(14.5,
     * 16) gives 160 × 14.5 / 16 = 145.
     */
    private float manageSvgX(double x, int svg_width) {
        return (float) ((mWidth) * (x / svg_width));
    }

    private float manageSvgY(double y, int svg_height) {
        return (float) ((mHeight) * (y / svg_height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every shape depends on the view size, so the paint and the measured path are rebuilt
        // here. This also creates mFlowPath before the first onDraw.
        mWidth = w;
        mHeight = h;
        initPaint();
        initPath(getmPath());
    }

    /**
     * @param flag        true 白天 false 夜晚
     * @param animaticnID 动线类型
     */
    public void setDate(boolean flag, int animaticnID) {
        mDayFlag = flag;
        mAnimationType = animaticnID;
        // Types 6 and 11 flow from the end of the path toward its start.
        if (mAnimationType == 6 || mAnimationType == 11) {
            mDFlow = false;
        } else {
            mDFlow = true;
        }
        if (mAnimationType == 12) {
            pathWidth = getResources().getDimension(R.dimen.dp_2);
        } else {
            pathWidth = getResources().getDimension(R.dimen.dp_3);
        }
        // Only rebuilds the measure and empties the flow paths; startAnimator recomputes the
        // length and window size for the new shape.
        initPath(getmPath());
        invalidate();
    }


    /**
     * 启动动画
     */
    public void startAnimator() {
        //重新初始化画笔，白天为绿色，夜晚为橙色
        initPaint();
        initPath(getmPath());
        // Example: a measured length of 200 px with the default share of 0.2 gives a 40 px flowing
        // window.
        float length = pathMeasure.getLength();
        //根据长度比例，得出流动线路线长
        final float mFlowLineLength = flowPathLengthPercent * length;

        // Any previous animator is cancelled first, so only one listener keeps rewriting the flow
        // paths.
        stopAnimator();
        //根据流动方向，创建流动线属性动画
        if (mDFlow) {
            // The animated value is the position of the window's leading end, in pixels along the
            // path.
            valueAnimator = ValueAnimator.ofFloat(0, length);
        } else {
            valueAnimator = ValueAnimator.ofFloat(length, 0);
        }
        valueAnimator.setDuration(mAnimationTime);
        // Linear timing keeps the window moving at a constant speed, and the infinite repeat
        // starts each cycle again from the first value.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        final float finalLength = length;
        // An array lets the anonymous listener change this flag. It stays true until the leading
        // end first reaches the window length, so the first pass grows from the start instead of
        // showing a wrapped tail.
        final boolean[] isFirst = {true};
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mFlowPath.reset();
                // While the leading end is within one window length of the start, the code draws
                // [0, value] and, after the first pass, the rest of the window from the end of the
                // path. Example: with length 100, window 20 and value 5, it draws [0, 5] plus [85,
                // 100], 20 px in total.
                if (value < mFlowLineLength) {
                    mFlowPath2.reset();
                    pathMeasure.getSegment(0, value, mFlowPath, true);
                    if (!isFirst[0]) {
                        pathMeasure.getSegment(finalLength - mFlowLineLength + value, finalLength, mFlowPath2, true);
                    }
                    mFlowPath.addPath(mFlowPath2);
                } else {
                    isFirst[0] = false;
                    mFlowPath2.reset();
                    // Otherwise the whole window, [value - window, value], lies on the path.
                    pathMeasure.getSegment(value - mFlowLineLength, value, mFlowPath, true);
                    if (value > finalLength - mFlowLineLength) {
                        pathMeasure.getSegment(0, value - finalLength, mFlowPath2, true);
                    }
                    mFlowPath.addPath(mFlowPath2);
                }
                //重新刷新
                postInvalidateOnAnimation();
            }
        });
        valueAnimator.start();
    }

    /**
     * 停止动画
     */
    public void stopAnimator() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes an animator that was paused on detach, so it continues from where it stopped
        // instead of restarting.
        if (valueAnimator != null) {
            valueAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing rather than cancelling stops frames while the view is off screen but keeps the
        // current position.
        if (valueAnimator != null) {
            valueAnimator.pause();
        }
        super.onDetachedFromWindow();
    }

    public FoldLineFlowView(Context context) {
        super(context);
        flag = false;
        // Only the attribute constructor reads the flow settings, so a view made here keeps 0 for
        // the duration, the flow width and the length share.
        pathWidth = getResources().getDimension(R.dimen.dp_3);
    }

    public FoldLineFlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        flag = false;
        pathWidth = getResources().getDimension(R.dimen.dp_3);
        //读取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineFlowInverterView);
        // Attributes are read by position within the LineFlowInverterView styleable, so these
        // indices must match its declaration order. Defaults apply where an attribute is absent:
        // 1500 ms, type 1 and a share of 0.2.
        flowPathWidth = ta.getDimension(6, getResources().getDimension(R.dimen.dp_1_5));
        flowPathLengthPercent = ta.getFloat(4, 0.2f);
        flowPathStartColor = ta.getColor(5, 0xff00ff00);
        flowPathPointColor = ta.getColor(2, 0x0);
        flowPathEndColor = ta.getColor(3, 0x0);
        mAnimationTime = ta.getInt(0, 1500);
        mAnimationType = ta.getInt(1, 1);
        ta.recycle();

    }
}
