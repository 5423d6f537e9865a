/*
 * Lazily creates one shared holder of the system AudioManager. The holder is built from the
 * context SDKCoreHelper.getContext() gives on first use, and every later caller receives the same
 * instance.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.Context;
import android.media.AudioManager;

import com.yuntongxun.plugin.common.SDKCoreHelper;

/**
 * 全插件共用一个 AudioManager
 */
public class AudioManagerTools {

    private static AudioManagerTools sInstance;
    private final AudioManager mAudioManager;

    private AudioManagerTools(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so two threads calling at once cannot both create an instance. The SDK context
     * must already be available at the first call.
     */
    public static synchronized AudioManagerTools getInstance() {
        if (sInstance == null) {
            sInstance = new AudioManagerTools(SDKCoreHelper.getContext());
        }
        return sInstance;
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }
}
