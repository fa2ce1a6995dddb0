/*
 * Draws a circular progress view: a filled background disc, a ring track, a centred label and an
 * arc from twelve o'clock sized by progress/max. Colours, widths, style, max and text settings
 * come from styled attributes read once in the constructor. setProgress animates progress on a
 * background thread, which writes each value through applyProgress and asks for a redraw with
 * postInvalidate, while onDraw reads progress and max to paint. The shared animGeneration counter
 * lets only the most recent animation keep writing. Once setContentText is given non-empty text,
 * that text replaces the percentage label.
 */
package com.lorsanix.zs119.moduleXfpg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.itotem.android.utils.LogUtil;
import com.lorsanix.zs119.R;

import java.text.DecimalFormat;

/**
 * 自定义进度条
 */

public class RoundProgressBar extends View {
    private String TAG = "RoundProgressBar";
    private Paint paint;
    private int backColor;//背景色
    private float outsideWidth;//大圆的宽度
    private int roundColor;//外层圆圈颜色
    private int roundProgressColor;//转动圆圈颜色
    private float roundWidth;//外层圆圈宽度
    private float textSize;//设置分数大小
    private int textColor;//分数颜色
    private float max;//进度条最大值
    private float progress;
    /**
     * Raised under the lock by each setProgress call; every animation thread captures its own
     * value and stops once this moves past it.
     */
    private int animGeneration;//当前动画编号，需同步
    private boolean textIsDisplayable;//是否显示分数

    private int style;//（0:空心;1:实心）

    public static final int STROKE = 0;//空心
    public static final int FILL = 1;//实心

    /**
     * Empty or null input to setContentText is ignored, so once set this cannot be cleared back to
     * the percentage label.
     */
    private String centerText;
    private Paint.FontMetrics mFontMetrics;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * getDimension defaults are raw pixel values (10, 5, 15). max is read as an integer and stored
     * as a float, and an unknown style value draws no arc at all.
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        backColor = mTypedArray.getColor(R.styleable.RoundProgressBar_backColor, Color.GRAY);
        outsideWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_outsideWidth, 10);
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        mTypedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both circle coordinates come from the width, so the disc is centred vertically only when
        // the view is square, while the label below centres on the canvas height.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // 背景
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.FILL); // 设置实心
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, centre, paint); // 画背景圆

        // Example: width 200, outsideWidth 10 and roundWidth 5 give centre 100 and radius
        // (int)(100 - 10 - 2.5) = 87. The stroke is centred on that radius, so the ring spans
        // about 84.5 to 89.5.
        int radius = (int) (centre - outsideWidth - roundWidth / 2); // 圆环的半径 外圈

        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        // The one Paint is reused for every step, so stroke width, colour and style must be reset
        // before each shape; here the stroke is cleared before text is drawn.
        paint.setStrokeWidth(0);


        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        String text = "";
        if (!TextUtils.isEmpty(centerText)) {
            text = centerText;
        } else {
            // The max == 0 check keeps getFloatStr from dividing by zero.
            text = max == 0 ? "0 %" : getFloatStr(progress, max);
        }


        mFontMetrics = paint.getFontMetrics();

        //显示文字
        if (textIsDisplayable) {
            int textWidth = (int) (canvas.getWidth() / 2 - paint.measureText(text) / 2); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down enough to centre the glyphs vertically.
            int textHeight = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2); // 测量字体高度，我们需要根据字体的高度设置在圆环中间
            canvas.drawText(text, textWidth, textHeight, paint); // 画出进度百分比
        }

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor);
        // Same circle as the track ring, so the progress arc lies exactly over it.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // With nothing to show, a zero-sweep arc is drawn rather than a full ring.
                if (progress == 0 || max == 0) {
                    canvas.drawArc(oval, -90, 0, false, paint); // 注意如果progress为0时画一个点，以防止最开始就画圆看到一条线的现象
                } else {
                    // Sweep grows clockwise from -90 degrees (twelve o'clock). Example: progress
                    // 25 and max 100 give 0.25 * 360 = 90 degrees, ending at three o'clock.
                    canvas.drawArc(oval, -90, ((float) progress / (float) max) * 360, false, paint); // 根据进度画圆弧
                }
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress == 0 || max == 0) {
                    canvas.drawArc(oval, -90, 0, false, paint); // 注意如果progress为0时画一个点，以防止最开始就画圆看到一条线的现象
                } else {
                    // useCenter true turns the arc into a filled pie wedge instead of a band.
                    canvas.drawArc(oval, -90, ((float) progress / (float) max) * 360, true, paint); // 根据进度画圆弧
                }
                break;
            }
        }
    }

    public void setContentText(String contentText) {
        if (!TextUtils.isEmpty(contentText)) {
            centerText = contentText;
        }
    }

    /**
     * Formats a/b as a percent with at most one decimal and trailing zeros trimmed. Examples: 1/3
     * gives 33.333, formatted "33.3", so "33.3 %"; 1/2 gives "50.0", then "50.", then "50 %"; 1/1
     * gives "100.0", then "100.", then "100 %". Callers must keep b non-zero.
     */
    public static String getFloatStr(float a, float b) {
        DecimalFormat df = new DecimalFormat("0.0");
        float m = a * 100 / (1.0f * b);
        if (m == 0) {
            return "0 %";
        } else {
            String str = df.format(m);
            if (str.endsWith("0")) {
                str = str.substring(0, str.lastIndexOf("0"));
                if (str.endsWith("0")) {
                    str = str.substring(0, str.lastIndexOf("0"));
                }
                if (str.endsWith(".")) {
                    str = str.substring(0, str.lastIndexOf("."));
                }
            }
            return str + " %";
        }
    }

    /**
     * 获取进度的最大值.需要同步
     */
    public synchronized float getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Zero is allowed and makes onDraw show "0 %" with no arc. No redraw is requested here, so
        // the new max shows on the next draw.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()方法
     */
    public synchronized void setProgress(final float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Animates from 0.55 toward the target in steps of target/(1423/5), one step every 5 ms,
        // so a full run takes about 1.4 s whatever the target. Example: target 100 gives a step of
        // about 0.351. Each call starts its own thread, and a newer call makes older threads stop
        // writing progress.
        final int gen = ++animGeneration;
        // A target above max is capped: the else branch animates up to max instead.
        if (progress <= max) {

            new Thread() {
                @Override
                public void run() {
                    float h = 1423.0f;
                    float f = 5.0f;//每5ms 刷新一次
                    // A target of 0, or one below 0.55, skips the loop entirely and only the final
                    // exact write runs.
                    float b = progress / (h / f);
                    LogUtil.d(TAG, "变化步长：" + b);
                    for (float i = 0.55f; i <= progress; i += b) {
                        // An interrupt is only logged and the loop goes on, so interrupting does
                        // not stop the animation.
                        try {
                            Thread.sleep((long) f);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Clamps the running value once it reaches max, which is read live and may
                        // have been changed by setMax meanwhile.
                        if (i < max) {
                            LogUtil.d(TAG, "当前进度：" + RoundProgressBar.this.progress);
                        } else {
                            i = max;
                        }
                        // A false result means a newer setProgress call exists, so this thread
                        // exits without touching progress again.
                        if (!applyProgress(gen, i)) return;
                        postInvalidate();

                    }
                    // Float stepping usually stops short of the target, so the exact value is
                    // written last.
                    if (!applyProgress(gen, progress)) return;
                    postInvalidate();
                }
            }.start();

        } else {
            new Thread() {
                @Override
                public void run() {
                    float h = 1423.0f;
                    float f = 5.0f;//每5ms 刷新一次
                    // The step is based on max here, so reaching the cap still takes about 1.4 s.
                    float b = max / (h / f);
                    LogUtil.d(TAG, "变化步长：" + b);
                    for (float i = 0.55f; i <= max; i += b) {
                        try {
                            Thread.sleep((long) f);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (i < max) {
                            LogUtil.d(TAG, "当前进度：" + RoundProgressBar.this.progress);
                        } else {
                            i = max;
                        }
                        if (!applyProgress(gen, i)) return;
                        postInvalidate();

                    }
                    if (!applyProgress(gen, max)) return;
                    postInvalidate();
                }
            }.start();
        }
    }

    /**
     * Synchronized on the same lock as setProgress, so the generation check and the write cannot
     * interleave with a new call raising animGeneration.
     */
    private synchronized boolean applyProgress(int gen, float value) {
        if (gen != animGeneration) {
            return false;
        }
        progress = value;
        return true;
    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * postInvalidate rather than invalidate, so the new colour can be set from any thread.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
        postInvalidate();
    }

    public int getCricleProgressColor1() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
        postInvalidate();
    }
}
