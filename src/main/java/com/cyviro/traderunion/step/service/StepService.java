package com.cyviro.traderunion.step.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.step.UpdateUiCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps from the phone's step counter. The counter runs since boot, so the first
 * reading of the day is taken as the base; a step detector, where there is no counter, adds one
 * step an event. The day's count is kept in the preferences (LOCAL_STEP_DAY, LOCAL_STEP_COUNT) so
 * it survives a restart of the service, and starts again from 0 on a new day. Every change goes to
 * the registered callback.
 */
public class StepService extends Service implements SensorEventListener {
    static final String KEY_DAY = "LOCAL_STEP_DAY";
    static final String KEY_COUNT = "LOCAL_STEP_COUNT";

    private final IBinder binder = new StepBinder();
    private UpdateUiCallBack callback;
    private SensorManager sensorManager;
    private int stepCount;
    private int savedCount;
    private float counterBase = -1;
    private String day;

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sp = MyApplication.getInstance().getSp();
        day = today();
        savedCount = day.equals(sp.getString(KEY_DAY, "")) ? sp.getInt(KEY_COUNT, 0) : 0;
        stepCount = savedCount;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detector != null) {
            sensorManager.registerListener(this, detector, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerCallback(UpdateUiCallBack callback) {
        this.callback = callback;
    }

    public int getStepCount() {
        return stepCount;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        String now = today();
        if (!now.equals(day)) {
            day = now;
            savedCount = 0;
            counterBase = -1;
        }
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            if (counterBase < 0) {
                counterBase = event.values[0];
            }
            stepCount = savedCount + (int) (event.values[0] - counterBase);
        } else {
            stepCount++;
            savedCount = stepCount;
        }
        MyApplication.getInstance().getSp().edit().putString(KEY_DAY, day).putInt(KEY_COUNT, stepCount).apply();
        if (callback != null) {
            callback.updateUi(stepCount);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
