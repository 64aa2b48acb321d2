/*
 * Maps DBRawData objects to the DBRAW_DATA SQLite table for greenDAO, using the sample's timestamp
 * itself as the primary key rather than a separate id. The Properties ordinals fix the column
 * order that createTable declares, that bindValues binds at ordinal plus one and that readEntity
 * reads at offset plus ordinal. Inserts go through bindValues and then updateKeyAfterInsert, and
 * reads go through readKey and readEntity. All twelve columns are nullable integers, and a null
 * field is left unbound and so stored as NULL.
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
 * DAO for table "DBRAW_DATA".
*/
public class DBRawDataDao extends AbstractDao<DBRawData, Long> {

    public static final String TABLENAME = "DBRAW_DATA";

    /**
     * Properties of entity DBRawData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Timestamp is flagged as the primary key, so it is what getKey, hasKey and readKey
         * work with. For example, Steps has ordinal 9, is bound at index 10 and is read from
         * cursor column offset + 9.
         */
        public final static Property Timestamp = new Property(0, Long.class, "timestamp", true, "TIMESTAMP");
        public final static Property Quiet = new Property(1, Integer.class, "quiet", false, "QUIET");
        public final static Property Alert = new Property(2, Integer.class, "alert", false, "ALERT");
        public final static Property Move = new Property(3, Integer.class, "move", false, "MOVE");
        public final static Property Walk = new Property(4, Integer.class, "walk", false, "WALK");
        public final static Property Run = new Property(5, Integer.class, "run", false, "RUN");
        public final static Property Swim = new Property(6, Integer.class, "swim", false, "SWIM");
        public final static Property Bongflag = new Property(7, Integer.class, "bongflag", false, "BONGFLAG");
        public final static Property Chargeflag = new Property(8, Integer.class, "chargeflag", false, "CHARGEFLAG");
        public final static Property Steps = new Property(9, Integer.class, "steps", false, "STEPS");
        public final static Property Amp = new Property(10, Integer.class, "amp", false, "AMP");
        public final static Property Heartrate = new Property(11, Integer.class, "heartrate", false, "HEARTRATE");
    }


    public DBRawDataDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The constraint is either empty or IF NOT EXISTS; with the latter, the call does nothing
        // when the table already exists and leaves its existing column layout in place.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIMESTAMP is declared INTEGER PRIMARY KEY without AUTOINCREMENT, which makes it SQLite's
        // rowid alias. A plain insert of an existing timestamp fails on the key, while a replacing
        // insert overwrites that row, and a null timestamp gets the next free rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"DBRAW_DATA\" (" +
                "\"TIMESTAMP\" INTEGER PRIMARY KEY ," + // 0: timestamp
                "\"QUIET\" INTEGER ," + // 1: quiet
                "\"ALERT\" INTEGER ," + // 2: alert
                "\"MOVE\" INTEGER ," + // 3: move
                "\"WALK\" INTEGER ," + // 4: walk
                "\"RUN\" INTEGER ," + // 5: run
                "\"SWIM\" INTEGER ," + // 6: swim
                "\"BONGFLAG\" INTEGER ," + // 7: bongflag
                "\"CHARGEFLAG\" INTEGER ," + // 8: chargeflag
                "\"STEPS\" INTEGER ," + // 9: steps
                "\"AMP\" INTEGER ," + // 10: amp
                "\"HEARTRATE\" INTEGER);"); // 11: heartrate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table removes every stored sample; with ifExists false, the statement fails
        // if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBRAW_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBRawData entity) {
        // Clearing the reused statement first sets all twelve parameters to NULL, so each null
        // field skipped below is written as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // Index 1 holds the key; when it is left NULL on insert, SQLite picks the row id
            // itself.
            stmt.bindLong(1, timestamp);
        }
 
        Integer quiet = entity.getQuiet();
        if (quiet != null) {
            stmt.bindLong(2, quiet);
        }
 
        Integer alert = entity.getAlert();
        if (alert != null) {
            stmt.bindLong(3, alert);
        }
 
        Integer move = entity.getMove();
        if (move != null) {
            stmt.bindLong(4, move);
        }
 
        Integer walk = entity.getWalk();
        if (walk != null) {
            stmt.bindLong(5, walk);
        }
 
        Integer run = entity.getRun();
        if (run != null) {
            stmt.bindLong(6, run);
        }
 
        Integer swim = entity.getSwim();
        if (swim != null) {
            stmt.bindLong(7, swim);
        }
 
        Integer bongflag = entity.getBongflag();
        if (bongflag != null) {
            stmt.bindLong(8, bongflag);
        }
 
        Integer chargeflag = entity.getChargeflag();
        if (chargeflag != null) {
            stmt.bindLong(9, chargeflag);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(10, steps);
        }
 
        Integer amp = entity.getAmp();
        if (amp != null) {
            stmt.bindLong(11, amp);
        }
 
        Integer heartrate = entity.getHeartrate();
        if (heartrate != null) {
            stmt.bindLong(12, heartrate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBRawData entity) {
        stmt.clearBindings();
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(1, timestamp);
        }
 
        Integer quiet = entity.getQuiet();
        if (quiet != null) {
            stmt.bindLong(2, quiet);
        }
 
        Integer alert = entity.getAlert();
        if (alert != null) {
            stmt.bindLong(3, alert);
        }
 
        Integer move = entity.getMove();
        if (move != null) {
            stmt.bindLong(4, move);
        }
 
        Integer walk = entity.getWalk();
        if (walk != null) {
            stmt.bindLong(5, walk);
        }
 
        Integer run = entity.getRun();
        if (run != null) {
            stmt.bindLong(6, run);
        }
 
        Integer swim = entity.getSwim();
        if (swim != null) {
            stmt.bindLong(7, swim);
        }
 
        Integer bongflag = entity.getBongflag();
        if (bongflag != null) {
            stmt.bindLong(8, bongflag);
        }
 
        Integer chargeflag = entity.getChargeflag();
        if (chargeflag != null) {
            stmt.bindLong(9, chargeflag);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(10, steps);
        }
 
        Integer amp = entity.getAmp();
        if (amp != null) {
            stmt.bindLong(11, amp);
        }
 
        Integer heartrate = entity.getHeartrate();
        if (heartrate != null) {
            stmt.bindLong(12, heartrate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column read, so it is taken from offset + 0, and a NULL key yields
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBRawData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from twelve consecutive columns starting at offset, passed in the
        // constructor's argument order; any NULL column gives a null field, never 0.
        DBRawData entity = new DBRawData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // timestamp
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // quiet
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // alert
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // move
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // walk
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // run
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // swim
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // bongflag
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // chargeflag
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // steps
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // amp
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // heartrate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBRawData entity, int offset) {
        // Overwrites every field of the given entity, including those the cursor holds as NULL, so
        // no earlier value survives the read.
        entity.setTimestamp(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuiet(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAlert(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMove(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setWalk(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRun(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSwim(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBongflag(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setChargeflag(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSteps(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setAmp(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHeartrate(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(DBRawData entity, long rowId) {
        // Because TIMESTAMP is the rowid alias, the row id returned by the insert is the stored
        // timestamp; writing it back matters when the entity was inserted with a null timestamp.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBRawData entity) {
        if(entity != null) {
            // A null entity gives a null key instead of an exception.
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBRawData entity) {
        // An entity with a null timestamp counts as having no key yet.
        return entity.getTimestamp() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
