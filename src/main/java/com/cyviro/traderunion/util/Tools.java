/*
 * Static helpers for a phone app, in four groups. The first does date arithmetic on yyyy-MM-dd
 * strings, builds day-boundary timestamps, stamps sport records with local dates and folds sleep
 * totals into day summaries. The second queries the device and system: network, services, process,
 * version, screen size and Bluetooth. The third captures screenshots and compresses images. The
 * fourth keeps JSON lists in the shared preferences from MyApplication under the keys HIS_SPORT
 * and UnReadMsg, and a loading dialog in Constant.kai_dlg. Each list method does a full
 * read-modify-write of one preference string, so the save, remove and get calls only see each
 * other's effects once commit() has returned; showNetDialog and dismissNetDialog must be paired
 * because they share that one dialog field.
 */
package com.cyviro.traderunion.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.mimetra.band.dto.DaySynopic;
import com.mimetra.band.dto.SleepData;
import com.mimetra.band.dto.SportRecord;
import com.mimetra.band.sleep.SleepDataHelper;
import com.mimetra.band.ui.DatasProcessHelper;
import com.mimetra.utils.TimeZoneHelper;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.db.logic.DaySynopicTable;
import com.cyviro.traderunion.db.logic.UserDeviceRecord;
import com.cyviro.traderunion.module.UserInfo;
import com.nanchen.compresshelper.CompressHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
    /**
     * Log tag built from the simple class name, so it reads "Tools".
     */
    private static final String TAG = Tools.class.getSimpleName();
    /**
     * Request code handed to requestPermissions in openVersion6Permission; the activity's
     * permission-result callback receives this 0 back to identify the request.
     */
    private static final int REQUEST_FINE_LOCATION = 0;
    /**
     * Shared public formatter; SimpleDateFormat keeps parse state inside the instance, so callers
     * on different threads must not use it at the same moment.
     */
    public final static SimpleDateFormat DATE_PATTERN_sdfYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 网络是否连接
     *
     * @return
     */
    public static boolean isConnectNet(Context context) {
        // Returns true as soon as any network entry reports connected; a missing
        // ConnectivityManager or a null array both give false.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getAllNetworkInfo lists every network type the system knows, not just the active one, so
        // any connected entry is enough.
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info == null) {
            return false;
        }
        for (int i = 0; i < info.length; i++) {
            if (info[i].isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得昨天的日期
     *
     * @param dateTimes
     * @return
     */
    public static String getYesterday(String dateTimes) {
        // Moves back one calendar day and returns the result in yyyy-MM-dd form.
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(dateTimes);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        // Calendar is lenient by default, so day 0 rolls into the previous month: "2016-03-01"
        // reads day 1, sets 0 and yields "2016-02-29".
        calendar.set(Calendar.DATE, day - 1);

        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(calendar
                .getTime());
        return dayBefore;
    }

    /**
     * 日期加天数
     *
     * @param dateTimes
     * @param addDays
     * @return
     */
    public static String getDateStrAdd(String dateTimes, int addDays) {
        // Adds whole 24-hour spans in milliseconds and formats the result in the device's default
        // time zone; "2016-02-27" plus 3 gives "2016-03-01".
        Date date = null;
        SimpleDateFormat mpenttern = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = mpenttern.parse(dateTimes);
        } catch (ParseException e) {
        }
        // The millisecond product is computed in long, so a month or more does not wrap.
        Date fetureDate = new Date(date.getTime() + addDays * 24L * 60 * 60 * 1000);
        SimpleDateFormat sdf_one = new SimpleDateFormat("yyyy-MM-dd");
        String feture = sdf_one.format(fetureDate);
        return feture;
    }

    /**
     * 日期减天数
     *
     * @param dateTimes
     * @param addDays
     * @return
     */
    public static String getDateStrJian(String dateTimes, int addDays) {
        // Mirror of getDateStrAdd that subtracts instead; a negative count therefore moves
        // forward, so "2016-03-01" with -1 gives "2016-03-02".
        Date date = null;
        SimpleDateFormat mpenttern = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = mpenttern.parse(dateTimes);
        } catch (ParseException e) {
        }
        // Same long arithmetic as in getDateStrAdd.
        Date fetureDate = new Date(date.getTime() - addDays * 24L * 60 * 60 * 1000);
        SimpleDateFormat sdf_one = new SimpleDateFormat("yyyy-MM-dd");
        String feture = sdf_one.format(fetureDate);
        return feture;
    }

    /**
     * 字符串为null或空时返回true
     *
     * @param value
     * @return
     */
    public static boolean isEmptyString(final String value) {
        // Only null and the zero-length string count as empty; a string of spaces such as " "
        // returns false.
        if (value == null) {
            return true;
        }
        if ("".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户某天0时的UTC时间 例如，传进来 2016-02-11
     *
     * @return 格式：yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String getstartDateTimeUTC(String localDate, boolean istime) {
        // Parses with SleepDataHelper's formatter rather than this class's own, steps back one or
        // two days, appends " 23:59:59.999" and returns whatever
        // TimeZoneHelper.__getUTC0FromLocalTime makes of it; a ParseException yields "".
        Log.e(TAG, "转换前的时间:" + localDate);
        String localStartTime = "";
        GregorianCalendar gc = new GregorianCalendar();
        try {
            gc.setTime(SleepDataHelper.DATE_PATTERN_sdfYYMMDD.parse(localDate));
            // 时区偏移为正且istime为true时多减一天
            if (TimeZone.getDefault().getRawOffset() > 0 && istime) {
                // Example: "2016-02-11" on a device at UTC+8 with istime true passes "2016-02-09
                // 23:59:59.999" on. The raw offset ignores daylight saving, so a zone counts as
                // positive only by its standard offset.
                gc.add(Calendar.DATE, -2);
            } else {
                // Reached when istime is false or the zone is at or behind UTC; "2016-02-11"
                // becomes "2016-02-10 23:59:59.999".
                gc.add(Calendar.DATE, -1);
            }
            String localStartTime1 = SleepDataHelper.DATE_PATTERN_sdfYYMMDD.format(gc.getTime());
            Log.e(TAG, "转换后的时间1:" + localStartTime1);
            localStartTime = TimeZoneHelper.__getUTC0FromLocalTime("yyyy-MM-dd HH:mm:ss.SSS", localStartTime1 + " 23:59:59.999");
            Log.e(TAG, "转换后的时间2:" + localStartTime);
        } catch (ParseException e) {
            Log.w(TAG, e.getMessage(), e);
            localStartTime = "";
        }
        return localStartTime;
    }

    /**
     * 获得那天的的24时，应该是第二天的0时 例如，传进来 2016-02-11
     *
     * @return 格式：yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String getendDateTimeUTC(String localDate, boolean istime) {
        // With istime true, returns the next day at local midnight and does no zone conversion, so
        // "2016-02-11" becomes "2016-02-12 00:00:00.000". With istime false, it returns the
        // TimeZoneHelper result for the given day at midnight; a ParseException leaves "".
        String localEndTime = "";
        try {
            if (istime) {
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTime(SleepDataHelper.DATE_PATTERN_sdfYYMMDD.parse(localDate));
                gc.add(Calendar.DATE, 1);
                localEndTime = SleepDataHelper.DATE_PATTERN_sdfYYMMDD.format(gc.getTime()) + " 00:00:00.000";
            } else {
                // The pattern passed here has no millisecond field, unlike the one
                // getstartDateTimeUTC passes, although the appended time text still carries
                // ".000".
                localEndTime = TimeZoneHelper.__getUTC0FromLocalTime("yyyy-MM-dd HH:mm:ss", localDate + " 00:00:00.000");
            }

            System.out.println("endTimeUTC---->" + localEndTime);
        } catch (ParseException e) {
            Log.w(TAG, e.getMessage(), e);
        }
        return localEndTime;
    }

    /**
     * Returns a new list that holds the same records.
     */
    public static List<SportRecord> doSportRecordLocalDate(List<SportRecord> sportdatas) {
        List<SportRecord> list = new ArrayList<SportRecord>();
        SimpleDateFormat sdfYYYYMMDDHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // start_time is read as a UTC wall-clock time and then formatted in the device zone. For
        // example, "2016-02-10 20:00:00" at UTC+8 becomes local date "2016-02-11".
        sdfYYYYMMDDHHmmss.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdfYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
        for (SportRecord sportRecord : sportdatas) {
            // Each record is stamped with the local date of its own start time, which is UTC.
            // The caller's records are changed in place, and the returned list holds the same
            // objects.
            try {
                sportRecord.setLocalDate(sdfYYYYMMDD.format(sdfYYYYMMDDHHmmss.parse(sportRecord.getStart_time())));
            } catch (ParseException e) {
                // A record whose start_time fails to parse keeps its old local date and is still
                // added to the list.
                Log.w(TAG, e.getMessage(), e);
            }
            list.add(sportRecord);
        }
        return list;
    }

    /**
     * Loads stored sport history for uid between startDate and endDate, turns it into one
     * DaySynopic per day, then for each day loads that day's sleep history and writes deep and
     * total sleep minutes into the summary as strings.
     */
    public static List<DaySynopic> calculateDaySynopic(String uid, String startDate, String endDate) {
        // Both stores are fetched through getInstance(null); passing null relies on their having
        // been set up earlier with a real context.
        UserDeviceRecord ur = UserDeviceRecord.getInstance(null);
        DaySynopicTable.getInstance(null);
        List<DaySynopic> daysynopiccs = DatasProcessHelper.convertSportDatasToSynopics(ur.findHistoryForSleepCalculate_l(null, uid, startDate, endDate));
        for (DaySynopic daySynopic : daysynopiccs) {
            SleepData sleepData = DatasProcessHelper.parseReportForDaySleepDataFromServer(ur.findSleepHistoryForSleepCalculate_l(null, uid, daySynopic.getData_date()), daySynopic.getData_date());
            // the sleep data is in hours
            daySynopic.setDeepSleepMiute(Math.round(sleepData.getDeepSleep() * 60) + "");
            daySynopic.setSleepMinute(Math.round(sleepData.getSleep() * 60) + "");
        }
        return daysynopiccs;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's UTF-8 bytes; both checked
     * exceptions are turned into RuntimeException because every Java platform must provide MD5 and
     * UTF-8.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so a byte 0x0a would print as "a"; padding
            // keeps every byte at two digits, giving "0a".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 截屏
     */
    public static void saveCurrentImage(Activity a) {
        // Captures the window's root view through its drawing cache and writes it as
        // screenshot.png under the app's external files folder "flower", replacing any earlier
        // file; errors are only logged.
        Bitmap bitmap = Bitmap.createBitmap(a.getWindow().getDecorView()
                .getRootView().getWidth(), a.getWindow().getDecorView()
                .getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        View decorview = a.getWindow().getDecorView().getRootView();
        // Dropping the old cache before rebuilding makes the capture show the screen as it is now
        // rather than an earlier cached frame.
        decorview.destroyDrawingCache();
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        bitmap = decorview.getDrawingCache();
        final File file = a.getExternalFilesDir("flower");
        if (!file.exists()) {
            file.mkdir();
        }
        final File filepart2 = new File(file.getPath() + "/screenshot.png");
        BufferedOutputStream outStream;
        try {
            outStream = new BufferedOutputStream(new FileOutputStream(filepart2));
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            Log.i("Show", e.toString());
        }
    }

    /**
     * Writes the root view's drawing cache to Constant.commonPath + "screenshot.png", creating
     * every missing parent folder; all failures are swallowed without logging.
     */
    public static void saveCurrentImage5(Activity a) {
        Bitmap bitmap = Bitmap.createBitmap(a.getWindow().getDecorView()
                .getRootView().getWidth(), a.getWindow().getDecorView()
                .getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        View decorview = a.getWindow().getDecorView().getRootView();
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        bitmap = decorview.getDrawingCache();
        String fileName = Constant.commonPath;
        File file;
        FileOutputStream fileOutputStream;
        try {
            File filepart2 = new File(fileName);
            // The name is joined without a separator, so Constant.commonPath must end with "/" for
            // the file to land inside that folder.
            String filename = fileName + "screenshot.png";
            file = new File(filename);
            if (!filepart2.exists()) {
                filepart2.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception ex) {

        }
    }

    /**
     * 以通知方式播放系统默认提示音
     *
     * @param context
     * @return 通知ID
     */
    public static int playSound(Context context) {
        // Posts an empty notification that only carries the default sound. The ID is drawn from a
        // time-seeded Random in [0, Integer.MAX_VALUE), so successive calls rarely replace each
        // other, and it is returned so the caller can cancel that notification.
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.defaults = Notification.DEFAULT_SOUND;

        Random random = new Random(System.currentTimeMillis());
        int notificationID = random.nextInt(Integer.MAX_VALUE);
        manager.notify(notificationID, notification);
        return notificationID;
    }

    /**
     * Starts the default ringtone looping and a repeating vibration at once; this method keeps no
     * reference to either, so both run until something else stops them.
     */
    public static void playSound2(final Context context) {
        MediaPlayer mediaPalyer = MediaPlayer.create(context,
                getSystemDefultRingtoneUri(context));
        mediaPalyer.setLooping(true);
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 1000, 100, 1000}; // 停止 开启 停止 开启
        // Repeat index 2 means: wait 100 ms, buzz 1000 ms, then loop over elements 2 and 3 (100 ms
        // off, 1000 ms on) forever.
        vibrator.vibrate(pattern, 2);
        try {
            // MediaPlayer.create hands back a player that is already prepared, so this call can
            // raise IllegalStateException, which is caught and ignored before start().
            mediaPalyer.prepare();
        } catch (IllegalStateException e) {
        } catch (IOException e) {
        }
        mediaPalyer.start();
    }

    /**
     * 获取手机系统默认来电铃声路径
     *
     * @param context
     * @return
     */
    public static Uri getSystemDefultRingtoneUri(Context context) {
        // TYPE_RINGTONE picks the incoming-call ringtone set for the device, not the notification
        // sound; the result can be null if no ringtone is set.
        return RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_RINGTONE);
    }

    /**
     * 如果服务已经开启，则返回true
     *
     * @param context
     * @param className
     * @return
     */
    public static boolean isServiceRunning(Context context, String className) {
        // Looks through at most 200 running services and needs an exact match on the fully
        // qualified class name; an empty list gives false.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(200);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /**
     * 将byte[] 转成16进制字符串
     *
     * @param b
     * @return
     */
    public static String bytesToHexString(byte[] b) {
        // Produces two uppercase hex digits per byte, with no separators: {0x0A, 0xFF} gives
        // "0AFF". The buffer size is only a starting capacity and grows as needed.
        StringBuffer result = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
            String temp = Integer.toHexString(b[i] & 0xFF);
            // append(0) adds the character "0" as the padding digit for values below 0x10.
            if (temp.length() < 2) result.append(0);
            result.append(temp.toUpperCase());//大写
        }
        return result.toString();
    }

    /*保留一位小数*/
    public static String stringToFloat(String string) {
        // Cuts, without rounding, to one digit after the point: "3.87" gives "3.8", "0.04" gives
        // "0", "5" stays "5" and "" gives "0". The input must not be null, because the contains
        // call sits outside the try block.
        String result = "";

        if ("".equals(string)) {
            result = "0";
            return result;
        }
        String sosr = string;
        if (!sosr.contains(".")) {
            // a whole number has no decimals to cut
            result = sosr;
            return result;
        }
        try {
            // 是否为0.0
            String jd = sosr.substring(0, sosr.indexOf(".") + 2);
            if ("0.0".equals(jd)) {
                result = "0";
                return result;
            }
            result = sosr.substring(0, sosr.indexOf(".") + 2);
        } catch (Exception e) {
            result = "0";
            return result;
        }
        return result;

    }

    /**
     * 距给定时间是否已超过30min
     */
    public static boolean comparToTimeBetween20min(Calendar calendar) {

        // A null calendar counts as already past the limit and returns true.
        if (calendar == null || Calendar.getInstance() == null) {

            return true;
        } else {

            // 距离
            long cha;
            try {
                SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long time_calen = calendar.getTimeInMillis();
                // 现在的时间
                long time_current = Calendar.getInstance().getTimeInMillis();

                // Integer division truncates to whole minutes: 30 min 59 s gives 30, which is not
                // above 30, so the result is false, while 31 min gives true. A calendar in the
                // future gives a negative value and false.
                cha = (time_current - time_calen) / (1000 * 60);
            } catch (Exception ex) {
                Log.e("-------aa", ex.getMessage());
                return false;
            }

            // 是否超过了30min
            if (cha > 30) {

                return true;
            } else {

                return false;
            }
        }
    }


    /**
     * 将历史运动数据缓存
     */
    public static void saveHisSportData(String date, long step, long dis, long cal) {
        // Appends {date, step, dis, cal} to the list stored as {"HIS_SPORT":[...]} in preference
        // HIS_SPORT and commits synchronously. Stored text that fails to parse is replaced by a
        // fresh list holding only this entry.
        SharedPreferences sp = MyApplication.getInstance().getSp();
        JSONArray array = null;
        if (isEmptyString(sp.getString("HIS_SPORT", ""))) {
            array = new JSONArray();
        } else {
            JSONObject jo;
            try {
                jo = new JSONObject(sp.getString("HIS_SPORT", ""));
                array = jo.optJSONArray("HIS_SPORT");
            } catch (JSONException e) {
                array = new JSONArray();
            }
        }
        // 封装JSON
        JSONObject jo;
        jo = new JSONObject();
        try {
            jo.put("date", date);
            jo.put("step", step);
            jo.put("dis", dis);
            jo.put("cal", cal);
        } catch (JSONException e1) {
        }
        boolean result = false;
        // The new entry counts as a duplicate when an existing one has the same non-empty date. In
        // that case nothing is replaced, so the first values saved for a date stay until
        // removeHisSportDataByData clears them.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject job = (JSONObject) array.opt(i);
                if (!isEmptyString(jo.optString("date")) && !isEmptyString(job.optString("date"))) {
                    if (jo.optString("date").equals(job.optString("date"))) {
                        result = true;
                    }
                }
            }
        } else {
            if (array != null && array.length() > 0) {
                result = false;
            } else {
                result = false;
            }
        }
        if (!result) {
            // Reached with no duplicate, including the empty-list case; the whole list is then
            // written back even when nothing changed.
            array.put(jo);
        }
        JSONObject jo2 = new JSONObject();
        try {
            jo2.put("HIS_SPORT", array);
            SharedPreferences.Editor editor = sp
                    .edit();
            editor.putString("HIS_SPORT", jo2.toString());
            editor.commit();
        } catch (JSONException e) {
        }

    }

    /**
     * 删除历史缓存
     *
     * @param date
     */
    public static void removeHisSportDataByData(String date) {
        // Rewrites HIS_SPORT keeping entries whose date differs from the given one; entries with
        // an empty date are dropped as well. Unparseable stored text, or an exception such as a
        // null date, leaves the preference untouched.
        SharedPreferences sp = MyApplication.getInstance().getSp();
        if (isEmptyString(sp.getString("HIS_SPORT", ""))) {
        } else {
            JSONArray array = null;
            try {
                JSONObject jo = new JSONObject(sp.getString("HIS_SPORT", ""));
                array = jo.optJSONArray("HIS_SPORT");
            } catch (JSONException e) {
                return;
            }
            if (array != null && array.length() != 0) {
                JSONArray newArray = new JSONArray();
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject job = (JSONObject) array.opt(i);
                        if (!isEmptyString(job.optString("date"))) {
                            // For example, removing "2016-02-11" from entries for the 10th, 11th
                            // and 11th leaves only the 10th, because every match is removed, not
                            // just the first.
                            if (!date.equals(job.optString("date"))) {
                                newArray.put(job);
                            }
                        }
                    }
                    JSONObject jo2 = new JSONObject();
                    try {
                        jo2.put("HIS_SPORT", newArray);
                        SharedPreferences.Editor editor = sp
                                .edit();
                        editor.putString("HIS_SPORT", jo2.toString());
                        editor.commit();
                    } catch (JSONException e) {
                    }
                } catch (Exception ex) {

                }


            } else {

            }
        }
    }

    /**
     * 清除本地手机connect记录
     */
    public static void removeLocalBle() {
        // Unpairs each bonded Bluetooth device whose name contains "Air" (case-sensitive) by
        // calling the hidden removeBond method through reflection. Devices without a name are
        // skipped, and reflection failures are ignored device by device.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices.size() > 0) {

                for (BluetoothDevice bluetoothDevice : bondedDevices) {
                    if (!isEmptyString(bluetoothDevice.getName()))
                        if (bluetoothDevice.getName().contains("Air")) {
                            try {
                                Method m = bluetoothDevice.getClass().getMethod("removeBond", (Class<?>[]) null);
                                m.invoke(bluetoothDevice, (Object[]) null);
                            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {

                            }
                        }
                }
            }
        }
    }

    /**
     * Returns the package's versionName, or "1.0" if the package lookup throws.
     */
    public static String getVersion(Context context) {
        String version = "1.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 用浏览器打开链接
     *
     * @param context
     * @param url     链接地址
     */
    public static void comeToOutInInternet(Context context, String url) {
        // Opens the URL with ACTION_VIEW; any failure is swallowed, such as no app handling the
        // link, or a non-Activity context used without FLAG_ACTIVITY_NEW_TASK.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 获取当前系统的API版本
     *
     * @return
     */
    public static int getAPIVersion() {
        // Build.VERSION.SDK is the API level as text; a value that is not a number leaves 0.
        int currentapiVersion = 0;
        try {
            currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return currentapiVersion;
    }

    /**
     * 版本比较
     *
     * @param v1
     * @param v2
     * @return
     * @throws Exception
     */
    public static int compareAppVersion(String v1, String v2) throws Exception {
        // Compares dot-separated parts left to right, and only the sign of the result matters. A
        // longer part counts as larger; parts of equal length are compared as text, which matches
        // numeric order for digit-only parts without leading zeros. For example, "1.10.0" against
        // "1.9.3" gives a positive result from the second part.
        if (v1 == null || v2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArr1 = v1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArr2 = v2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        // The assignments inside the condition keep the first non-zero difference when the loop
        // stops early.
        while (idx < minLength
                && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {
            ++idx;
        }
        // When all shared parts match, the one with more parts is larger: "1.2" against "1.2.0"
        // gives -1.
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }

    /**
     * Today's date as yyyy-MM-dd in the device's default time zone.
     */
    public static String getLocalDate() {
        SimpleDateFormat sdfYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdfYYYYMMDD.format(date);
    }

    /**
     * On API 23 and above, asks for coarse location when it is not yet granted; the answer arrives
     * later in the activity's permission-result callback with request code 0, not as a return
     * value here.
     */
    public static void openVersion6Permission(Activity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_FINE_LOCATION);
                ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_CONTACTS);
            }
        } else {

        }
    }

    /**
     * 开启蓝牙
     */
    public static void openBlueTooth(Activity mactivity) {
        // 1、获取蓝牙适配器
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, only a toast is shown. When the adapter is off, the system enable
        // prompt starts with request code 1, and the user's choice comes back through
        // onActivityResult. When it is already on, nothing happens.
        if (null == mAdapter) {
            Toast.makeText(mactivity, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
        } else {
            // 开启蓝牙
            if (mAdapter.isEnabled() == false) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mactivity.startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * 获取当前进程的进程名
     *
     * @param context
     * @return
     */
    public static String getCurProcessName(Context context) {

        // Finds this process's name by matching its pid among the running app processes; returns
        // null when no entry matches.
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return null;

    }


    /**
     * 获取屏幕宽
     *
     * @param activity
     * @return
     */
    public static int getWindowWidth(Context activity) {
        // The Context must really be an Activity, or the cast throws ClassCastException; returns
        // the default display's width in pixels.
        WindowManager wm = ((Activity) activity).getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return width;
    }

    /**
     * 获取屏幕高
     *
     * @param activity
     * @return
     */
    public static int getWindowHeight(Context activity) {
        // Same Activity precondition as getWindowWidth; returns the default display's height in
        // pixels.
        WindowManager wm = ((Activity) activity).getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 写入用户(本地/服务器)信息
     *
     * @param js  用户资料
     * @param js2 含用户id的数据
     */
    public static void setApplicationUserInfo(JSONObject js, JSONObject js2) {
        // Replaces the global Constant.userInfo only when both objects are non-null. The id comes
        // from js2 and every other field from js; some keys differ from the setters, e.g.
        // avatar_url to ava, birthday to date and gender to sex. Any missing key becomes "".
        if (js != null && js2 != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setId(js2.optString("id"));
            userInfo.setAva(js.optString("avatar_url"));
            userInfo.setName(js.optString("nickname"));
            userInfo.setPhone(js.optString("mobile"));
            userInfo.setDate(js.optString("birthday"));
            userInfo.setEmail(js.optString("email"));
            userInfo.setHeight(js.optString("height"));
            userInfo.setSex(js.optString("gender"));
            userInfo.setWeight(js.optString("weight"));
            userInfo.setSign(js.optString("sign"));
            userInfo.setBmi(js.optString("bmi"));
            Constant.userInfo = userInfo;
        }
    }

    /**
     * 本地未读消息
     *
     * @param msg
     */
    public static void saveUnReadMsg(String msg) {
        // Appends a message to the list stored as {"UnReadMsg":[...]}. A msg that is not a JSON
        // object returns before anything is written, leaving stored data as it was.
        SharedPreferences sp = MyApplication.getInstance().getSp();
        JSONArray array = null;
        if (isEmptyString(sp.getString("UnReadMsg", ""))) {
            array = new JSONArray();
        } else {
            JSONObject jo;
            try {
                jo = new JSONObject(sp.getString("UnReadMsg", ""));
                array = jo.optJSONArray("UnReadMsg");
            } catch (JSONException e) {
                array = new JSONArray();
            }
        }
        // 封装JSON
        JSONObject jo;
        try {
            jo = new JSONObject(msg);
        } catch (JSONException e1) {
            return;
        }
        boolean result = false;
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject job = (JSONObject) array.opt(i);
                // A duplicate needs the same id and the same groupId, all four non-empty; a
                // message lacking either field is never treated as a duplicate and is always
                // appended.
                if (!isEmptyString(jo.optString("id"))
                        && !isEmptyString(job.optString("id"))
                        && !isEmptyString(job.optString("groupId"))
                        && !isEmptyString(jo.optString("groupId"))
                ) {
                    if (jo.optString("id").equals(job.optString("id"))
                            && jo.optString("groupId").equals(job.optString("groupId"))
                    ) {
                        result = true;
                    }
                }
            }
        } else {
            if (array != null && array.length() > 0) {
                result = false;
            } else {
                result = false;
            }
        }
        if (!result) {
            array.put(jo);
        }
        JSONObject jo2 = new JSONObject();
        try {
            jo2.put("UnReadMsg", array);
            SharedPreferences.Editor editor = sp
                    .edit();
            editor.putString("UnReadMsg", jo2.toString());
            editor.commit();
        } catch (JSONException e) {
        }

    }


    /**
     * 删除已读历史缓存
     *
     * @param id
     * @param groupId
     */
    public static void removeHisReadMsg(String id, String groupId) {
        // Keeps only entries that have both an id and a groupId and do not match the given pair.
        // For example, removing ("5","g1") from {5,g1}, {5,g2} and {6,g1} keeps the last two,
        // while entries missing either field are dropped.
        SharedPreferences sp = MyApplication.getInstance().getSp();
        if (isEmptyString(sp.getString("UnReadMsg", ""))) {
        } else {
            JSONArray array = null;
            try {
                JSONObject jo = new JSONObject(sp.getString("UnReadMsg", ""));
                array = jo.optJSONArray("UnReadMsg");
            } catch (JSONException e) {
                return;
            }
            if (array != null && array.length() != 0) {
                JSONArray newArray = new JSONArray();
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject job = (JSONObject) array.opt(i);
                        if (!isEmptyString(job.optString("id")) && !isEmptyString(job.optString("groupId"))
                                && !(id.equals(job.optString("id")) && groupId.equals(job.optString("groupId")))
                                ) {
                            newArray.put(job);
                        }
                    }
                    JSONObject jo2 = new JSONObject();
                    try {
                        jo2.put("UnReadMsg", newArray);
                        SharedPreferences.Editor editor = sp
                                .edit();
                        editor.putString("UnReadMsg", jo2.toString());
                        editor.commit();
                    } catch (JSONException e) {
                    }
                } catch (Exception ex) {

                }


            } else {

            }
        }
    }


    /**
     * 获取未读消息（根据群id）
     *
     * @param groupId 群id
     */
    public static JSONArray getUnReadMsg(String groupId) {
        // Returns a new array of the stored entries with this groupId. It returns null when
        // nothing is stored, the text does not parse, the stored list is empty or an exception
        // occurs, and an empty array when entries exist but none match, so callers must handle
        // both.
        SharedPreferences sp = MyApplication.getInstance().getSp();
        if (isEmptyString(sp.getString("UnReadMsg", ""))) {
            return null;
        } else {
            JSONArray array = null;
            try {
                JSONObject jo = new JSONObject(sp.getString("UnReadMsg", ""));
                array = jo.optJSONArray("UnReadMsg");
            } catch (JSONException e) {
                return null;
            }
            if (array != null && array.length() != 0) {
                JSONArray newArray = new JSONArray();
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject job = (JSONObject) array.opt(i);
                        if (!isEmptyString(job.optString("groupId")) && groupId.equals(job.optString("groupId"))) {
                            newArray.put(job);
                        }
                    }
                    return newArray;
                } catch (Exception ex) {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * 随机生成六位数字
     *
     * @return
     */
    public static int getSixRandomNumber() {
        // Always returns a value from 100000 to 999999: a draw from 900000 up is kept, and any
        // other draw gets 100000 added, so 42 becomes 100042.
        int dbNum = 0;
        String s;
        // The loop runs 201 times and each pass overwrites dbNum, so only the last draw is
        // returned. Values from 900000 up can come from either branch, so they turn up twice as
        // often as any other block of 100000.
        for (int i = 0; i <= 200; i++) {
            dbNum = (int) (Math.random() * 1000000);
            s = String.valueOf(dbNum);
            if (s.length() == 6 && s.substring(0, 1).equals("9")) {
                System.out.println(dbNum);
            } else {
                dbNum = dbNum + 100000;
                System.out.println(dbNum);
            }
        }
        return dbNum;
    }

    /**
     * 对Bitmap进行压缩处理，结果保存在原目录下同名的PNG文件
     *
     * @param path Bitmap绝对路劲
     * @return
     */
    public static File getNewFile(Context context, String path) {
        // An empty path returns new File(path) unchanged. Otherwise the path is split into folder
        // and base name, e.g. "/sdcard/a/b.jpg" gives "/sdcard/a/" and "b". The last path segment
        // must contain a dot, or the substring call throws.
        File imgFile = new File(path);
        if (isEmptyString(path)) {
            return imgFile;
        }

        String fileName = path.substring(0, path.lastIndexOf("/") + 1);
        String endName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));

        // Compression settings are quality 80 and PNG format; the output goes into the source
        // file's own folder under the base name.
        imgFile = new CompressHelper.Builder(context)
                .setQuality(80)
                .setFileName(endName)
                .setDestinationDirectoryPath(fileName)
                .setCompressFormat(Bitmap.CompressFormat.PNG)
                .build()
                .compressToFile(imgFile);
        return imgFile;
    }

    /**
     * 对Bitmap进行压缩处理
     *
     * @param path    Bitmap绝对路劲
     * @param endName 处理过后要保存的文件名
     * @return
     */
    public static File getNewFile(Context context, String path, String endName) {
        // Unlike the two-argument form, there is no empty-path check and the output goes to
        // Constant.commonPath + "/temp/takephoto/" under the caller's endName.
        File imgFile = new File(path);

        imgFile = new CompressHelper.Builder(context)
                .setQuality(80)
                .setFileName(endName)
                .setDestinationDirectoryPath(Constant.commonPath + "/temp/takephoto/")
                .setCompressFormat(Bitmap.CompressFormat.PNG)
                .build()
                .compressToFile(imgFile);
        return imgFile;
    }

    /**
     * Reads the file-path column for a content URI and returns null when the query gives no cursor
     * or no rows.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String result;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(column_index);
            cursor.close();
        } else {
            result = null;
        }
        return result;
    }

    public static void deleteCurrentImage() {

    }

    /**
     * Returns the app label resolved through its resource ID, or "" if the package is not found.
     * The label must be a string resource, since a resource ID of 0 makes getString throw and that
     * exception is not caught here.
     */
    public static String getAppName(Context context) {
        String name = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            name = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return name;
    }


    /**
     * Returns the last path segment without any query. For example, "dir/a.png?x=1" gives "a.png".
     * A path ending in "/" gives "". A value without "/" is returned as given, query included.
     */
    public static String paseNameByUrl(String path) {
        String urlType = "";
        if (path == null || path.length() == 0) {
            return urlType;
        } else {
            if (!path.contains("/")) {
                return path;
            }
            urlType = path.substring(path.lastIndexOf("/") + 1);
            if (urlType.contains("?")) {
                urlType = urlType.substring(0, urlType.indexOf("?"));
            }
            return urlType;
        }
    }


    /**
     * Maps null, "" and the literal text "null" to ""; the check is case-sensitive, so "NULL" is
     * returned unchanged.
     */
    public static String nullText(String key) {
        String keyResult = "";
        if (key == null) {
            return keyResult;
        }
        if (isEmptyString(key)) {
            return keyResult;
        } else {
            if ("null".equals(key)) {
                return keyResult;
            }
            return key;
        }
    }

    /**
     * 时间比较,start>end 为true start<=end为false
     *
     * @param start
     * @param end
     * @return
     */
    public static boolean compareDate(String start, String end) {
        // Returns true only when the start day is strictly after the end day, and false when
        // either string fails to parse. Both dates go through the same normalising steps, so
        // "2016-02-12" against "2016-02-11" gives true and two equal days give false.
        Date d1 = null;
        Date d2 = null;
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyy-MM-dd");
        try {
            d1 = simpleDateFormat1.parse(start);
            d2 = simpleDateFormat1.parse(end);
        } catch (ParseException e) {
        }

        if (d1 == null || d2 == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long t1 = calendar.getTime().getTime();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(d2);
        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH) + 1;
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
        calendar1.set(Calendar.YEAR, year1);
        calendar1.set(Calendar.MONTH, month1 - 1);
        calendar1.set(Calendar.DAY_OF_MONTH, day1);
        calendar1.set(Calendar.HOUR, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        long t2 = calendar1.getTime().getTime();
        if (t1 <= t2) {
            return false;
        }
        return true;
    }


    /**
     * Keeps one loading dialog in Constant.kai_dlg. The first call builds and shows it with the
     * given context, then swaps in the lib_loading layout; later calls only reshow that same
     * instance, still tied to the first context.
     */
    public static void showNetDialog(Context context) {
        if (Constant.kai_dlg == null) {
            Constant.kai_dlg = new AlertDialog.Builder(context)
                    .setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Because the dialog is not cancelable, back presses and outside taps do
                        // not reach this listener; it runs only if cancel() is called in code, and
                        // then clears the shared field just as dismissNetDialog does.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (Constant.kai_dlg != null) {
                                Constant.kai_dlg.dismiss();
                                Constant.kai_dlg = null;
                            }
                        }
                    }).show();
            Constant.kai_dlg.setContentView(R.layout.lib_loading);
        } else {
            Constant.kai_dlg.show();
        }
    }

    /**
     * Clearing the field after dismissing makes the next showNetDialog build a new dialog on its
     * own context; with no dialog present this does nothing.
     */
    public static void dismissNetDialog() {
        if (Constant.kai_dlg != null) {
            Constant.kai_dlg.dismiss();
            Constant.kai_dlg = null;
        }

    }


    /**
     * Only null is changed; "" and the text "null" come back as they are, unlike nullText.
     */
    public static String nullToEmptyStr(String value) {
        return value == null ? "" : value;
    }

    /**
     * Only null becomes "0"; an empty string is returned unchanged.
     */
    public static String nullToZeroStr(String value) {
        return value == null ? "0" : value;
    }

}
