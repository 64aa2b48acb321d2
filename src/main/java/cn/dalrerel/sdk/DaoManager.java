/*
 * Gives process-wide greenDAO access to the SDK's database, opened lazily. init stores the
 * application context and clears sBlockDao, which serves as the opened flag. Each getter calls
 * open first, which creates the five tables if absent and builds one DAO per table on a shared
 * Database. Calling any getter before init throws IllegalStateException.
 */
package cn.dalrerel.sdk;

import android.content.Context;

import cn.dalrerel.sdk.db.DBBongBlockDao;
import cn.dalrerel.sdk.db.DBCurveDao;
import cn.dalrerel.sdk.db.DBHeartDao;
import cn.dalrerel.sdk.db.DBRawDataDao;
import cn.dalrerel.sdk.db.DBWaitingBlockDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the SDK's own database "bong_sdk.db". init is called once with the application context;
 * the database and its tables are opened on the first DAO access.
 */
public class DaoManager {

    private static final String DB_NAME = "bong_sdk.db";

    private static Context sContext;
    private static DBBongBlockDao sBlockDao;
    private static DBCurveDao sCurveDao;
    private static DBRawDataDao sRawDataDao;
    private static DBWaitingBlockDao sWaitingBlockDao;
    private static DBHeartDao sHeartDao;

    /**
     * Taking the application context avoids holding an Activity in a static field. Clearing
     * sBlockDao makes the next access reopen with this context.
     */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        sBlockDao = null;
    }

    private static synchronized void open() {
        // sBlockDao is assigned last below, so a non-null value means all five DAOs exist.
        if (sBlockDao != null) {
            return;
        }
        if (sContext == null) {
            throw new IllegalStateException("DaoManager.init(Context) was not called");
        }
        // Every createTable call passes true, adding IF NOT EXISTS, so reopening an existing file
        // keeps its tables and rows.
        Database db = new StandardDatabase(sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
        DBBongBlockDao.createTable(db, true);
        DBCurveDao.createTable(db, true);
        DBRawDataDao.createTable(db, true);
        DBWaitingBlockDao.createTable(db, true);
        DBHeartDao.createTable(db, true);
        sCurveDao = new DBCurveDao(config(db, DBCurveDao.class));
        sRawDataDao = new DBRawDataDao(config(db, DBRawDataDao.class));
        sWaitingBlockDao = new DBWaitingBlockDao(config(db, DBWaitingBlockDao.class));
        sHeartDao = new DBHeartDao(config(db, DBHeartDao.class));
        sBlockDao = new DBBongBlockDao(config(db, DBBongBlockDao.class));
    }

    private static DaoConfig config(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        // With no identity scope, each query builds fresh entity objects instead of returning a
        // cached instance for the same key.
        config.initIdentityScope(IdentityScopeType.None);
        return config;
    }

    public static DBBongBlockDao getDao() {
        open();
        return sBlockDao;
    }

    public static DBCurveDao getCurveDao() {
        open();
        return sCurveDao;
    }

    public static DBRawDataDao getRawDataDao() {
        open();
        return sRawDataDao;
    }

    public static DBWaitingBlockDao getWaitingBlockDao() {
        open();
        return sWaitingBlockDao;
    }

    public static DBHeartDao getHeartDao() {
        open();
        return sHeartDao;
    }
}
