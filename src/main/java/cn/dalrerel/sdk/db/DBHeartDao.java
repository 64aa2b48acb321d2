/*
 * Maps DBHeart objects to the DBHEART SQLite table for greenDAO. The Properties ordinals fix each
 * field's column position, createTable and dropTable manage the schema, and the overrides move
 * values between entity fields and statement parameters or cursor columns in that same order.
 * Writes go through bindValues and reads through readKey and readEntity. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity so later updates and deletes
 * find the same row. Every field is boxed, so a null field is stored as SQL NULL and read back as
 * null.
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
 * DAO for table "DBHEART".
*/
public class DBHeartDao extends AbstractDao<DBHeart, Long> {

    public static final String TABLENAME = "DBHEART";

    /**
     * Properties of entity DBHeart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column's position in the table and in a cursor, and its
         * bind index is the ordinal plus one. For example, Heart has ordinal 2, bind index 3 and
         * cursor column offset + 2, so keep all three in step when adding a column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Heart = new Property(2, Short.class, "heart", false, "HEART");
        public final static Property Manual = new Property(3, Boolean.class, "manual", false, "MANUAL");
    }


    public DBHeartDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means SQLite never reuses the id of a deleted row, and MANUAL holds
        // 1 or 0 because SQLite has no boolean column type.
        db.execSQL("CREATE TABLE " + constraint + "\"DBHEART\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMESTAMP\" INTEGER ," + // 1: timestamp
                "\"HEART\" INTEGER ," + // 2: heart
                "\"MANUAL\" INTEGER);"); // 3: manual
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHEART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBHeart entity) {
        // The statement is reused between entities, so clearing first sets every parameter to
        // NULL; a null field skipped below then stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        Short heart = entity.getHeart();
        if (heart != null) {
            stmt.bindLong(3, heart);
        }
 
        Boolean manual = entity.getManual();
        if (manual != null) {
            stmt.bindLong(4, manual ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBHeart entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        Short heart = entity.getHeart();
        if (heart != null) {
            stmt.bindLong(3, heart);
        }
 
        Boolean manual = entity.getManual();
        if (manual != null) {
            stmt.bindLong(4, manual ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBHeart readEntity(Cursor cursor, int offset) {
        // Reads four consecutive columns starting at offset, and MANUAL becomes true for any
        // nonzero value, so a stored 1 reads as true and 0 as false.
        DBHeart entity = new DBHeart(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2), // heart
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // manual
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBHeart entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHeart(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2));
        entity.setManual(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(DBHeart entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id SQLite returns is the _id value itself, so
        // the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBHeart entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBHeart entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
