/*
 * Handles push broadcasts. Only intents with the custom-message action get through. Their message
 * extra goes to JsonUtil.setDBModel, and the result is stored through a new DBManager. Every other
 * action is ignored.
 */
package com.cynolio.oa.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynolio.oa.db.DBManager;
import com.cynolio.oa.utils.JsonUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送的自定义消息：存入消息表，通知页下次显示时列出
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            new DBManager(context).add(new JsonUtil().setDBModel(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)));
        }
    }
}
