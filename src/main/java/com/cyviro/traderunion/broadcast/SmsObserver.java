package com.cyviro.traderunion.broadcast;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.cyviro.traderunion.util.AiWeiWorker;
import com.cyviro.traderunion.util.ServiceWorkerFactory;

/**
 * Watches the SMS inbox: on a change it tells the handler (message 0 with the changed URI) and
 * has a connected bracelet show the newest messages.
 */
public class SmsObserver extends ContentObserver {
    private final Context context;
    private final Handler handler;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        handler.obtainMessage(0, uri).sendToTarget();
        ServiceWorkerFactory factory = ServiceWorkerFactory.getInstance();
        AiWeiWorker worker = factory == null ? null : factory.getAiWeiWorker();
        if (worker != null && worker.curConnected) {
            worker.getSmsFromPhone();
        }
    }
}
