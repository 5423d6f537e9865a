/*
 * Inflates the given layout directly into this LinearLayout, so subclasses can find their child
 * views right after calling super.
 */
package com.cynolio.oa.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 把给定布局填充进自身的 LinearLayout，作为列表项的父类
 */
public class BaseLinearLayout extends LinearLayout {

    public BaseLinearLayout(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }
}
