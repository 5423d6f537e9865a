package com.cynolio.oa.view.wheel.widget;

import android.content.Context;
import android.view.View;

/**
 * 滚轮控件，滚轮的三个监听接口用到的类型
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }
}
