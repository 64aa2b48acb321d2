/*
 * Relays phone-call state to whichever paired wearables are connected, using the workers that the
 * shared ServiceWorkerFactory holds. On a phone-state broadcast it reads the current call state.
 * When ringing, the caller's number is sent to each ready device. When the call is answered or
 * ended, the Bong worker's vibration is cancelled and the Air device is sent a call-out signal.
 * Each device is checked on its own, so any mix of them can be served by a single broadcast.
 */
package com.cyviro.traderunion.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyviro.traderunion.util.AiWeiWorker;
import com.cyviro.traderunion.util.AirServiceWorker;
import com.cyviro.traderunion.util.BongNewWorker;
import com.cyviro.traderunion.util.ServiceWorkerFactory;
import com.cyviro.traderunion.util.Tools;

/**
 * 
 * 电话监听
 *
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "message";
	/**
	 * Static, so the last ringing number stays held across broadcasts and receiver instances.
	 */
	private static String mIncomingNumber;
	private static boolean mIncomingFlag;
	private BongNewWorker bongServiceWorker = null;
	private AirServiceWorker airServiceWorker = null;
	private AiWeiWorker aiWeiWorker = null;
	// 单例工厂ServiceWorkerFactory
	private ServiceWorkerFactory factory = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The workers are fetched again on every broadcast, so a device that connects or
		// disconnects between calls is picked up without re-registering the receiver.
		factory = ServiceWorkerFactory.getInstance();
		if (factory != null) {
			bongServiceWorker = factory.getBongServiceWorker();
			airServiceWorker = factory.getAirServiceWorker();
			aiWeiWorker = factory.getAiWeiWorker();
			if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// The state comes from TelephonyManager rather than from an intent extra, so it
				// reflects the call state when this broadcast is handled.
				switch (telephonyManager.getCallState()) {
					case TelephonyManager.CALL_STATE_RINGING:
						// The number extra can be missing, for example when the caller ID is
						// withheld. Tools.isEmptyString then suppresses all three sends.
						mIncomingNumber = intent.getStringExtra("incoming_number");
						Log.i(TAG, "------------RINGING :" + mIncomingNumber);
						if (!Tools.isEmptyString(mIncomingNumber)) {
							if (aiWeiWorker != null && aiWeiWorker.curConnected) {
								// The AiWei worker receives type code 1 with the number, the Bong
								// worker type code 5 with an empty third argument, and Air a
								// dedicated call-in command.
								aiWeiWorker.sendMessageToWatch(1, mIncomingNumber);
							}
							if (bongServiceWorker != null && bongServiceWorker.curConnected) {
								bongServiceWorker.sendMessageToWatch(5, mIncomingNumber, "");
							}
							if (airServiceWorker != null && airServiceWorker.bleService != null
									&& airServiceWorker.airServiceOn) {
								airServiceWorker.bleService.sendCallInWithNumber(mIncomingNumber);
							}
						}
						break;
					// The AiWei worker gets nothing on hang-up or answer, so its ringing display
					// is not cleared from here.
					case TelephonyManager.CALL_STATE_IDLE:
						Log.e(TAG, "------------CALL_STATE_IDLE :已经挂断");
						if (bongServiceWorker != null && bongServiceWorker.curConnected) {
							bongServiceWorker.cancelWatchShock();// 挂断电话时震动停止
							Log.e(TAG, "------------CALL_STATE_IDLE :已经挂断");
						}
						if (airServiceWorker != null && airServiceWorker.bleService != null
								&& airServiceWorker.airServiceOn) {
							airServiceWorker.bleService.sendCallOut();
						}

						break;
					// Answering is treated the same as hanging up: vibration stops and Air is sent
					// the same call-out command.
					case TelephonyManager.CALL_STATE_OFFHOOK:
						Log.e(TAG, "------------CALL_STATE_OFFHOOK :已经接听");

						if (bongServiceWorker != null && bongServiceWorker.curConnected) {
							bongServiceWorker.cancelWatchShock();// 接听电话时震动停止
						}
						if (airServiceWorker != null && airServiceWorker.bleService != null
								&& airServiceWorker.airServiceOn) {
							airServiceWorker.bleService.sendCallOut();
						}

						break;
				}
			}
		}
	}
}
