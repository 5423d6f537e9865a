package com.yuntongxun.plugin.voip;

import android.content.Context;
import android.widget.ImageView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * Callbacks for binding an avatar, reporting a finished call and forwarding raw VoIP call events.
 */
public interface IVoipCallBack {

    /**
     * 绑定头像
     *
     * @param context
     * @param withName
     * @param logoIv
     */
    void onVoipBindView(Context context, String withName, ImageView logoIv);

    /**
     * 通话结束信息
     *
     * @param entry
     */
    void onCallFinish(CallFinishEntry entry);

    void onCallEvents(ECVoIPCallManager.VoIPCall voipCall);
}
