/*
 * Wraps the sport DAO with insert, update and delete helpers that return booleans, plain queries,
 * conversion of a device sport record into a stored row, and a per-day total. The constructor
 * calls init on the DaoManager singleton with the given context, and every method then works
 * through its session. Conversion reads the step count and distance from a JSON string in the
 * device record. The daily total adds STEP, DISTANCE and CALORIE over rows whose DAY equals the
 * given padded year-month-day string.
 */
package com.cyviro.traderunion.dbutil;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyviro.traderunion.module.SportDataBean;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;

import java.util.List;

public class SportDBUtil {
    private static final String TAG = SportDBUtil.class.getSimpleName();
    private DaoManager mManager;

    public SportDBUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * insert a bean
     */
    public boolean insertImageBean(SportDataBean sportDataBean) {
        boolean flag = false;
        // Only a returned row id of -1 counts as failure; exceptions from insert reach the caller.
        flag = mManager.getDaoSession().getSportDataBeanDao().insert(sportDataBean) ==
                -1 ? false : true;
        Log.i(TAG, "insert imageDBUtil :" + flag + "-->" + sportDataBean.toString());
        return flag;
    }

    /**
     * insert multiple beans in one transaction
     */
    public boolean insertMultImageBean(final List<SportDataBean> sportDataBeans) {
        boolean flag = false;
        try {
            // All inserts share one transaction: an exception on any item rolls back the batch and
            // the method returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SportDataBean employee : sportDataBeans) {
                        // Replaces any row with the same _id rather than failing on it.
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
    public boolean updateImageBean(SportDataBean sportDataBean) {
        boolean flag = false;
        try {
            mManager.getDaoSession().update(sportDataBean);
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

    public boolean deleteImageBean(SportDataBean sportDataBean) {
        boolean flag = false;
        try {
            mManager.getDaoSession().delete(sportDataBean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    /**
     * 删除所有运动数据
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(SportDataBean.class);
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
    public List<SportDataBean> queryAllSportDataBean() {
        return mManager.getDaoSession().loadAll(SportDataBean.class);
    }

    /**
     * query bean by id
     */
    public SportDataBean queryImageBeanById(long key) {
        return mManager.getDaoSession().load(SportDataBean.class, key);
    }

    /**
     * query beans by sql; where column = ?
     */
    public List<SportDataBean> queryImageBeanByNativeSql(String where, String[] whereCondition) {
        // The where text follows the generated SELECT directly, so it needs its own WHERE keyword
        // and one ? for each entry of whereCondition.
        return mManager.getDaoSession().queryRaw(SportDataBean.class, where,
                whereCondition);
    }

    /**
     * query beans by _id
     */
    public List<SportDataBean> queryImageByOrderNoOrderId(String _id) {
        return mManager.getDaoSession().queryBuilder(SportDataBean.class).where(SportDataBeanDao.Properties
                ._id.eq(_id)).list();
    }

    /**
     * 添加计步数据
     */
    public void insertOnDayData(TB_v3_sport_data sportData) {
        SportDataBeanDao sportDataBeanDao = mManager.getDaoSession().getSportDataBeanDao();
        SportDataBean sportDataBean = new SportDataBean();
        sportDataBean.setCalorie(sportData.getCalorie());
        String stepStr = sportData.getDetail_data(); // JSON with "step" and "distance"
        JsonParser jsonParser = new JsonParser();
        // parse throws on text that is not JSON, and getAsJsonObject throws if the root is not an
        // object; neither is caught, so the record is not stored.
        JsonObject stepJson = jsonParser.parse(stepStr).getAsJsonObject(); //取得根目录对象
        // A missing "step" or "distance" key makes get return null and the conversion call throw;
        // a value such as {"step":1200,"distance":0.9} gives 1200 steps and a distance of 0.9.
        sportDataBean.setStep(stepJson.get("step").getAsInt());
        sportDataBean.setDistance(stepJson.get("distance").getAsDouble());
        sportDataBean.setSportTppe(sportData.getSport_type());

        // Parts below 10 get a leading zero, so day 5 becomes "05"; unlike the sleep conversion,
        // DAY is always this date, whatever the end time.
        String year = sportData.getYear() < 10 ? "0" + sportData.getYear() : "" + sportData.getYear();
        String month = sportData.getMonth() < 10 ? "0" + sportData.getMonth() : "" + sportData.getMonth();
        String day = sportData.getDay() < 10 ? "0" + sportData.getDay() : "" + sportData.getDay();
        String today = year + "-" + month + "-" + day;

        sportDataBean.setStartDateTime(today + "-" + sportData.getStart_time());
        sportDataBean.setEndDateTime(today + "-" + sportData.getEnd_time());
        sportDataBean.setDay(today);
        sportDataBeanDao.insert(sportDataBean);
    }

    /**
     * 查询一天步数
     */
    public SportDataBean querySportData(String day){
        SportDataBean sportDataBean = new SportDataBean();
        // Summing over no matching rows still yields one row, whose three columns are then SQL
        // NULL.
        String selectsql = "select sum(STEP) as STEP,sum(DISTANCE) as DISTANCE, sum(CALORIE) as" +
                " CALORIE from SPORT_DATA_BEAN where DAY=?";
        Cursor c = mManager.getDaoSession().getDatabase().rawQuery(selectsql, new String[]{day});
        // The returned bean is a fresh object that is never saved; it only carries the three sums
        // and the day.
        if (c.moveToFirst()) {
            int step = c.getInt(c.getColumnIndex("STEP"));
            double distance = c.getDouble(c.getColumnIndex("DISTANCE"));
            double calorie = c.getDouble(c.getColumnIndex("CALORIE"));
            sportDataBean.setStep(step);
            sportDataBean.setDistance(distance);
            sportDataBean.setCalorie(calorie);
            sportDataBean.setDay(day);
        }
        c.close();
        return sportDataBean;
    }
}
