/*
 * Listens to the accelerometer and the magnetometer and turns the latest pair of readings into a
 * CompassInfo in whole degrees, passed to every listener added so far. Listeners should be added
 * before register(), because a missing sensor is reported only to the listeners present then. When
 * the context given to register is a LifecycleOwner, the sensors are attached on each resume and
 * detached on each pause; otherwise they are attached at once.
 */
package com.valroto.foxapp.utils.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.valroto.foxapp.utils.compass.entity.CompassInfo;
import com.valroto.foxapp.utils.compass.listener.CompassChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the phone's accelerometer and magnetic-field readings into compass readings for its
 * listeners.
 */
public class CompassManager implements SensorEventListener {
    private final SensorManager sensorManager;
    private final List<CompassChangedListener> listeners = new ArrayList<>();
    private float[] gravity;
    private float[] geomagnetic;

    public CompassManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void addCompassChangedListener(CompassChangedListener listener) {
        listeners.add(listener);
    }

    /** A screen (a LifecycleOwner) has the sensors only while it is in front: from resume to pause. */
    public void register(Context context) {
        Sensor acc = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (acc == null || mag == null) {
            for (CompassChangedListener l : listeners) l.onCompassException(new Exception("no compass sensor"));
            return;
        }
        if (!(context instanceof LifecycleOwner)) {
            listen(acc, mag);
            return;
        }
        ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) listen(acc, mag);
            else if (event == Lifecycle.Event.ON_PAUSE) sensorManager.unregisterListener(this);
        });
    }

    private void listen(Sensor acc, Sensor mag) {
        sensorManager.registerListener(this, acc, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, mag, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Values are copied so that later events cannot change the stored reading.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) gravity = event.values.clone();
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) geomagnetic = event.values.clone();
        // Nothing is reported until both sensors have given at least one reading.
        if (gravity == null || geomagnetic == null) return;
        float[] r = new float[9];
        // getRotationMatrix returns false when the readings give no usable matrix, such as in free
        // fall, and the event is then dropped.
        if (!SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) return;
        float[] o = SensorManager.getOrientation(r, new float[3]);
        // o[0] is the azimuth in radians, -π..π; adding 360 degrees and taking the remainder maps
        // it to 0..359, so -90.5° becomes 269.5 and is cut to 269.
        int azimuth = (int) ((Math.toDegrees(o[0]) + 360) % 360);
        // Pitch is negated and rounded; roll is rounded as given.
        CompassInfo info = new CompassInfo(azimuth, (int) Math.round(-Math.toDegrees(o[1])), (int) Math.round(Math.toDegrees(o[2])));
        for (CompassChangedListener l : listeners) l.onCompassChanged(info);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
