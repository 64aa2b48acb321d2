package com.cyviro.traderunion.db.logic;

import android.content.Context;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.dbutil.DaoManager;

import org.greenrobot.greendao.database.Database;

/**
 * The day summaries computed from a band's records, in table DAY_SYNOPIC of the app's database,
 * one row per user and day. getInstance makes sure the table exists.
 */
public class DaySynopicTable {
    private static DaySynopicTable instance;
    private final Database db;

    private DaySynopicTable(Database db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS \"DAY_SYNOPIC\" (\"UID\" TEXT, \"DATA_DATE\" TEXT, \"RUN_DURATION\" TEXT,"
                + " \"RUN_STEP\" TEXT, \"RUN_DISTANCE\" TEXT, \"WORK_DURATION\" TEXT, \"WORK_STEP\" TEXT, \"WORK_DISTANCE\" TEXT,"
                + " \"SLEEP_MINUTE\" TEXT, \"DEEP_SLEEP_MINUTE\" TEXT, PRIMARY KEY (\"UID\", \"DATA_DATE\"))");
    }

    /** The table of the running application; context may be null. */
    public static synchronized DaySynopicTable getInstance(Context context) {
        DaoManager manager = DaoManager.getInstance();
        manager.init(context != null ? context : MyApplication.getInstance());
        Database db = manager.getDaoSession().getDatabase();
        if (instance == null || instance.db != db) {
            instance = new DaySynopicTable(db);
        }
        return instance;
    }
}
