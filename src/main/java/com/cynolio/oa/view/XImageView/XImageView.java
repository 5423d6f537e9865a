package com.cynolio.oa.view.XImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 显示大图的控件：单指拖动、快速滑动，双指缩放，点击/双击缩放
 */
public class XImageView extends View {
    OnActionListener mActionListener;
    private final BitmapManager mBM = new BitmapManager(this);
    private final GestureManager mGM;
    //图片已设置，等控件有了尺寸再摆放
    private boolean mPending = false;

    public XImageView(Context context) {
        this(context, null);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGM = new GestureManager(this, mBM);
    }

    public void setActionListener(OnActionListener listener) {
        mActionListener = listener;
    }

    /**
     * 设置图片，控件有尺寸后按适应控件的大小居中显示，然后回调onSetImageFinished（图片为null时success为false）
     */
    public void setImage(Bitmap bitmap) {
        mBM.setBitmap(bitmap);
        mPending = true;
        if (getWidth() > 0 && getHeight() > 0) {
            setUp();
        }
    }

    private void setUp() {
        mPending = false;
        boolean success = mBM.fit(getWidth(), getHeight());
        if (mActionListener != null) {
            mActionListener.onSetImageFinished(this, success, getRealImageRect());
        }
    }

    /**
     * 图片的真实大小
     */
    public Rect getRealImageRect() {
        return mBM.getRealRect();
    }

    /**
     * 图片当前在控件上的位置（控件坐标，可超出控件）
     */
    public Rect getShowImageRect() {
        return mBM.getShowRect();
    }

    /**
     * 以(x, y)为中心放大一倍，已到最大时还原
     */
    public void scaleCenter(int x, int y) {
        mBM.scaleCenter(x, y);
    }

    /**
     * 图片移动或缩放后重绘，并告知可见部分
     */
    void onImageChanged() {
        invalidate();
        if (mActionListener != null) {
            mActionListener.getVisibleRect(mBM.getVisibleRect(getWidth(), getHeight()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPending && w > 0 && h > 0) {
            setUp();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBM.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGM.onTouchEvent(event);
    }

    public interface OnActionListener {
        /**
         * @param onImage 点在图片上
         */
        void onSingleTapped(XImageView view, MotionEvent event, boolean onImage);

        /**
         * @return true 已处理；false 时控件以点击处为中心缩放
         */
        boolean onDoubleTapped(XImageView view, MotionEvent event);

        void onLongPressed(XImageView view, MotionEvent event);

        /**
         * 图片可见部分（图片坐标），每次移动或缩放后回调
         */
        void getVisibleRect(Rect visibleRect);

        void onSetImageFinished(XImageView view, boolean success, Rect realImageRect);
    }
}
