/*
 * Voice call screen: after the shared panel is built, it looks up the blur ImageView and calls the
 * inherited blurBitmap to fill it.
 */
package com.yuntongxun.plugin.voip;

import android.view.View;
import android.widget.ImageView;

/**
 * 语音通话界面：模糊的头像作背景
 */
public class VoipVoiceFragment extends VoipCallFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.voip_voice_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mBurlView = (ImageView) rootView.findViewById(R.id.voip_blur);
        blurBitmap();
    }
}
