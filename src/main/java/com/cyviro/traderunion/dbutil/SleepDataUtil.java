/*
 * Wraps the sleep DAO with insert, update and delete helpers that return booleans, simple queries,
 * conversion of a device sleep record into a stored row, and daily activity totals. The
 * constructor calls init on the DaoManager singleton with the given context, and every method then
 * reaches the database through its session. During conversion, DAY is a padded year-month-day
 * string and the start and end fields add a dash and the raw time value. The totals match DAY
 * exactly against such a string.
 */
package com.cyviro.traderunion.dbutil;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cyviro.traderunion.module.SleepDataBean;
import com.cyviro.traderunion.util.Tools;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;

import java.util.List;

public class SleepDataUtil {
    private static final String TAG = SleepDataUtil.class.getSimpleName();
    private DaoManager mManager;

    public SleepDataUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * insert a bean
     */
    public boolean insertImageBean(SleepDataBean sleepDataBean) {
        // insert returns the new row id, and only -1 is treated as failure; exceptions are not
        // caught here, unlike in the other write helpers.
        boolean flag = false;
        flag = mManager.getDaoSession().getSleepDataBeanDao().insert(sleepDataBean) ==
                -1 ? false : true;
        Log.i(TAG, "insert imageDBUtil :" + flag + "-->" + sleepDataBean.toString());
        return flag;
    }

    /**
     * insert multiple beans in one transaction
     */
    public boolean insertMultImageBean(final List<SleepDataBean> sleepDataBeans) {
        boolean flag = false;
        try {
            // runInTx runs the whole loop in one transaction, so an exception from any item rolls
            // back the earlier inserts in the list and the method returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SleepDataBean employee : sleepDataBeans) {
                        // insertOrReplace overwrites an existing row with the same _id instead of
                        // failing on the duplicate key.
                        mManager.getDaoSession().insertOrReplace(employee);
                        Log.i(TAG, "insert imageDBUtil :-->" + employee.toString());
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * update the bean
     */
    public boolean updateImageBean(SleepDataBean sleepDataBean) {
        boolean flag = false;
        try {
            mManager.getDaoSession().update(sleepDataBean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * delete the bean
     */

    public boolean deleteImageBean(SleepDataBean sleepDataBean) {
        boolean flag = false;
        try {
            mManager.getDaoSession().delete(sleepDataBean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    /**
     * 删除所有睡眠数据
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(SleepDataBean.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * query all beans
     */
    public List<SleepDataBean> queryAllSleepDataBean() {
        return mManager.getDaoSession().loadAll(SleepDataBean.class);
    }

    /**
     * query bean by id
     */
    public SleepDataBean queryImageBeanById(long key) {
        // Returns null when no row has this key.
        return mManager.getDaoSession().load(SleepDataBean.class, key);
    }

    /**
     * query beans by sql; where column = ?
     */
    public List<SleepDataBean> queryImageBeanByNativeSql(String where, String[] whereCondition) {
        // The where text is appended after the table's generated SELECT, so it must carry its own
        // WHERE keyword, with ? placeholders filled from whereCondition in order.
        return mManager.getDaoSession().queryRaw(SleepDataBean.class, where,
                whereCondition);
    }

    /**
     * query beans by _id
     */
    public List<SleepDataBean> queryImageByOrderNoOrderId(String _id) {
        return mManager.getDaoSession().queryBuilder(SleepDataBean.class).where(SleepDataBeanDao.Properties
                ._id.eq(_id)).list();
    }


    public void insertOnDayData(TB_v3_sleep_data sleepData) {
        SleepDataBeanDao sleepDataBeanDao = mManager.getDaoSession().getSleepDataBeanDao();
        SleepDataBean sleepDataBean = new SleepDataBean();
        sleepDataBean.setActivity(sleepData.getActivity());

        // Values below 10 gain a leading zero, so month 3 becomes "03" while 12 stays "12"; the
        // year is padded the same way.
        String year = sleepData.getYear() < 10 ? "0" + sleepData.getYear() : "" + sleepData.getYear();
        String month = sleepData.getMonth() < 10 ? "0" + sleepData.getMonth() : "" + sleepData.getMonth();
        String day = sleepData.getDay() < 10 ? "0" + sleepData.getDay() : "" + sleepData.getDay();
        String today = year + "-" + month + "-" + day;

        // The start and end times are appended unchanged after the date; for example, end_time 800
        // gives today + "-800".
        sleepDataBean.setStartDateTime(today + "-" + sleepData.getStart_time());
        sleepDataBean.setEndDateTime(today + "-" + sleepData.getEnd_time());
        sleepDataBean.setSleepType(sleepData.getSleep_type());
        // end_time 400 sets DAY to whatever Tools.getYesterday returns for today, while 800 keeps
        // today.
        sleepDataBean.setDay(sleepData.getEnd_time() < 720 ? Tools.getYesterday(today) : today);//结束时间大于12点则是当天
        sleepDataBeanDao.insert(sleepDataBean);
    }


    /**
     *  获取日睡眠
     */
    public int querySleepMinutes(String day, int type){
         String selectsql = "select sum(ACTIVITY) as activity from SLEEP_DATA_BEAN where SLEEP_TYPE=? and DAY=?";
         // type is passed as a string bind argument; SQLite's INTEGER affinity on SLEEP_TYPE makes
         // the comparison numeric.
         Cursor c = mManager.getDaoSession().getDatabase().rawQuery(selectsql, new String[]{type
                 + "", day});
        try {
            // The sum aggregate returns a single row even when no record matches; in that case the
            // summed column holds SQL NULL.
            if (c.moveToFirst()) {
                return c.getInt(c.getColumnIndex("activity"));
            }
        } finally {
            // Closing in finally releases the cursor whether the value is returned or reading
            // throws.
            c.close();
        }
         return 0;
     }

    /**
     *  获取日睡眠-- 不含非睡眠和醒睡
     */
    public int queryDaySleepMinutes(String day){
        String selectsql = "select sum(ACTIVITY) as activity from SLEEP_DATA_BEAN where SLEEP_TYPE<>2 and " +
                "DAY=? and SLEEP_TYPE<>5";
        Cursor c = mManager.getDaoSession().getDatabase().rawQuery(selectsql, new String[]{day});
        try {
            if (c.moveToFirst()) {
                return c.getInt(c.getColumnIndex("activity"));
            }
        } finally {
            c.close();
        }
        return 0;
    }
}
