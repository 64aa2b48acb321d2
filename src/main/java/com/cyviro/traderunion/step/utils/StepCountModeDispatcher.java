/*
 * Offers two separate checks for step counting. The instance method asks the package manager
 * whether the step-counter feature is declared. The static method instead asks the sensor manager
 * for a step counter or step detector sensor.
 */
package com.cyviro.traderunion.step.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

public class StepCountModeDispatcher {
	private Context context;
	private boolean hasSensor;

	public StepCountModeDispatcher(Context context) {
		super();
		this.context = context;
		// hasSensor is fixed at construction from the feature check only, not from the sensor
		// lookup.
		hasSensor = isSupportStepCountSensor();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean isSupportStepCountSensor() {
		PackageManager packageManager = context.getPackageManager();
		boolean det = packageManager
				.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
		return det;
	}

	/**
	 * 判断计步传感器是否可用
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean isSupportStepCountSensor(Context context) {
		// 获取传感器管理器的实例
		SensorManager sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor countSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		Sensor detector = sensorManager
				.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		// Either sensor type is enough, so true is returned even when only the step detector
		// exists.
		if (countSensor != null || detector != null) {
			return true;
		} else {
			return false;
		}
	}
}
