/*
 * Turns a fling animation into step-by-step moves of the gesture manager's mBM. On each frame the
 * animated value scales both velocities, getSplineFlingDistance turns them into total distances,
 * and fx and fy scale those. Only the change since the last frame is applied.
 */
package com.cynolio.oa.view.XImageView;

import android.animation.ValueAnimator;

class FlingUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final GestureManager gestureManager;
    final float velocityX;
    final float fx;
    final float velocityY;
    final float fy;
    // fling 滑动距离
    private Double mLastDisX;
    private Double mLastDisY;

    FlingUpdateListener(GestureManager gestureManager, float velocityX, float fx, float velocityY, float fy) {
        this.gestureManager = gestureManager;
        this.velocityX = velocityX;
        this.fx = fx;
        this.velocityY = velocityY;
        this.fy = fy;
        // NaN means no frame has been seen yet. The first update only records a baseline and does
        // not move anything.
        this.mLastDisX = Double.NaN;
        this.mLastDisY = Double.NaN;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        double x = gestureManager.getSplineFlingDistance(value * velocityX);
        double curDisX = x * fx;
        double y = gestureManager.getSplineFlingDistance(value * velocityY);
        double curDisY = y * fy;

        if (mLastDisX.isNaN() || mLastDisY.isNaN()) {
            mLastDisX = curDisX;
            mLastDisY = curDisY;
            return;
        }

        // The difference is cut to an int. For example, a last distance of 10.0 and a current one
        // of 13.7 give dx 3.
        int dx = (int) (curDisX - mLastDisX);
        int dy = (int) (curDisY - mLastDisY);
        if (gestureManager.mBM != null) {
            gestureManager.mBM.move(dx, dy);
        }
        mLastDisX = curDisX;
        mLastDisY = curDisY;
    }
}
