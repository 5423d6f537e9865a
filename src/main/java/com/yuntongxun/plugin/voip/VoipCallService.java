/*
 * Started service that does no work and refuses binding. START_NOT_STICKY means the system does
 * not recreate it after killing it.
 */
package com.yuntongxun.plugin.voip;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 通话页面在时运行的服务：有服务在运行，通话页面退到后台时进程不易被回收；页面关闭时停止
 */
public class VoipCallService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
