package com.galdedex.essentials.utils.anitheft;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer for one AccelerometerListener: every sample goes to
 * onAccelerationChanged, and a change of more than SHAKE_THRESHOLD (m/s²) between two samples
 * counts as a shake, at most one per SHAKE_INTERVAL ms.
 */
public class AccelerometerManager {

    private static final float SHAKE_THRESHOLD = 3f;
    private static final long SHAKE_INTERVAL = 1000;

    private static SensorManager sensorManager;
    private static AccelerometerListener listener;
    private static float lastX, lastY, lastZ;
    private static boolean hasLast;
    private static long lastShake;

    private static final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float force = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
            long now = System.currentTimeMillis();
            if (hasLast && force > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL) {
                lastShake = now;
                listener.onShake(force);
            }
            lastX = x;
            lastY = y;
            lastZ = z;
            hasLast = true;
            listener.onAccelerationChanged(x, y, z);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static boolean isSupported(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /**
     * Starts sending samples and shakes to the listener, replacing any earlier one.
     */
    public static void startListening(Context context, AccelerometerListener accelerometerListener) {
        stopListening();
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        listener = accelerometerListener;
        hasLast = false;
        sensorManager.registerListener(sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
            sensorManager = null;
        }
        listener = null;
    }
}
