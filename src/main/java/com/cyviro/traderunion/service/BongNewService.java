/*
 * A bound Android service: a client binds, gets the instance through LocalBinder, then calls
 * syncData with a BLE manager to pull history from a band through the SDK's command helper. When
 * that read finishes, it totals step, energy and distance blocks for two recent day windows, and
 * sleep blocks from yesterday noon to now. It posts each result through Volley requests on
 * BaseFragment's shared queue. Progress and results go into shared Constant fields and the app's
 * SharedPreferences keys last_post_hisdata and uploadDay, which later syncs read back.
 */
package com.cyviro.traderunion.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.dalrerel.sdk.BongSdk;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.SportType;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalrerel.ble.BleManager;
import com.dalrerel.sdk.BongCommandHelper;
import com.dalrerel.sdk.ResultCallback;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.fragment.BaseFragment;
import com.cyviro.traderunion.net.SetDayRecordRequest;
import com.cyviro.traderunion.net.SetSleepRequest;
import com.cyviro.traderunion.util.BongTools;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;
import com.drariro.air.ble.Sleep;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BongNewService extends Service {
    private final String TAG = "-------------BongNewService:";
    private BongCommandHelper mBongCommandHelper;
    /**
     * One binder per service instance, returned to every bindService client so it can reach this
     * object directly.
     */
    private final IBinder mBinder = new LocalBinder();

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        public BongNewService getService() {
            return BongNewService.this;
        }
    }

    public BongNewService() {
    }
    /**
     * onBind(Intent intent)启动方式用于通信。bindService方式启动服务时使用
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    public void syncData(BleManager bongBleManager) {
        // A fresh helper is built on each call, so each sync uses whichever BleManager the caller
        // passes in.
        mBongCommandHelper = new BongCommandHelper(bongBleManager);
        // Cleared before the read and set true again in both finished and onError, so readers can
        // poll it until either callback has run; only oneSyncOver tells success from failure.
        Constant.isBongReadOverHistoryData = false;
        mBongCommandHelper.syncDataFromBong(new ResultCallback() {
            @Override
            public void finished() {
                Log.e(TAG, "syncData数据保存在本地成功");
                Constant.isBongReadOverHistoryData = true;
                Constant.oneSyncOver = true;

                SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
                Date date = BongTools.getSpecifiedDayBefore(new Date(), 1);
                Date date2 = BongTools.getSpecifiedDayBefore(new Date(), 2);
                String day = "";
                String steps = "0.0";
                // Each day's blocks give its steps, its calories (kcal, uploaded in thousandths as
                // the band's own day totals are) and its distance in metres.
                String kal = "0";
                String distance = "0";
                int totalSteps = 0;
                float totalEnergy = 0;
                int totalDistance = 0;
                // Blocks come from the span between the dates BongTools gives for two days and one
                // day before now, in seconds, and the totals are labelled with the earlier date.
                List<BongBlock> bongDayBlocks = BongSdk.getBongBlockByTime(date2.getTime() / 1000, date.getTime() / 1000);
                for (BongBlock block : bongDayBlocks) {
                    Log.d(TAG, block.toString());
                    totalSteps += block.getSteps();
                    totalEnergy += block.getEnergy();
                    totalDistance += block.getDistance();
                }
                steps = totalSteps + "";
                // For example, a summed energy of 12.3456 becomes the string "12346".
                kal = Math.round(totalEnergy * 1000) + "";
                distance = totalDistance + "";
                day = dateformat1.format(date2);
                SharedPreferences sp = MyApplication.getInstance().getSp();
                Log.e(TAG+"我是bong 打印出来的历史数据汇总: day:", day + " step:"+steps);

                // Uploads only when Tools.compareDate accepts this day against the last
                // successfully posted day, which defaults to "1977-01-01" when none is stored.
                if(!Tools.isEmptyString(day) && Tools.compareDate(day, sp.getString("last_post_hisdata", "1977-01-01"))){
                    saveSportRequest(day, steps, kal, distance);
                }



                final Date todayDate = BongTools.getSpecifiedDayBefore(new Date(), 0);//一天的数据
                Date yesterday = BongTools.getSpecifiedDayBefore(new Date(), 1);
                int yesterdaySteps = 0;
                float yesterdayEnergy = 0;
                int yesterdayDistance = 0;
                // The second window runs from one day before now to the date for offset 0, and is
                // labelled with the earlier date, yesterday.
                List<BongBlock> bongDayBlocks2 = BongSdk.getBongBlockByTime(yesterday.getTime() / 1000, todayDate.getTime() / 1000);
                for (BongBlock block : bongDayBlocks2) {
                    Log.d(TAG, block.toString());
                    yesterdaySteps += block.getSteps();
                    yesterdayEnergy += block.getEnergy();
                    yesterdayDistance += block.getDistance();
                }
                String yesterdayStr = "";
                String yesterdayStepStr = "0.0";
                yesterdayStr = dateformat1.format(yesterday);
                yesterdayStepStr = yesterdaySteps + "";
                Log.e(TAG+"我是bong 打印出来的历史数据汇总: day:", yesterdayStr + " step:"+yesterdayStepStr);

                // The preference is read again here, but it changes only when an earlier upload's
                // response arrives, so this check may still see the old value.
                if(!Tools.isEmptyString(yesterdayStr) && Tools.compareDate(yesterdayStr, sp.getString("last_post_hisdata", "1977-01-01"))){
                    saveSportRequest(yesterdayStr, yesterdayStepStr, Math.round(yesterdayEnergy * 1000) + "", yesterdayDistance + "");
                }



                long end = System.currentTimeMillis() / 1000;
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(System.currentTimeMillis());
                endCal.set(Calendar.HOUR_OF_DAY, 0);
                endCal.set(Calendar.MINUTE, 0);
                endCal.set(Calendar.SECOND, 0);
                // Midnight today in epoch seconds; milliseconds are not cleared, but integer
                // division by 1000 drops them.
                long queryDayStartTime = endCal.getTimeInMillis() / 1000;

                // Calendar is lenient by default, so hour -12 on today's midnight rolls back to
                // noon of the previous day; at 08:30 the query spans noon yesterday to 08:30.
                endCal.set(Calendar.HOUR_OF_DAY, -12);
                Sleep sleep = null;//睡觉数据
                List<BongBlock> blocks;

                int lightSeconds = 0;
                int deepSeconds = 0;
                blocks = BongSdk.getBongBlockByTime(endCal.getTimeInMillis() / 1000, end);
                for (BongBlock block : blocks) {
                    if (isSleepType(block)) {
                        // Block times are seconds, like queryDayStartTime, so the totals are
                        // seconds, and the reset depends on the order of the returned blocks.
                        // Light and deep sleep are counted apart; waking keeps the night going
                        // but counts as neither.
                        if (block.getSportType() == SportType.DeepSleep) {
                            deepSeconds += block.getEnd_time() - block.getStart_time();
                        } else if (block.getSportType() == SportType.LightSleep) {
                            lightSeconds += block.getEnd_time() - block.getStart_time();
                        }
                    } else if (block.getEnd_time() <= queryDayStartTime || block.getStart_time() < queryDayStartTime) {
                        // a non-sleep block not lying wholly after midnight restarts the count
                        lightSeconds = 0;
                        deepSeconds = 0;
                    }
                }
                // With no sleep blocks after the last reset, both totals stay 0, and the score
                // works out to 10.
                sleep = new Sleep();
                // 25200 s of sleep in all gives 420 min, and integer hours 7 give sleepScore
                // (7 + 1) * 10 = 80.
                sleep.lightTime = lightSeconds / 60;
                sleep.deepTime = deepSeconds / 60;
                // Hours are truncated before scoring: 5400 s gives 1 hour and a score of 20, which
                // maps to 差 below.
                sleep.sleepScore = ((lightSeconds + deepSeconds) / 3600 + 1) * 10;
                SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                // The night began the previous evening, so the record is dated yesterday, using a
                // separate calendar read at this moment.
                calendar.add(Calendar.DATE, -1);
                String sleepday = dateformat2.format(calendar.getTime());
                // Thresholds: 80 or more gives 优, 60 to 79 gives 良, anything lower 差, and no
                // counted minutes gives 无.
                if (sleep.lightTime + sleep.deepTime != 0) {
                    if (sleep.sleepScore >= 80) {
                        Constant.mSleepState = "优";
                    } else if (sleep.sleepScore >= 60 && sleep.sleepScore < 80) {
                        Constant.mSleepState = "良";
                    } else {
                        Constant.mSleepState = "差";
                    }
                } else {
                    Constant.mSleepState = "无";
                }
                // Under 60 s of sleep, both times are 0, so the state is 无 and nothing is uploaded.
                if (sleep.lightTime + sleep.deepTime != 0) {
                    saveSleepRequest(sleep, sleepday);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "syncData数据失败", e);
                Constant.isBongReadOverHistoryData = true;
                // On failure the read flag is still released, so waiters stop, but oneSyncOver
                // reports that this sync did not succeed.
                Constant.oneSyncOver = false;
            }
        });
    }

    /**
     * WakeUp counts as sleep here, so waking does not trigger the reset in the loop above, though
     * its time is added to neither total.
     */
    private boolean isSleepType(BongBlock block) {
        return block.getSportType() == SportType.LightSleep
                || block.getSportType() == SportType.DeepSleep
                || block.getSportType() == SportType.WakeUp;
    }

    /**
     * Queues a day record with steps, distance in metres and energy in thousandths; the day string
     * is final because the response listener stores it.
     */
    public void saveSportRequest(final String currDay, String data, String kal, String meter) {
        // Set before queuing, for both sport and sleep uploads; nothing in this service clears it.
        Constant.isrequestsavesleep = true;
        SetDayRecordRequest setDayRecordRequest = new SetDayRecordRequest(currDay, data, meter, kal, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                Log.e("我是插入运动数据接口返回的json：", json.toString());
                // state "0" marks a successful upload
                if (!"".equals(json.optString("state")) && "0".equals(json.optString("state"))){
                    SharedPreferences sp = MyApplication.getInstance().getSp();
                    SharedPreferences.Editor edit =  sp.edit();
                    // Only a state "0" reply records the day, so a failed or rejected upload
                    // leaves the marker unchanged and a later sync can try that day again.
                    edit.putString("last_post_hisdata", currDay);
                    edit.commit();
                }else if(!"".equals(json.optString("state")) && "1".equals(json.optString("state"))){
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是插入运动数据接口返回error：", error.toString() + error.getMessage());
            }
        }, getBaseContext());

        // Tagging with the base context lets Volley's cancelAll(tag) drop these requests by
        // context.
        setDayRecordRequest.setTag(getBaseContext());
        // Relies on BaseFragment having already created its static request queue before any sync
        // completes.
        BaseFragment.mRequestQueue.add(setDayRecordRequest);
    }

    public void saveSleepRequest(Sleep sleep, final String day) {
        Constant.isrequestsavesleep = true;
        SetSleepRequest setSleepRequest = new SetSleepRequest(sleep, day, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                Log.e("SetSleepRequest json：", json.toString());
                    //上次上传睡眠数据的日期
                SharedPreferences sp = MyApplication.getInstance().getSp();
                SharedPreferences.Editor edit =  sp.edit();
                edit.putString("uploadDay", day);
                edit.commit();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("saveSleep返回error：", error.toString() + error.getMessage());

            }
        }, getBaseContext());

        setSleepRequest.setTag(getBaseContext());
        BaseFragment.mRequestQueue.add(setSleepRequest);
    }

}
