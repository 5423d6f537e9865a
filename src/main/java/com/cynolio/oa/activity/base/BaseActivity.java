/*
 * Base activity that, each time a layout is set, tints the status bar and keeps a reference to
 * itself in context; subclasses override setStatusBarColor to use another colour.
 */
package com.cynolio.oa.activity.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.cynolio.oa.R;
import com.jaeger.library.StatusBarUtil;

/**
 * 所有activity的父类
 */
public class BaseActivity extends FragmentActivity {
    //每个activity独有的上下文，用来弹吐司等
    public Context context;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBarColor();
        context=this;
    }

    /**
     * 设置statusbar颜色的方法，默认是主题色，可重写
     */
    protected void setStatusBarColor(){
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
    }
}
