package com.yuntongxun.plugin.voip;

/**
 * 通话页面对其中 fragment 提供的操作
 */
interface OnCallEventCallback {

    /**
     * 关闭通话页面
     *
     * @param delay     true 时 2 秒后关闭
     * @param doNotHold true 表示因最小化而关闭
     */
    void startFinish(boolean delay, boolean doNotHold);
}
