/*
 * Stores a band's activity records in a SQLite table reached through the shared greenDAO session,
 * and reads them back by local day. getInstance builds a new store whenever DaoManager hands back
 * a different Database object, and the constructor creates the table if it is missing, so every
 * later call can rely on it. addRecords writes a whole batch in one transaction. Each finder turns
 * local calendar days into a UTC window, and find runs one range query on START_TIME and gives
 * each row its local date back. START_TIME is compared as text, so stored values must use exactly
 * the pattern that utc() produces.
 */
package com.cyviro.traderunion.db.logic;

import android.content.Context;
import android.database.Cursor;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.dbutil.DaoManager;
import com.mimetra.band.dto.SportRecord;

import org.greenrobot.greendao.database.Database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The activity records a band reported, per user, in table SPORT_RECORD of the app's database.
 * Start times are UTC "yyyy-MM-dd HH:mm:ss"; the finders take local dates "yyyy-MM-dd" and give each
 * record its local date.
 */
public class UserDeviceRecord {
    /**
     * Cached store, tied to the Database object it was built on.
     */
    private static UserDeviceRecord instance;
    private final Database db;

    private UserDeviceRecord(Database db) {
        this.db = db;
        // Only _id is unique, so adding the same record twice stores it twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"SPORT_RECORD\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " \"UID\" TEXT, \"STATE\" TEXT, \"START_TIME\" TEXT, \"DURATION\" TEXT, \"STEP\" TEXT, \"DISTANCE\" TEXT)");
    }

    /** The store of the running application; context may be null. */
    public static synchronized UserDeviceRecord getInstance(Context context) {
        DaoManager manager = DaoManager.getInstance();
        manager.init(context != null ? context : MyApplication.getInstance());
        Database db = manager.getDaoSession().getDatabase();
        // Compared by identity: once DaoManager has reopened the database, the old store would
        // hold a handle to the old database, so a new one is built, and the table check runs
        // again.
        if (instance == null || instance.db != db) {
            instance = new UserDeviceRecord(db);
        }
        return instance;
    }

    public void addRecords(String uid, List<SportRecord> records) {
        // One transaction for the batch: if any insert throws, endTransaction runs without
        // setTransactionSuccessful and the whole batch is rolled back. An empty list commits
        // nothing.
        db.beginTransaction();
        try {
            for (SportRecord r : records) {
                db.execSQL("INSERT INTO \"SPORT_RECORD\" (\"UID\", \"STATE\", \"START_TIME\", \"DURATION\", \"STEP\", \"DISTANCE\")"
                        + " VALUES (?, ?, ?, ?, ?, ?)", new Object[]{uid, r.getState(), r.getStart_time(),
                        r.getDuration(), r.getStep(), r.getDistance()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Turns a local calendar instant into UTC text in the START_TIME pattern. Because the pattern
     * is fixed-width and zero-padded, comparing the strings in SQL orders them the same way as the
     * times. Example: local midnight in a UTC+8 zone becomes 16:00:00 on the previous day.
     */
    private static String utc(Calendar local) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(local.getTime());
    }

    /**
     * Parses the date in the device's default zone, so the result is local midnight. Unparsable
     * text throws IllegalArgumentException.
     */
    private static Calendar localDay(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + date, e);
        }
        return c;
    }

    private List<SportRecord> find(String uid, Calendar from, Calendar to) {
        List<SportRecord> records = new ArrayList<>();
        // The window is half-open, [from, to), so a record that starts exactly at to falls into
        // the next window, and windows that touch never share a record.
        Cursor c = db.rawQuery("SELECT \"STATE\", \"START_TIME\", \"DURATION\", \"STEP\", \"DISTANCE\" FROM \"SPORT_RECORD\""
                + " WHERE \"UID\" = ? AND \"START_TIME\" >= ? AND \"START_TIME\" < ? ORDER BY \"START_TIME\"",
                new String[]{uid, utc(from), utc(to)});
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Uses the default zone, so each record's date is the local day of its start time.
        SimpleDateFormat localDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            while (c.moveToNext()) {
                SportRecord record = new SportRecord(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
                try {
                    // Example: a stored start of 16:30:00 UTC, seen in a UTC+8 zone, gets the next
                    // day's date.
                    record.setLocalDate(localDate.format(utc.parse(record.getStart_time())));
                } catch (ParseException e) {
                    // A single malformed stored time aborts the whole read. The finally block
                    // still closes the cursor.
                    throw new IllegalStateException("stored start time " + record.getStart_time(), e);
                }
                records.add(record);
            }
        } finally {
            c.close();
        }
        return records;
    }

    /** The user's records that start on the local days startDate to endDate. */
    public List<SportRecord> findHistoryForSleepCalculate_l(Context context, String uid, String startDate, String endDate) {
        // endDate counts as included: moving one day on gives the exclusive bound of midnight
        // after it, so startDate equal to endDate covers one full local day. An endDate before
        // startDate gives an empty list.
        Calendar to = localDay(endDate);
        to.add(Calendar.DAY_OF_MONTH, 1);
        return find(uid, localDay(startDate), to);
    }

    /** The user's records of the night before date: from 12:00 the day before to 12:00 on date. */
    public List<SportRecord> findSleepHistoryForSleepCalculate_l(Context context, String uid, String date) {
        // Both ends are local noon, one calendar day apart. The Calendar arithmetic keeps them at
        // noon, so across a daylight-saving change the window lasts 23 or 25 hours.
        Calendar to = localDay(date);
        to.set(Calendar.HOUR_OF_DAY, 12);
        Calendar from = (Calendar) to.clone();
        from.add(Calendar.DAY_OF_MONTH, -1);
        return find(uid, from, to);
    }
}
