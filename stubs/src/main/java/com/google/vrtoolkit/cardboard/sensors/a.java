// Stand-in for Cardboard's HeadTracker, under the obfuscated name sensors.a that the Insta360 SDK uses
// (Cardboard is not served by Maven Central): while tracking, it follows the device's rotation-vector
// sensor; until a reading comes (or with no such sensor) the head view is the identity.
package com.google.vrtoolkit.cardboard.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

public class a implements SensorEventListener {
    private final SensorManager sensorManager;
    private final float[] headView = new float[16];
    private boolean tracking;

    public a(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Matrix.setIdentityM(headView, 0);
    }

    /** startTracking */
    public void a() {
        if (tracking || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        tracking = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /** stopTracking */
    public void b() {
        if (tracking) {
            sensorManager.unregisterListener(this);
            tracking = false;
        }
    }

    /** getLastHeadView: the 4x4 head view matrix (column-major) into headView from offset on. */
    public synchronized void a(float[] headView, int offset) {
        System.arraycopy(this.headView, 0, headView, offset, 16);
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Read column-major, the row-major device-to-world rotation is its inverse: the head view.
        SensorManager.getRotationMatrixFromVector(headView, event.values);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
