/*
 * Restarts the local step-counting service when it has stopped. This happens only for experience
 * users, on a time-tick or package-restarted broadcast. Whether the service runs is checked by its
 * class name through Tools.isServiceRunning, and the restart goes through the LocalStepWorker
 * singleton.
 */
package com.cyviro.traderunion.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.LocalStepWorker;
import com.cyviro.traderunion.util.Tools;

/***
 *
 * 广播的监听者，用于一段时间后重启服务
 *
 */
public class ServiceIsRunBroadcastReceiver extends BroadcastReceiver{
	
	/**
	 * StepService服务的包名
	 */
	public static final String STEP_SERVICE_DIR = "com.cyviro.traderunion.step.service.StepService";
	
	/**
	 * Both branches require the experience-user flag and a stopped service, so a running service
	 * is never started twice by this receiver.
	 */
	public void onReceive(Context context, Intent intent) {

		/**
		 * Step service running
		 */

		if (intent.getAction().equals(Intent.ACTION_TIME_TICK) && Constant.IS_EXPERIENCE_USER && !Tools.isServiceRunning(MyApplication.getInstance(),STEP_SERVICE_DIR)) {
			LocalStepWorker.getInstance(MyApplication.getInstance()).startLocalStep(MyApplication.getInstance());
		}

		// The package-restarted branch covers the app being force-stopped and restarted, with the
		// same restart call as the time-tick branch.
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)&&Constant.IS_EXPERIENCE_USER&&!Tools.isServiceRunning(MyApplication.getInstance(),STEP_SERVICE_DIR))
		{
			LocalStepWorker.getInstance(MyApplication.getInstance()).startLocalStep(MyApplication.getInstance());

		}

	}
}
