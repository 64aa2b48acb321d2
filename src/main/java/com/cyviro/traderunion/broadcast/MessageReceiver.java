/*
 * Receives the push-service callbacks for registration, unregistration, tag changes, text messages
 * and notification clicks and displays. Each callback writes one error-level log entry whose tag
 * is the callback name and whose message is empty. None of them acts on the error code, tag name
 * or message passed in, so the registration outcome and the content of a push go unrecorded beyond
 * the fact that the call arrived.
 */
package com.cyviro.traderunion.broadcast;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送
 *
 */
public class MessageReceiver extends XGPushBaseReceiver {
	
	/**
	 * 注册成功回调
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		// A failed registration logs exactly like a successful one, because errorCode is not read.
		Log.e("--------onRegisterResult----------", "");
	}


	/**
	 * 注销成功回调
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		Log.e("---------onUnregisterResult---------", "");
	}

	/**
	 * 标签设置回调有接口
	 */
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		Log.e("--------onSetTagResult----------", "");
	}

	/**
	 * 标签删除回调接口
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		Log.e("--------onDeleteTagResult----------", "");
	}

	/**
	 * 文本消息推送回调接口
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// The text and payload of the pushed message are not logged or handled.
		Log.e("-------onTextMessage-----------", "");
	}

	/**
	 * 推送消息通知点击回调
	 */
	@Override
	public void onNotifactionClickedResult(Context context,
										   XGPushClickedResult message) {
		Log.e("-----onNotifactionClickedResult-------------", "");
		if (context == null || message == null) {
			return;
		}
	}

	/**
	 * 推送消息通知显示回调
	 */
	@Override
	public void onNotifactionShowedResult(Context context,
										  XGPushShowedResult message) {
		Log.e("-------onNotifactionShowedResult-----------", "");
	}

}
