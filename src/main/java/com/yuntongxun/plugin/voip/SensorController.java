/*
 * Wraps the proximity sensor. registerSensorCallback stores the listener and starts updates,
 * removeSensorCallback stops them and drops the listener, and onSensorChanged turns each reading
 * into a near/far boolean. On devices without a proximity sensor, registering only stores the
 * listener, so no callbacks arrive.
 */
package com.yuntongxun.plugin.voip;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 距离传感器：贴近耳朵时回调 false（关屏），离开时回调 true
 */
class SensorController implements SensorEventListener {

    interface OnSensorCallbackListener {
        void onSensorEvent(boolean isOn);
    }

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private OnSensorCallbackListener mListener;

    SensorController(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when the service or the sensor is missing; registerSensorCallback checks for this
        // before registering.
        mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    void registerSensorCallback(OnSensorCallbackListener listener) {
        mListener = listener;
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    void removeSensorCallback() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // The listener is cleared too, so a reading already on its way is ignored.
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With a maximum range of 5, a reading of 0 reports false (screen off) and a reading of 5
        // reports true.
        if (mListener != null) {
            // 读数小于最大量程即有物体靠近
            mListener.onSensorEvent(event.values[0] >= mSensor.getMaximumRange());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
