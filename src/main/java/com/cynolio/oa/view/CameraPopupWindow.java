package com.cynolio.oa.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 底部弹出的拍照/相册选择框
 */
public class CameraPopupWindow extends PopupWindow {

    public CameraPopupWindow(Context context) {
        super(context);
    }

    /**
     * 设置弹框内容：宽度铺满，点外部消失
     */
    public void initPopupWindow(View contentView) {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 在 parent 的底部显示
     */
    public void showAtBottom(View parent, View v) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
