package com.cyviro.traderunion.service;

import android.content.Context;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.util.Constant;
import com.example.android.bluetoothlegatt.BLEProvider;

/**
 * Holds the one provider that connects to and binds bands (also kept in Constant.provider).
 */
public class Bleservice {
    private static Bleservice instance;
    private final Context context;

    private Bleservice(Context context) {
        this.context = context;
    }

    /** The context may be null; the application's is used then. */
    public static synchronized Bleservice getInstance(Context context) {
        if (instance == null) {
            instance = new Bleservice(context != null ? context.getApplicationContext() : MyApplication.getInstance());
        }
        return instance;
    }

    public BLEProvider getCurrentHandlerProvider() {
        if (Constant.provider == null) {
            Constant.provider = new BLEProvider(context);
        }
        return Constant.provider;
    }

    /** Drops the provider; the next one starts unconnected. */
    public void releaseBLE() {
        if (Constant.provider != null) {
            Constant.provider.release();
            Constant.provider.setBleProviderObserver(null);
            Constant.provider = null;
        }
    }
}
