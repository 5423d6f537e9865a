/*
 * Touch handling applies only while the view is attached to a window with
 * WindowManager.LayoutParams; otherwise normal FrameLayout handling runs. A drag is measured from
 * the raw screen position and the window's x/y saved at ACTION_DOWN. Moves therefore set absolute
 * offsets from the start rather than adding up small steps. mWidth and mHeight come from
 * setWindowSize and are read by subclasses to size their content.
 */
package com.yuntongxun.plugin.voip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

/**
 * 加在 WindowManager 上的悬浮窗：可拖动（位置写回自己的 LayoutParams），没拖动的点击交给点击监听
 */
abstract class BaseSmallView extends FrameLayout {

    /**
     * Window size in pixels, 0 until setWindowSize is called.
     */
    int mWidth;
    int mHeight;
    private float mDownX, mDownY;
    private int mStartX, mStartY;
    private boolean mMoved;

    BaseSmallView(Context context) {
        super(context);
    }

    void setWindowSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    abstract void setCaptureView(ECCaptureView captureView);

    void uninit() {
        removeAllViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return super.onTouchEvent(event);
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = params.x;
                mStartY = params.y;
                // Each new touch starts as a possible tap until it passes the slop.
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once past the touch slop the gesture stays a drag, even if the finger comes back
                // near the start. With a slop of 16 px, dx 10 leaves the window still, while dx 20
                // moves it to start x + 20.
                if (mMoved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    mMoved = true;
                    params.x = mStartX + (int) dx;
                    params.y = mStartY + (int) dy;
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag never clicks. A touch that stayed within the slop runs performClick,
                // which calls the view's click listener.
                if (!mMoved) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Every event is consumed so MOVE and UP keep arriving after DOWN.
        return true;
    }
}
