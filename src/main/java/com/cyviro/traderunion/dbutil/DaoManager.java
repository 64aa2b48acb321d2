package com.cyviro.traderunion.dbutil;

import android.content.Context;

/**
 * Opens the app's band database "traderunion.db" once and hands out its session.
 */
public class DaoManager {
    private static final String DB_NAME = "traderunion.db";
    private static final DaoManager instance = new DaoManager();

    private Context context;
    private DaoSession daoSession;

    public static DaoManager getInstance() {
        return instance;
    }

    /**
     * Keeps the application context; a context of another application (a new process start)
     * reopens the database.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (this.context != app) {
            this.context = app;
            daoSession = null;
        }
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
