package com.cynolio.oa.view.wheel.widget;

/**
 * Wheel clicked listener interface.
 * 使用接口对已有的widget进行响应
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
