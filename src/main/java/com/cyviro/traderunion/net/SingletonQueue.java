package com.cyviro.traderunion.net;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.cyviro.traderunion.MyApplication;

import java.io.File;

/**
 * The one Volley request queue of the app, built over the application context. Should the
 * application be created anew in the same process, the old queue is stopped and a new one built.
 */
public class SingletonQueue {

    private static SingletonQueue instance;

    private final MyApplication application;
    private final RequestQueue requestQueue;

    private SingletonQueue(MyApplication application) {
        this.application = application;
        File cacheDir = new File(application.getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized SingletonQueue getInstance() {
        MyApplication application = MyApplication.getInstance();
        if (instance == null || instance.application != application) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new SingletonQueue(application);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
