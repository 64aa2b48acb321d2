/*
 * Maps DBWaitingBlock objects to the DBWAITING_BLOCK SQLite table for greenDAO, keyed by an
 * autoincrementing _id that is separate from the block's start and end times. The column order set
 * by the Properties ordinals is shared by createTable, by bindValues at ordinal plus one and by
 * readEntity at offset plus ordinal. After an insert, updateKeyAfterInsert writes the new _id back
 * into the entity so later updates and deletes reach the same row.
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
 * DAO for table "DBWAITING_BLOCK".
*/
public class DBWaitingBlockDao extends AbstractDao<DBWaitingBlock, Long> {

    public static final String TABLENAME = "DBWAITING_BLOCK";

    /**
     * Properties of entity DBWaitingBlock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Start_time and End_time are plain columns with no uniqueness, so several rows may cover
         * the same span; only Id identifies a row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Start_time = new Property(1, Long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(2, Long.class, "end_time", false, "END_TIME");
        public final static Property Present_type = new Property(3, Integer.class, "present_type", false, "PRESENT_TYPE");
    }


    public DBWaitingBlockDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No constraint relates END_TIME to START_TIME, so the table accepts any pair of values,
        // including nulls.
        db.execSQL("CREATE TABLE " + constraint + "\"DBWAITING_BLOCK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER ," + // 1: start_time
                "\"END_TIME\" INTEGER ," + // 2: end_time
                "\"PRESENT_TYPE\" INTEGER);"); // 3: present_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBWAITING_BLOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBWaitingBlock entity) {
        // Clearing first sets every parameter to NULL, so a null field is stored as NULL rather
        // than whatever the reused statement held from the previous entity, and a null id lets
        // SQLite assign the next _id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindLong(2, start_time);
        }
 
        Long end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindLong(3, end_time);
        }
 
        Integer present_type = entity.getPresent_type();
        if (present_type != null) {
            stmt.bindLong(4, present_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBWaitingBlock entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindLong(2, start_time);
        }
 
        Long end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindLong(3, end_time);
        }
 
        Integer present_type = entity.getPresent_type();
        if (present_type != null) {
            stmt.bindLong(4, present_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBWaitingBlock readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset in ordinal order, and a NULL PRESENT_TYPE gives a null
        // type rather than 0.
        DBWaitingBlock entity = new DBWaitingBlock(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // start_time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // end_time
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // present_type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBWaitingBlock entity, int offset) {
        // Refreshes all four fields of an existing entity, so none keep an earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_time(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPresent_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(DBWaitingBlock entity, long rowId) {
        // With AUTOINCREMENT, the assigned row id is greater than any _id used before in this
        // table, even after rows are deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBWaitingBlock entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBWaitingBlock entity) {
        // A null id counts as no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
