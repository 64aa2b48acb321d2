/*
 * Maps sleep records to the SLEEP_DATA_BEAN table for greenDAO: it creates and drops the table,
 * writes an entity's fields into insert or update statement slots, and builds or refills entities
 * from cursor rows. Column order is fixed by the Properties ordinals 0 to 5. The SQL, the 1-based
 * bind slots (ordinal plus one) and the cursor offsets all follow that order, so a column that is
 * added or moved must change all of them together. The primary key _id is a nullable Long that
 * SQLite fills on insert and that is copied back into the entity afterwards.
 */
package com.cyviro.traderunion.dbutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyviro.traderunion.module.SleepDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SLEEP_DATA_BEAN".
 */
public class SleepDataBeanDao extends AbstractDao<SleepDataBean, Long> {

    public static final String TABLENAME = "SLEEP_DATA_BEAN";

    /**
     * Properties of entity SleepDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks _id as the primary key; the last one is the column name used
         * in SQL.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property SleepType = new Property(1, int.class, "sleepType", false, "SLEEP_TYPE");
        public final static Property StartDateTime = new Property(2, String.class, "startDateTime", false, "START_DATE_TIME");
        public final static Property EndDateTime = new Property(3, String.class, "endDateTime", false, "END_DATE_TIME");
        public final static Property Day = new Property(4, String.class, "day", false, "DAY");
        public final static Property Activity = new Property(5, int.class, "activity", false, "ACTIVITY");
    }

    public SleepDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SleepDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls do not fail when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_DATA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"SLEEP_TYPE\" INTEGER NOT NULL ," + // 1: sleepType
                "\"START_DATE_TIME\" TEXT," + // 2: startDateTime
                "\"END_DATE_TIME\" TEXT," + // 3: endDateTime
                "\"DAY\" TEXT," + // 4: day
                "\"ACTIVITY\" INTEGER NOT NULL );"); // 5: activity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepDataBean entity) {
        // Statements are reused across entities, so old values are cleared first; any slot skipped
        // below because its field is null is then bound as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves slot 1 NULL, which lets AUTOINCREMENT pick the next row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // sleepType and activity are primitive ints stored in NOT NULL columns, so they are always
        // bound.
        stmt.bindLong(2, entity.getSleepType());
 
        String startDateTime = entity.getStartDateTime();
        if (startDateTime != null) {
            stmt.bindString(3, startDateTime);
        }
 
        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(4, endDateTime);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(5, day);
        }
        stmt.bindLong(6, entity.getActivity());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepDataBean entity) {
        // Same binding as the overload above, for a raw Android SQLiteStatement instead of
        // greenDAO's statement wrapper.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSleepType());
 
        String startDateTime = entity.getStartDateTime();
        if (startDateTime != null) {
            stmt.bindString(3, startDateTime);
        }
 
        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(4, endDateTime);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(5, day);
        }
        stmt.bindLong(6, entity.getActivity());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; _id sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SleepDataBean readEntity(Cursor cursor, int offset) {
        // Reads columns by position from offset; the two NOT NULL int columns are read without a
        // null check, while the nullable ones become null when they hold SQL NULL.
        SleepDataBean entity = new SleepDataBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // sleepType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startDateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // endDateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // day
            cursor.getInt(offset + 5) // activity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SleepDataBean entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same column
        // positions as the constructor path above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleepType(cursor.getInt(offset + 1));
        entity.setStartDateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActivity(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SleepDataBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so it can later be updated, deleted
        // or cached by key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SleepDataBean entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SleepDataBean entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be passed to update.
        return true;
    }

}
