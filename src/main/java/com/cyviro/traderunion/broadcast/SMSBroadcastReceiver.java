/*
 * Forwards each incoming SMS to the AiWei wearable when that worker is connected. The sender and
 * body of each PDU are combined into "number:body" and sent with type code 2. The worker is
 * fetched from the shared ServiceWorkerFactory on every broadcast, and nothing is sent when the
 * factory or the worker is absent or the worker is disconnected.
 */
package com.cyviro.traderunion.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.cyviro.traderunion.util.AiWeiWorker;
import com.cyviro.traderunion.util.ServiceWorkerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SMSBroadcastReceiver extends BroadcastReceiver {

	private AiWeiWorker aiWeiWorker = null;
	// 单例工厂ServiceWorkerFactory
	private ServiceWorkerFactory factory = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		factory = ServiceWorkerFactory.getInstance();
		if (factory != null) {
			aiWeiWorker = factory.getAiWeiWorker();
		}
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// "pdus" holds the raw PDUs of the broadcast. A long message split across several PDUs
			// is therefore forwarded to the watch as several separate parts.
			Object[] messages = (Object[]) bundle.get("pdus");
			// 取出短信对象，并发到从机
			for (Object message : messages) {
				SmsMessage sm = SmsMessage.createFromPdu((byte[]) message);
				String messageContent = sm.getMessageBody();
				Date messageDate = new Date(sm.getTimestampMillis());
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String messageTime = format.format(messageDate);
				String number = sm.getOriginatingAddress();

				// The connection is checked for each part, so parts after a mid-loop disconnect
				// are dropped.
				if (aiWeiWorker != null && aiWeiWorker.curConnected) {
					aiWeiWorker.sendMessageToWatch(2, number + ":" + messageContent);
				}

			}
		}
	}
}
