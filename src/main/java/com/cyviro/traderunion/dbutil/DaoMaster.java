/*
 * Ties the sleep and sport segment DAOs to one database. OpenHelper opens the file and creates
 * both tables, and the constructor registers both DAO classes so that each session it creates
 * hands out their DAOs over the same connection. SCHEMA_VERSION is given to both the helper and
 * the master.
 */
package com.cyviro.traderunion.dbutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes the helper call onUpgrade for an existing database file.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SleepDataBeanDao.createTable(db, ifNotExists);
        SportDataBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SleepDataBeanDao.dropTable(db, ifExists);
        SportDataBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SleepDataBeanDao.class);
        registerDaoClass(SportDataBeanDao.class);
    }

    public DaoSession newSession() {
        // With the Session scope, one session hands back the same object for a row it has already
        // loaded.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database and creates the tables on first use.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // The file is new here, so the tables are created without an existence check.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade only adds tables that are missing. Existing tables and their rows are
            // left as they are.
            createAllTables(wrap(db), true);
        }
    }
}
