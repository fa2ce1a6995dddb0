/*
 * Draws a horizontal progress bar: an outline, an inset background, and a fill whose width grows
 * step by step toward a target percentage. setCurrentProgress stores the target and starts a
 * worker thread; the thread raises the fill width in 20 ms steps and asks for a redraw after each,
 * and onDraw paints the three rectangles from the size recorded in onMeasure. Starting a new
 * thread makes any older one stop, because each step checks that it is still the current
 * mAnimThread.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorsanix.zs119.R;

public class WghPingguView extends View implements Runnable {

    private int mViewWith;
    private int mViewHeight;
    private Paint mRectPaint;
    private Paint mBackPaint;
    private Paint mFrontPaint;
    //当前进度
    private int mProgress;
    //最后显示进度
    private int mRealProgress;
    //当前动画线程
    private Thread mAnimThread;

    public WghPingguView (Context context, AttributeSet attrs) {
        this(context, attrs, 0/*defStyleAttr*/);
    }

    public WghPingguView (Context context) {
        this(context, null);
    }

    public WghPingguView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData () {
        //外部框
        mRectPaint = new Paint();
        mRectPaint.setColor(getResources().getColor(R.color.wgh_pinggu_rect));
        mRectPaint.setStyle(Paint.Style.STROKE); //框
        mRectPaint.setStrokeWidth(2f); //框线框

        //背景
        mBackPaint = new Paint();
        mBackPaint.setColor(getResources().getColor(R.color.bg_color)); //背景色

        //前景
        mFrontPaint = new Paint();
        mFrontPaint.setColor(getResources().getColor(R.color.wgh_progress)); //前景色
    }

    public void setCurrentProgress (int progress) {
        synchronized (this) {
            this.mProgress = progress;
            mAnimThread = new Thread(this);
            mAnimThread.start();
        }
    }

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        //外部框
        canvas.drawRect(0, 0, mViewWith, mViewHeight, mRectPaint);
        //2倍是余量，正好0显示框边框
        canvas.drawRect(1, 1, mViewWith - 1 * 2, mViewHeight - 1 * 2, mBackPaint); //这样就可以给背景颜色了
        //前景，也就是进度，当前进度
        canvas.drawRect(1, 1, mRealProgress, mViewHeight, mFrontPaint);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //得到view的宽高
        mViewWith = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
    }

    @Override
    public void run () {
        try {
            for (int i = 1; i < mProgress + 1; i++) {
                synchronized (this) {
                    if (Thread.currentThread() != mAnimThread) {
                        return;
                    }
                    // The fill is a share of the measured width: width 300 and progress 50 end at
                    // 300 * 50 / 100 = 150 pixels after 50 steps of 20 ms, about one second.
                    // Before onMeasure runs the width is 0, so the fill stays 0.
                    mRealProgress = mViewWith * i / 100;
                }
                Thread.sleep(20);
                postInvalidate(); //刷新
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
