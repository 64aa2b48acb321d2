/*
 * Maps SportDataBean objects to and from rows of the SQLite table SPORT_DATA_BEAN for greenDAO.
 * One column order, 0 to 7, is shared by the Properties ordinals, the CREATE TABLE statement, the
 * bind positions in bindValues (ordinal + 1) and the cursor offsets in readEntity. If a column is
 * added or moved, all four must change together. The key is _id: a new entity without one gets a
 * SQLite-assigned row id, and updateKeyAfterInsert writes that id back into the object.
 */
package com.cyviro.traderunion.dbutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyviro.traderunion.module.SportDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPORT_DATA_BEAN".
*/
public class SportDataBeanDao extends AbstractDao<SportDataBean, Long> {

    public static final String TABLENAME = "SPORT_DATA_BEAN";

    /**
     * Properties of entity SportDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal equals its column index in the table; the bind position in
         * bindValues is that ordinal plus one, so _id binds at 1 and day at 8.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The column name SPORT_TPPE is stored in existing databases, so renaming this property or
         * column also changes the schema.
         */
        public final static Property SportTppe = new Property(1, int.class, "sportTppe", false, "SPORT_TPPE");
        public final static Property StartDateTime = new Property(2, String.class, "startDateTime", false, "START_DATE_TIME");
        public final static Property EndDateTime = new Property(3, String.class, "endDateTime", false, "END_DATE_TIME");
        public final static Property Step = new Property(4, int.class, "step", false, "STEP");
        public final static Property Distance = new Property(5, Double.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(6, Double.class, "calorie", false, "CALORIE");
        public final static Property Day = new Property(7, String.class, "day", false, "DAY");
    }


    public SportDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SportDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the two primitive int fields (sportTppe, step) are NOT NULL; the Long, Double and
        // String fields map to nullable columns, matching the null checks in bindValues and
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_DATA_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"SPORT_TPPE\" INTEGER NOT NULL ," + // 1: sportTppe
                "\"START_DATE_TIME\" TEXT," + // 2: startDateTime
                "\"END_DATE_TIME\" TEXT," + // 3: endDateTime
                "\"STEP\" INTEGER NOT NULL ," + // 4: step
                "\"DISTANCE\" REAL," + // 5: distance
                "\"CALORIE\" REAL," + // 6: calorie
                "\"DAY\" TEXT);"); // 7: day
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored row; nothing here recreates it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_DATA_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportDataBean entity) {
        // The statement is reused across entities, so bindings are cleared first; a null field
        // skipped below is then bound as NULL, not left holding the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 as NULL, so the AUTOINCREMENT primary key gets a new row
        // id on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Primitive ints have no null case and are always bound; the same applies to step at
        // position 5.
        stmt.bindLong(2, entity.getSportTppe());
 
        String startDateTime = entity.getStartDateTime();
        if (startDateTime != null) {
            stmt.bindString(3, startDateTime);
        }
 
        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(4, endDateTime);
        }
        stmt.bindLong(5, entity.getStep());
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(6, distance);
        }
 
        Double calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindDouble(7, calorie);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(8, day);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportDataBean entity) {
        // Same bindings as the DatabaseStatement overload, but for the platform SQLiteStatement;
        // the two overloads must stay identical.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSportTppe());
 
        String startDateTime = entity.getStartDateTime();
        if (startDateTime != null) {
            stmt.bindString(3, startDateTime);
        }
 
        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(4, endDateTime);
        }
        stmt.bindLong(5, entity.getStep());
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(6, distance);
        }
 
        Double calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindDouble(7, calorie);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(8, day);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 0; a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SportDataBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 7; NULL columns become null only for the
        // nullable wrapper and String fields.
        SportDataBean entity = new SportDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // sportTppe
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startDateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // endDateTime
            cursor.getInt(offset + 4), // step
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // distance
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // calorie
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // day
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SportDataBean entity, int offset) {
        // Fills an existing instance in place instead of allocating a new one, using the same
        // offsets as the constructor form above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSportTppe(cursor.getInt(offset + 1));
        entity.setStartDateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStep(cursor.getInt(offset + 4));
        entity.setDistance(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCalorie(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setDay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SportDataBean entity, long rowId) {
        // The row id SQLite assigned becomes the entity's _id, so the same object can later be
        // updated or deleted by key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SportDataBean entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SportDataBean entity) {
        // False means the entity has no _id yet, so it has no stored row to match by key.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by their _id key.
        return true;
    }
    
}
