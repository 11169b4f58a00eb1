// Stand-in for the AnyChat SDK sensor helper (not served): listens to the orientation sensor while a call runs.
package com.bairuitech.anychat;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AnyChatSensorHelper implements SensorEventListener {
    private SensorManager manager;
    float[] lastValues;

    public void InitSensor(Context context) {
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor s = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (s != null) manager.registerListener(this, s, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void DestroySensor() {
        if (manager != null) manager.unregisterListener(this);
        manager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        lastValues = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
