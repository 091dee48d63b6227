/*
 * Detects a shake from accelerometer readings and notifies one listener. register attaches this
 * object to the default accelerometer at UI rate, and unregister detaches it. Each reading's
 * magnitude, minus standard gravity, is compared with a threshold. A one-second gap between
 * reported shakes keeps one shake from firing many times.
 */
package com.solrenia.views.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：监听加速度传感器，加速度变化超过阈值时通知监听者
 */
public class AccelerateSensor implements SensorEventListener {
    /** 两次摇动的最短间隔 */
    private static final long SHAKE_INTERVAL = 1000;
    /** 去掉重力后的加速度阈值(m/s²) */
    private static final float SHAKE_THRESHOLD = 12f;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * Starts at 0, so the first shake that passes the threshold also passes the interval check.
     */
    private long lastShakeTime;

    public AccelerateSensor(Context context) {
        // If the sensor service is unavailable this stays null and register/unregister do nothing.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void register() {
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Devices without an accelerometer get no registration, so onShake is never called.
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // A phone at rest reads a magnitude near 9.81, giving about 0; a reading of magnitude 22
        // gives about 12.19, which exceeds the 12 threshold.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // lastShakeTime is updated only when a shake is reported. A spike 600 ms after a reported
        // shake is ignored and does not extend the quiet period.
        if (acceleration > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
