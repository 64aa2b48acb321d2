/*
 * Maps DBBongBlock entities to rows of the DBBONG_BLOCK table for greenDAO. Each property's
 * ordinal must match the column order in createTable, the bind position minus one in bindValues,
 * and the cursor offset in readEntity; changing one without the others misaligns fields. Every
 * field is nullable: a null is left unbound and stored as SQL NULL, and a NULL column reads back
 * as null.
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
 * DAO for table "DBBONG_BLOCK".
*/
public class DBBongBlockDao extends AbstractDao<DBBongBlock, Long> {

    /**
     * Must stay equal to the name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "DBBONG_BLOCK";

    /**
     * Properties of entity DBBongBlock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks id as the primary key, mapped to the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property startTime = new Property(1, Long.class, "start_time", false, "START_TIME");
        public final static Property endTime = new Property(2, Long.class, "end_time", false, "END_TIME");
        public final static Property presentType = new Property(3, Integer.class, "present_type", false, "PRESENT_TYPE");
        /**
         * energy is the one Float column, stored as REAL; the other numeric columns are INTEGER.
         */
        public final static Property energy = new Property(4, Float.class, "energy", false, "ENERGY");
        public final static Property steps = new Property(5, Integer.class, "steps", false, "STEPS");
        public final static Property distance = new Property(6, Integer.class, "distance", false, "DISTANCE");
        public final static Property swings = new Property(7, Integer.class, "swings", false, "SWINGS");
        public final static Property cycles = new Property(8, Integer.class, "cycles", false, "CYCLES");
        /**
         * The Boolean is stored as INTEGER 0 or 1.
         */
        public final static Property isUploaded = new Property(9, Boolean.class, "is_uploaded", false, "IS_UPLOADED");
    }


    /**
     * DaoManager supplies the config, built without an identity scope.
     */
    public DBBongBlockDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is, including its columns, so column
        // changes made here do not reach an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBBONG_BLOCK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER ," + // 1: start_time
                "\"END_TIME\" INTEGER ," + // 2: end_time
                "\"PRESENT_TYPE\" INTEGER ," + // 3: present_type
                "\"ENERGY\" REAL ," + // 4: energy
                "\"STEPS\" INTEGER ," + // 5: steps
                "\"DISTANCE\" INTEGER ," + // 6: distance
                "\"SWINGS\" INTEGER ," + // 7: swings
                "\"CYCLES\" INTEGER ," + // 8: cycles
                "\"IS_UPLOADED\" INTEGER);"); // 9: is_uploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows. With ifExists false, the statement fails when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBBONG_BLOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBBongBlock entity) {
        // Bindings are cleared first so that a null field in this entity does not keep the value
        // bound for a previous one on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so an insert lets AUTOINCREMENT assign it.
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
 
        Float energy = entity.getEnergy();
        if (energy != null) {
            stmt.bindDouble(5, energy);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(6, steps);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(7, distance);
        }
 
        Integer swings = entity.getSwings();
        if (swings != null) {
            stmt.bindLong(8, swings);
        }
 
        Integer cycles = entity.getCycles();
        if (cycles != null) {
            stmt.bindLong(9, cycles);
        }
 
        Boolean is_uploaded = entity.getIs_uploaded();
        if (is_uploaded != null) {
            // true binds 1 and false binds 0, while null stays NULL and reads back as null rather
            // than false.
            stmt.bindLong(10, is_uploaded ? 1L: 0L);
        }
    }

    /**
     * Same binding as above for the platform SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBBongBlock entity) {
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
 
        Float energy = entity.getEnergy();
        if (energy != null) {
            stmt.bindDouble(5, energy);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(6, steps);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(7, distance);
        }
 
        Integer swings = entity.getSwings();
        if (swings != null) {
            stmt.bindLong(8, swings);
        }
 
        Integer cycles = entity.getCycles();
        if (cycles != null) {
            stmt.bindLong(9, cycles);
        }
 
        Boolean is_uploaded = entity.getIs_uploaded();
        if (is_uploaded != null) {
            stmt.bindLong(10, is_uploaded ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset, which lets an entity be read starting from any column
        // of a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBBongBlock readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. For is_uploaded, any non-zero stored value
        // reads as true.
        DBBongBlock entity = new DBBongBlock(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // start_time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // end_time
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // present_type
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // energy
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // steps
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // distance
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // swings
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // cycles
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // is_uploaded
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBBongBlock entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor read
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_time(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPresent_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEnergy(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setSteps(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSwings(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCycles(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIs_uploaded(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(DBBongBlock entity, long rowId) {
        // Writes the generated row id back, so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBBongBlock entity) {
        // A null entity gives a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBBongBlock entity) {
        // Unlike getKey, this dereferences entity directly. false means it has no id yet, as
        // before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows rows of this table to be updated by key.
        return true;
    }

}
