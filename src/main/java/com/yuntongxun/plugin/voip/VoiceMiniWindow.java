/*
 * Shows at most one overlay TextView carrying the call text in the top right corner. mView is the
 * window currently added and mText the last text set. Text set before the window exists therefore
 * appears when the window is added. dismiss runs before every add and on click, so views never
 * stack.
 */
package com.yuntongxun.plugin.voip;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

/**
 * 语音通话最小化后的悬浮小窗：显示通话时长，点一下回到通话页面
 */
public class VoiceMiniWindow {

    private static final String TAG = "RongXin.VoiceMiniWindow";

    private TextView mView;
    private String mText;

    /**
     * 加到屏幕右上角；点击时移除并打开 intent 指向的页面
     */
    void addVoiceMiniWindow(final Intent intent) {
        // Removes any earlier window before adding a new one.
        dismiss();
        final Context context = SDKCoreHelper.getContext();
        TextView view = new TextView(context);
        view.setBackgroundResource(R.drawable.voip_toast_bg);
        view.setTextColor(0xFFFFFFFF);
        // 10 dp of padding in pixels, for example 30 px at density 3.0.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(mText);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(intent);
            }
        });
        // From API 26 app overlays must use TYPE_APPLICATION_OVERLAY, and older levels use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input to the window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        // If addView throws, for example without overlay permission, the failure is only logged
        // and mView stays null. setText and dismiss then leave the screen alone.
        try {
            windowManager().addView(view, params);
            // Set only after a successful add, so dismiss never removes a view that was not
            // attached.
            mView = view;
        } catch (Exception e) {
            LogUtil.e(TAG, "addVoiceMiniWindow failed: " + e.getMessage());
        }
    }

    public void setText(String text) {
        // The text is stored even without a window so the next add shows it.
        mText = text;
        if (mView != null) {
            mView.setText(text);
        }
    }

    public void dismiss() {
        if (mView != null) {
            try {
                // removeView throws IllegalArgumentException for a view that is no longer
                // attached. The reference is cleared either way.
                windowManager().removeView(mView);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "dismiss failed: " + e.getMessage());
            }
            mView = null;
        }
    }

    private static WindowManager windowManager() {
        return (WindowManager) SDKCoreHelper.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
