/*
 * Floating window body for video calls. Each setCaptureView call replaces any earlier child.
 */
package com.yuntongxun.plugin.voip;

import android.content.Context;
import android.view.Gravity;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

/**
 * 视频通话最小化后的悬浮窗：居中显示本地画面，宽高比为 ratio
 */
class RongXinSmallView extends BaseSmallView {

    private final float mRatio;

    RongXinSmallView(Context context, float ratio) {
        super(context);
        mRatio = ratio;
        setBackgroundColor(0xFF263238);
    }

    @Override
    void setCaptureView(ECCaptureView captureView) {
        removeAllViews();
        if (captureView != null) {
            // Width follows the window height times the ratio: height 400 with ratio 0.75 gives
            // 300 px. mHeight must be set through setWindowSize first, or the view gets zero
            // height.
            addView(captureView, new LayoutParams((int) (mHeight * mRatio), mHeight, Gravity.CENTER));
        }
    }
}
