/*
 * Turns a batch of raw activity and heart-rate records into stored rows, runs the BongAlg
 * computation over a window of stored samples, and saves the resulting blocks and curves. Data
 * goes from the byte lists through RawDataConverter into the raw-data table. It is then read back
 * as one time window, split into parallel arrays for BongAlg, and comes back as block and curve
 * arrays that are written to their tables. BongAlg is driven only through static calls, so inputs
 * must be set before computeResult() and results read before the closing clear().
 */
package cn.dalrerel.sdk.bong;

import android.text.TextUtils;
import android.util.Log;

import cn.dalrerel.bong.sdk.BongAlg;
import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.AppLogger;
import cn.dalrerel.sdk.UserManager;
import cn.dalrerel.sdk.data.raw.RawDataConverter;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBCurveDao;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.db.DBRawDataDao;
import cn.dalrerel.sdk.db.DBWaitingBlock;
import cn.dalrerel.sdk.db.DBWaitingBlockDao;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.User;
import cn.dalrerel.sdk.pm.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BongDataProcessor {

    public static final String TAG = "e";

    /**
     * Needs a non-null listRawData; low and high are Unix seconds. Returns null when the window
     * query returns null, when the user or their gender, weight or height is missing, or when
     * computation fails; the raw rows are saved even then.
     */
    public static List<BongBlock> handleRspList(List<byte[]> listRawData, List<byte[]> listHrData, long low, long high) {

        // A null heart-rate list becomes empty so the size log and the converter still get a list.
        if (listHrData == null) {
            listHrData = new ArrayList<>();
        }


        AppLogger.debug(TAG, "handleRspList start = [" + new Date(high * 1000) + "] end = [" + new Date(low * 1000) + "] raw_len = [" + listRawData.size() + "] heart_len = [" + listHrData.size() + "]");

        // The window runs from six hours (21600 s) before high up to low; with high = 100000 the
        // lower bound is 78400.
        long dayMaxTimeStamp = low;
        long dayMinTimeStampPlus = high - TimeUnit.HOURS.toSeconds(6);


        List<DBRawData> converted = RawDataConverter.toRawData(listRawData, listHrData);
        DaoManager.getRawDataDao().insertOrReplaceInTx(converted);
        // Raw rows older than six days before high are purged after the insert, so the table keeps
        // only recent history.
        DaoManager.getRawDataDao().queryBuilder().where(DBRawDataDao.Properties.Timestamp.lt(high - TimeUnit.DAYS.toSeconds(6))).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        // Ascending order matters because the trim below keeps the tail of this list as the newest
        // samples.
        List<DBRawData> listData = DaoManager.getRawDataDao().queryBuilder().where(DBRawDataDao.Properties.Timestamp.ge(dayMinTimeStampPlus),
                DBRawDataDao.Properties.Timestamp.le(dayMaxTimeStamp)).orderAsc(DBRawDataDao.Properties.Timestamp).build().forCurrentThread().list();

        // Resets BongAlg before any input is set, so the run starts empty.
        BongAlg.clear();

        if (listData == null) {
            return null;
        }

        // keep at most the newest 4319 samples
        listData = listData.subList(listData.size() > 4319 ? listData.size() - 4319 : 0, listData.size());

        // Each array has one slot per sample; with 5000 rows the trim starts at index 681, leaving
        // 4319.
        long[] timeStamp = new long[listData.size()];
        short[] quiet = new short[listData.size()];
        short[] alert = new short[listData.size()];
        short[] move = new short[listData.size()];
        short[] walk = new short[listData.size()];
        short[] run = new short[listData.size()];
        short[] swim = new short[listData.size()];
        short[] bongflag = new short[listData.size()];
        short[] chargeflag = new short[listData.size()];
        short[] steps = new short[listData.size()];
        int[] amp = new int[listData.size()];
        int[] heartRate = new int[listData.size()];

        for (int i = 0; i < listData.size(); i++) {

            DBRawData data = listData.get(i);
            // Null columns are read as 0 so every index holds a value.
            timeStamp[i] = data.getTimestamp() == null ? 0 : data.getTimestamp().intValue();
            quiet[i] = data.getQuiet() == null ? 0 : data.getQuiet().shortValue();
            alert[i] = data.getAlert() == null ? 0 : data.getAlert().shortValue();
            move[i] = data.getMove() == null ? 0 : data.getMove().shortValue();
            walk[i] = data.getWalk() == null ? 0 : data.getWalk().shortValue();
            run[i] = data.getRun() == null ? 0 : data.getRun().shortValue();
            swim[i] = data.getSwim() == null ? 0 : data.getSwim().shortValue();
            bongflag[i] = data.getBongflag() == null ? 0 : data.getBongflag().shortValue();
            chargeflag[i] = data.getChargeflag() == null ? 0 : data.getChargeflag().shortValue();
            steps[i] = data.getSteps() == null ? 0 : data.getSteps().shortValue();
            amp[i] = data.getAmp() == null ? 0 : data.getAmp().intValue();
            heartRate[i] = data.getHeartrate() == null ? 0 : data.getHeartrate().intValue();

        }

        AppLogger.debug(TAG, "handleRspList set raw data and heart len = " + listData.size());
        BongAlg.setRawData(timeStamp, quiet, alert, move, walk, run, swim, bongflag, chargeflag, steps, amp);
        // Heart rates get the same timestamp array, so they line up with the raw samples by index.
        BongAlg.setHeartData(timeStamp, heartRate);


        //set user info
        User user = UserManager.getUser();
        if (user == null) {
            return null;
        }

        // uid is always passed as 0.
        int uid = 0;
        // Gender, weight and height are required; a weight or height of 0 counts as missing.
        if (user.getGender() == null || user.getWeight() == 0 || user.getHeight() == 0) {
            Log.e(TAG, "handleRspList user info missing");
            return null;
        }
        AppLogger.debug(TAG, "handleRspList uid:" + uid + " gender:" + user.getGender() + " weight:" + user.getWeight() + " height:" + user.getHeight());
        // Gender maps to 1 only when it is "1" after trimming, so " 1 " gives 1 and any other text
        // gives 0; weight is truncated to int.
        BongAlg.setUserInfo(uid, user.getHeight(), TextUtils.equals("1", user.getGender().trim()) ? 1 : 0, (int) user.getWeight());

        // Waiting blocks are picked by start_time within the same window as the raw samples.
        List<DBWaitingBlock> listWaitingBlock = DaoManager.getWaitingBlockDao().queryBuilder().where(
                DBWaitingBlockDao.Properties.Start_time.ge(dayMinTimeStampPlus),
                DBWaitingBlockDao.Properties.Start_time.le(dayMaxTimeStamp)
        ).build().forCurrentThread().list();
        // An empty result still sets zero-length arrays.
        if (listWaitingBlock != null) {
            long[] start_time = new long[listWaitingBlock.size()];
            long[] end_time = new long[listWaitingBlock.size()];
            int[] present_type = new int[listWaitingBlock.size()];
            for (int i = 0; i < listWaitingBlock.size(); i++) {
                DBWaitingBlock block = listWaitingBlock.get(i);
                start_time[i] = block.getStart_time() == null ? 0 : block.getStart_time();
                end_time[i] = block.getEnd_time() == null ? 0 : block.getEnd_time();
                present_type[i] = block.getPresent_type() == null ? 0 : block.getPresent_type();
            }
            AppLogger.debug(TAG, "handleRspList set block state len = " + listWaitingBlock.size());
            BongAlg.setBlockState(start_time, end_time, present_type);
        }

        AppLogger.debug(TAG, "handleRspList set last report timestamp");
        // high is passed as the last report time.
        BongAlg.setLastReportTimestamp(high);

        AppLogger.debug(TAG, "handleRspList compute result");
        // On failure nothing is written to the block or curve tables.
        if (!BongAlg.computeResult()) {

            Log.e(TAG, "handleRspList compute result failure");
            return null;
        }

        AppLogger.debug(TAG, "handleRspList computeResult success");
        int bl = BongAlg.getResultBlockLen();
        int cl = BongAlg.getResultCurveLen();
        AppLogger.debug(TAG, "handleRspList bl = " + bl + " cl = " + cl);

        List<DBBongBlock> localBongBlockList = new ArrayList<>(bl);
        List<DBCurve> curveEntities = new ArrayList<>(cl);

        long[] curveTimeStamp = BongAlg.getCurveTimeStamp();
        short[] curveSteps = BongAlg.getCurveSteps();
        short[] curveSwings = BongAlg.getCurveSwings();
        short[] curveEnergy = BongAlg.getCurveEnergy();

        // minstart tracks the earliest curve time; with cl = 0 it stays Long.MAX_VALUE, so the
        // later curve delete matches no time below that value.
        long minstart = Long.MAX_VALUE;
        for (int i = 0; i < cl; i++) {
            DBCurve entity = new DBCurve();
            entity.setTime(curveTimeStamp[i]);
            // Energy arrives in hundredths: 250 becomes 2.5.
            entity.setEnergy(curveEnergy[i] * 1.0f / 100);
            entity.setSteps((int) curveSteps[i]);
            entity.setSwings((int) curveSwings[i]);
            if (minstart > entity.getTime()) {
                minstart = entity.getTime();
            }
            curveEntities.add(entity);
        }


        long[] startTimeStamp = BongAlg.getBlockStartTimeStamp();
        long[] endTimeStamp = BongAlg.getBlockEndTimeStamp();
        int[] pt = BongAlg.getBlockPresentType();
        int[] energy = BongAlg.getBlockEnergy();
        int[] steps1 = BongAlg.getBlockSteps();
        int[] distance = BongAlg.getBlockDistance();
        int[] swings1 = BongAlg.getBlockSwings();
        int[] cycles = BongAlg.getBlockCycles();

        for (int i = 0; i < bl; i++) {

            DBBongBlock bongBlock = new DBBongBlock();
            bongBlock.setStart_time(startTimeStamp[i]);
            bongBlock.setEnd_time(endTimeStamp[i]);
            bongBlock.setPresent_type(pt[i]);
            bongBlock.setEnergy(energy[i] * 1.0f / 100);
            bongBlock.setSteps(steps1[i]);
            // Integer division drops the remainder: 12345 becomes 123.
            bongBlock.setDistance(distance[i] / 100);
            bongBlock.setSwings(swings1[i]);
            bongBlock.setCycles(cycles[i]);
            // Each new block starts as not uploaded.
            bongBlock.setIs_uploaded(false);

            localBongBlockList.add(bongBlock);
            AppLogger.debug(TAG, "handleRawData: " + LogUtil.formatBongBlock(bongBlock));
        }

        BongBlockHelper.replaceBlocks(localBongBlockList);
        // Curve rows from minstart on are deleted before the insert, so recomputed points replace
        // that range while earlier rows stay.
        DaoManager.getCurveDao().queryBuilder().where(DBCurveDao.Properties.Time.ge(minstart)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        AppLogger.info(TAG, "minStartTime: " + new Date(minstart * 1000));
        DaoManager.getCurveDao().insertOrReplaceInTx(curveEntities);

        // Clears BongAlg once every result array has been read.
        BongAlg.clear();

        return BongBlockLoader.toBongBlocks(localBongBlockList);

    }
}
