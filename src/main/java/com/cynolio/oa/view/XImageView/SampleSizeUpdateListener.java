/*
 * Calls updateSampleSize on the bitmap manager whether the animation ends or is cancelled, so the
 * sample size is refreshed however it stops.
 */
package com.cynolio.oa.view.XImageView;

import android.animation.Animator;

class SampleSizeUpdateListener implements Animator.AnimatorListener {
    final BitmapManager bitmapManager;

    SampleSizeUpdateListener(BitmapManager bitmapManager) {
        this.bitmapManager = bitmapManager;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bitmapManager.updateSampleSize();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        bitmapManager.updateSampleSize();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
