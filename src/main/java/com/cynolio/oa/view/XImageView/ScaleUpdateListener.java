/*
 * Scales the bitmap around the point (cx, cy) frame by frame. Each step scales by value divided by
 * mLastAnimatedValue, so values 1, 1.5 and 2 give steps of 1.5 and 1.33.
 */
package com.cynolio.oa.view.XImageView;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BitmapManager bitmapManager;
    final int cx;
    final int cy;

    ScaleUpdateListener(BitmapManager bitmapManager, int cx, int cy) {
        this.bitmapManager = bitmapManager;
        this.cx = cx;
        this.cy = cy;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        bitmapManager.scale(cx, cy, value / bitmapManager.mLastAnimatedValue);
        bitmapManager.mLastAnimatedValue = value;
    }
}
