/*
 * Maps DBCurve entities, one row per curve point, to the DBCURVE table for greenDAO. Property
 * ordinals, the column order in createTable, the bind positions (ordinal plus one) and the cursor
 * offsets must agree. BongSdk filters and sorts curve queries on the Time property. Null fields
 * are left unbound as SQL NULL, and NULL columns read back as null.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBCURVE".
*/
public class DBCurveDao extends AbstractDao<DBCurve, Long> {

    /**
     * Must match the table name written literally in the SQL below.
     */
    public static final String TABLENAME = "DBCURVE";

    /**
     * Properties of entity DBCurve.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These property names are capitalised, and query code refers to them as written, for
         * example Properties.Time.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Energy is a Float stored as REAL; swings, steps and time are INTEGER columns.
         */
        public final static Property Energy = new Property(1, Float.class, "energy", false, "ENERGY");
        public final static Property Swings = new Property(2, Integer.class, "swings", false, "SWINGS");
        public final static Property Steps = new Property(3, Integer.class, "steps", false, "STEPS");
        /**
         * Time is the column that range queries filter and sort on; createTable declares no index
         * for it.
         */
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
    }


    public DBCurveDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets repeated opens keep the existing table and its rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCURVE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ENERGY\" REAL ," + // 1: energy
                "\"SWINGS\" INTEGER ," + // 2: swings
                "\"STEPS\" INTEGER ," + // 3: steps
                "\"TIME\" INTEGER);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCURVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBCurve entity) {
        // Resetting bindings ensures nulls in this entity are not filled from the previous entity
        // bound to the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound for AUTOINCREMENT to assign.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float energy = entity.getEnergy();
        if (energy != null) {
            stmt.bindDouble(2, energy);
        }
 
        Integer swings = entity.getSwings();
        if (swings != null) {
            stmt.bindLong(3, swings);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(4, steps);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
    }

    /**
     * Mirror of the overload above for SQLiteStatement; keep both in step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBCurve entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float energy = entity.getEnergy();
        if (energy != null) {
            stmt.bindDouble(2, energy);
        }
 
        Integer swings = entity.getSwings();
        if (swings != null) {
            stmt.bindLong(3, swings);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(4, steps);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset, so rows can be read from any starting column of a
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBCurve readEntity(Cursor cursor, int offset) {
        // Arguments in column order: id, energy, swings, steps, time.
        DBCurve entity = new DBCurve(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // energy
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // swings
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // steps
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBCurve entity, int offset) {
        // Refills an existing entity in place, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnergy(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setSwings(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSteps(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(DBCurve entity, long rowId) {
        // Stores the generated row id on the entity for later updates by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBCurve entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBCurve entity) {
        // Dereferences entity directly, and false means it has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
