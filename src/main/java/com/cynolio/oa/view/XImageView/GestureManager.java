package com.cynolio.oa.view.XImageView;

import android.animation.ValueAnimator;
import android.hardware.SensorManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

/**
 * 把触摸手势交给BitmapManager：拖动、快速滑动、双指缩放，点击/双击/长按回调给监听
 */
class GestureManager extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    //快速滑动的减速曲线，与系统Scroller相同
    private static final float INFLEXION = 0.35f;
    private static final double DECELERATION_RATE = Math.log(0.78) / Math.log(0.9);

    final BitmapManager mBM;
    private final XImageView mView;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final float mPhysicalCoeff;
    private ValueAnimator mFlingAnimator;

    GestureManager(XImageView view, BitmapManager bitmapManager) {
        mView = view;
        mBM = bitmapManager;
        mGestureDetector = new GestureDetector(view.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(view.getContext(), this);
        float ppi = view.getResources().getDisplayMetrics().density * 160f;
        mPhysicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f;
    }

    boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private double getSplineDeceleration(float velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (ViewConfiguration.getScrollFriction() * mPhysicalCoeff));
    }

    /**
     * 以velocity开始减速到停止滑过的距离（不分正负）
     */
    double getSplineFlingDistance(float velocity) {
        return ViewConfiguration.getScrollFriction() * mPhysicalCoeff
                * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * getSplineDeceleration(velocity));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (mFlingAnimator != null) {
            mFlingAnimator.cancel();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mScaleDetector.isInProgress()) {
            mBM.move((int) -distanceX, (int) -distanceY);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mScaleDetector.isInProgress()) {
            return false;
        }
        // 动画值是剩余速度的比例，从1降到0，剩余距离随之减少，所以方向取速度的反号
        double l = getSplineDeceleration(Math.max(Math.abs(velocityX), Math.abs(velocityY)));
        mFlingAnimator = ValueAnimator.ofFloat(1f, 0f);
        mFlingAnimator.setDuration((long) (1000 * Math.exp(l / (DECELERATION_RATE - 1.0))));
        mFlingAnimator.setInterpolator(new LinearInterpolator());
        mFlingAnimator.addUpdateListener(new FlingUpdateListener(this, velocityX, -Math.signum(velocityX), velocityY, -Math.signum(velocityY)));
        mFlingAnimator.start();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mView.mActionListener != null) {
            mView.mActionListener.onSingleTapped(mView, e, mBM.getShowRect().contains((int) e.getX(), (int) e.getY()));
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mView.mActionListener == null || !mView.mActionListener.onDoubleTapped(mView, e)) {
            mView.scaleCenter((int) e.getX(), (int) e.getY());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mView.mActionListener != null) {
            mView.mActionListener.onLongPressed(mView, e);
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mBM.scale((int) detector.getFocusX(), (int) detector.getFocusY(), detector.getScaleFactor());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mBM.updateSampleSize();
    }
}
