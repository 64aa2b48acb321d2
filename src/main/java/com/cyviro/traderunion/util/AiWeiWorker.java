/*
 * Drives one Bluetooth wristband through WristBandDevice as a lazily created singleton. Most
 * command methods build the command bytes, store them in requestdata and queue them with
 * addTaskRun, and only while curConnected is true. Replies come back on the inner
 * MainDataCallback, which updates the connection flags and forwards alarms, battery and current
 * step totals to the registered BongServiceListener. It also stores sleep and sport segments
 * through SleepDataUtil and SportDBUtil. A current-data reply triggers a history read, and a
 * history record dated 255 starts the Volley upload of yesterday's sleep and the last three days'
 * steps.
 */
package com.cyviro.traderunion.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.dbutil.SleepDataUtil;
import com.cyviro.traderunion.dbutil.SportDBUtil;
import com.cyviro.traderunion.fragment.BaseFragment;
import com.cyviro.traderunion.itf.BongServiceListener;
import com.cyviro.traderunion.module.AlaramSettings;
import com.cyviro.traderunion.module.SportDataBean;
import com.cyviro.traderunion.net.SetDayRecordRequest;
import com.cyviro.traderunion.net.SetSleepRequest;
import com.drariro.air.ble.Sleep;
import com.melsavia.android_melsavia_ble.bluetooth.BluetoothDataParseBiz;
import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.bluetooth.task.NewAgreementBackgroundThreadManager;
import com.melsavia.android_melsavia_ble.bluetooth.task.WriteOneDataTask;
import com.melsavia.android_melsavia_ble.model.Alerm;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.DeviceSetting;
import com.melsavia.android_melsavia_ble.model.FMdeviceInfo;
import com.melsavia.android_melsavia_ble.model.HeartRateDetial;
import com.melsavia.android_melsavia_ble.model.HeartRateParams;
import com.melsavia.android_melsavia_ble.model.KeyModel;
import com.melsavia.android_melsavia_ble.model.Power;
import com.melsavia.android_melsavia_ble.model.QuietModeInfo;
import com.melsavia.android_melsavia_ble.model.Result;
import com.melsavia.android_melsavia_ble.model.ScheduleResult;
import com.melsavia.android_melsavia_ble.model.SedentaryInfo;
import com.melsavia.android_melsavia_ble.model.SportType;
import com.melsavia.android_melsavia_ble.model.TB_v3_heartRate_data_hours;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;
import com.melsavia.android_melsavia_ble.model.UserInfo;
import com.melsavia.android_melsavia_ble.model.WristBand;
import com.melsavia.android_melsavia_ble.utils.ByteUtil;
import com.melsavia.android_melsavia_ble.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AiWeiWorker {

    private final String TAG = "-------------AiWeiWorker:";

    public WristBandDevice device=null;//艾微生产的手环对象
    //保存最近一次通过getInstance(Context)传入的Context
    private static Context mContext;
    /**
     * Single shared instance, created on the first call to either getInstance overload and never
     * replaced afterwards.
     */
    private static AiWeiWorker aiweiWorker = null;
    /**
     * Static, but filled in init from the application's preferences; connectDevice reads the saved
     * "address" from it.
     */
    private static SharedPreferences sp = null;
    private SleepDataUtil sleepUtil;
    private SportDBUtil sportUtil;
    private MainDataCallback callback;
    private BongServiceListener bongListener = null;
    /**
     * Address last read from preferences by connectDevice; an empty string means no band is bound
     * and no connection is attempted.
     */
    private String address;
    /**
     * Set by unBindDevice so that the next connectDevice runs init again and builds new helpers, a
     * new callback and a new device reference before connecting.
     */
    private boolean isrestart = false;
    /**
     * Written only by MainDataCallback.connectStatue and cleared by unBindDevice; almost every
     * command method checks it first.
     */
    public boolean curConnected = false;
    /**
     * Reset to false on every connection change and set to true once onCharacteristicWriteData
     * fires.
     */
    public boolean canReadData = false;
    /**
     * Cache of alarms decoded from band replies, keyed by alarm index; each reply with cmd 21
     * replaces or appends one entry.
     */
    private List<AlaramSettings> aslist;
    private int type = 0;
    /**
     * Command bytes shared between the builder methods and addTaskRun. Each caller must assign it
     * immediately before calling addTaskRun, because the field keeps the previous command
     * otherwise.
     */
    private byte[] requestdata = null;
    /**
     * Replaces the stored Context on every call, even after the instance already exists.
     */
    public static AiWeiWorker getInstance(Context context){
        mContext = context;
        if(aiweiWorker==null){
            aiweiWorker = new AiWeiWorker();
        }
        return aiweiWorker;
    }



    private AiWeiWorker() {
       init();
    }

    /**
     * 初始化数据库工具、回调和手环对象，解绑后重新连接时会再次调用
     */
    private void init(){
        // The callback is attached to the device here and again in every getDevice call, so
        // replies always reach the current MainDataCallback.
        sp = MyApplication.getInstance().getSp();
        sleepUtil = new SleepDataUtil(MyApplication.getInstance());
        sportUtil = new SportDBUtil(MyApplication.getInstance());
        aslist = new ArrayList<>();
        callback = new MainDataCallback(MyApplication.getInstance());
        device = WristBandDevice.getInstance(MyApplication.getInstance());
        device.setCallbackHandler(callback);
    }
    /**
     * 不传Context的单例获取方法
     * @return 返回的是自身的对象
     */
    public static AiWeiWorker getInstance(){
        if(aiweiWorker==null){
            aiweiWorker = new AiWeiWorker();
        }
        return aiweiWorker;
    }

    /**
     * Fetches the device again from WristBandDevice and reattaches this worker's callback before
     * returning it, so each command goes through a device wired to MainDataCallback.
     */
    public WristBandDevice getDevice(){
        device = WristBandDevice.getInstance(MyApplication.getInstance());
        device.setCallbackHandler(callback);
        return device;
    }
    /**
     * Builds a WristBand holding the saved address and the fixed name "Bracel" and asks the device
     * to connect to it. The result arrives later through connectStatue, not as a return value.
     */
    public void connectDevice(){
        WristBand netBand = new WristBand();
        address = sp.getString("address", "");

        // A missing address reads as "" from preferences, so connecting is skipped until one has
        // been saved.
        if(address.length()>0&&device!=null) {
            netBand.setAddress(address);
            netBand.setName("Bracel");
            // After an unbind, init must run before connecting so the fresh callback and helpers
            // replace the old ones.
            if(isrestart){
                init();
                isrestart = false;
            }
            getDevice();
            WristBandDevice.getInstance(MyApplication.getInstance()).connect(netBand);
        }

    }


    public void setBongListener(BongServiceListener listener){
        this.bongListener = listener;
    }


    /**
     * Tears down the current link and marks the worker so that the next connectDevice starts from
     * a fresh init.
     */
    public void unBindDevice(){
        // Pending commands are dropped first so that the unbind command is not queued behind them.
        NewAgreementBackgroundThreadManager.getInstance().clearQueue();
        requestdata = getDevice().unbindWristband();
        addTaskRun();
        isrestart = true;
        // The flags are cleared at once rather than waiting for a disconnect callback, so command
        // methods stop sending straight away.
        curConnected = false;
        canReadData = false;
    }

    //统一添加到命令队列的方法
    public void addTaskRun(){
        // A null requestdata queues nothing. Otherwise the bytes are wrapped in a WriteOneDataTask
        // and handed to the shared background queue, which sends the commands in the order they
        // were added.
        if(requestdata!=null){
            WriteOneDataTask cmdTask = new WriteOneDataTask(MyApplication.getInstance(),requestdata);
            NewAgreementBackgroundThreadManager.getInstance().addTask(cmdTask);
        }
    }
    /**
     * Requests the band's current daily totals; the reply arrives as cmd 41, which in turn queues
     * a history read. When disconnected it starts a connection instead of sending.
     */
    public void readWatchStepData(){
        if(curConnected) {
            requestdata = getDevice().setWristBand_3BVersion_DialydataCurr(1);
            addTaskRun();
        }else{
            connectDevice();
        }
    }
    /**
     * Queues the history read whose records arrive as cmd 40. Unlike the step read, it does
     * nothing while disconnected.
     */
    public void readWatchHistoryData(){
        if(curConnected) {
            requestdata = getDevice().setWristBand_3BVersion_Dialydata(1, true, 0);
            addTaskRun();
        }
    }
    /**
     * Queues a battery query whose reply arrives as cmd 1; when disconnected it triggers
     * connectDevice instead.
     */
    public void readWatchEleData(){
        if(curConnected) {
            requestdata = getDevice().getPower();
            addTaskRun();
        }else{
            connectDevice();
        }

    }
    /**
     * Same connect-or-send pattern as readWatchEleData, using the setWristBandBle command.
     */
    public void setWatchBleData(){
        if(curConnected) {
            requestdata = getDevice().setWristBandBle();
            addTaskRun();
        }else{
            connectDevice();
        }

    }
    /**
     * Sends the same history command as readWatchHistoryData and is likewise silent when
     * disconnected.
     */
    public void readHisData(){
        if(curConnected) {
            requestdata = getDevice().setWristBand_3BVersion_Dialydata(1, true, 0);
            addTaskRun();
        }
    }

    /**
     * Uses the list passed in, not the aslist field. Alarms are written straight through the
     * device with writeAlarm or closeAlarm and do not go through requestdata and the queue.
     */
    public void setAlarm(List<AlaramSettings> aslist)
    {
        // A null or empty list, or a disconnected band, sends nothing.
        if(curConnected&&aslist!=null&&aslist.size()>0){
            for(AlaramSettings as:aslist){
                if(as.isOn()){
                    int index = as.getIndex();
                    // Builds an 8-character bit string: a leading "1", then Sunday-style day7,
                    // then day1 to day6. For example, only day1 and day3 on gives "10101000". This
                    // is the same layout that case 21 of getData decodes.
                    StringBuffer strBuffer = new StringBuffer();
                    strBuffer.append("1");
                    if(as.isDay7On()){
                        strBuffer.append("1");
                    }else{
                        strBuffer.append("0");
                    }
                    if(as.isDay1On()){
                        strBuffer.append("1");
                    }else{
                        strBuffer.append("0");
                    }
                    if(as.isDay2On()){
                        strBuffer.append("1");
                    }else{
                        strBuffer.append("0");
                    }
                    if(as.isDay3On()){
                        strBuffer.append("1");
                    }else{
                        strBuffer.append("0");
                    }
                    if(as.isDay4On()){
                        strBuffer.append("1");
                    }else{
                        strBuffer.append("0");
                    }
                    if(as.isDay5On()){
                        strBuffer.append("1");
                    }else{
                        strBuffer.append("0");
                    }
                    if(as.isDay6On()){
                        strBuffer.append("1");
                    }else{
                        strBuffer.append("0");
                    }
                    String s = strBuffer.toString();
                    // ByteUtil turns the bit string into hex text, and the next line parses that
                    // text base 16 into the integer mask sent to the band.
                    String weekHex = ByteUtil.binaryString2hexString(s);
                    // The stored time is minutes after midnight, so 450 becomes hour 7 and minute
                    // 30.
                    int hour = as.getTime()/60;
                    int min = as.getTime()%60;

                    // The alarm's index is used both as the slot and, as text, as the final
                    // argument.
                    getDevice().writeAlarm(as.getIndex(),Integer.parseInt(weekHex,16),hour,min,""+as.getIndex());
                }else{

                    // An alarm that is switched off is closed by index rather than rewritten.
                    getDevice().closeAlarm(as.getIndex());
                }
            }
        }
    }

    /**
     * Queues one clock read for each index from 1 to count, so a count of 0 or less sends nothing.
     * Each reply comes back through case 21 and updates aslist.
     */
    public void readAlaram(int count){
        if(curConnected){
            for (int i=1;i<=count;i++){
                requestdata = getDevice().readWristBandClock(i);
                addTaskRun();
            }

        }
    }

    /**
     * Queues a write of the phone's current date and time to the band.
     */
    public void setLocalTime(){
        if(curConnected) {
            requestdata = getDevice().writeWristBandDateNew();
            addTaskRun();
        }
    }

    /**
     * Forwards the five flags unchanged to setWristBandGestureAndLight and queues the result.
     */
    public void setWatchStartSet(boolean isOpen,boolean sendSleep,boolean showTime,
                                 boolean showStep,boolean showDis){
        if(curConnected) {
            requestdata = getDevice().setWristBandGestureAndLight(isOpen,sendSleep,showTime,showStep,showDis);
            addTaskRun();
        }
    }
    /**
     * 设置手环显示的语言
     * @param isOpen
     */
    public void setWatchShowLanguage(boolean isOpen){
        // Only isOpen varies. The nine day flags and the values 8 and 23 are fixed, and isOpen
        // true is sent as 0 and false as 1 through the other setWristBandGestureAndLight overload.
        if(curConnected) {
            SparseBooleanArray days = new SparseBooleanArray();
            days.put(0,true);
            days.put(1,true);
            days.put(2,false);
            days.put(3,true);
            days.put(4,true);
            days.put(5,true);
            days.put(6,true);
            days.put(7,false);
            days.put(8,false);
            requestdata = getDevice().setWristBandGestureAndLight(days, 8, 23, isOpen?0:1);
            addTaskRun();
        }
    }

    /**
     * Writes the text straight through the device without using the queue. getSmsFromPhone calls
     * this with sendType 2.
     */
    public void sendMessageToWatch(int sendType,String title){
        if(curConnected) {
            getDevice().writeWristBandFontLibrary(MyApplication.getInstance(), sendType, title);
        }
    }

    /**
     * 开启免打扰
     */
    public void setWatchNoMsg(){
        // Queues setQuietMode(1); clearWatchNoMsg below clears the mode by calling the device
        // directly instead of queuing.
        if(curConnected) {
            requestdata = getDevice().setQuietMode(1);
            addTaskRun();
        }
    }
    /**
     * 取消免打扰
     */
    public void clearWatchNoMsg(){
        if(curConnected) {
            getDevice().clearQuietMode();
        }
    }


    /**
     * Queues a firmware info query; the reply arrives as cmd 0, where the version is checked
     * against the allowed list.
     */
    public void getWatchVersion(){
        if(curConnected) {
            requestdata = getDevice().getFmVersionInfo();
            addTaskRun();
        }
    }

    public void searchWatchVersion(){
    }


    public void setUserInfoToWatch(int height,int gender,int age,int weight){
    }

    /**
     * Sends three fixed entries with types 0, 1 and 2, each with index 1 and numbers 6, 5 and 3,
     * together with the fixed values 3, 1 and 3.
     */
    public void setWatchPhoneStatue(){
        if(curConnected) {
            ArrayList<Map<String, Integer>> dateAndTiem = new ArrayList<>();
            Map<String,Integer> dataOne = new HashMap<>();
            dataOne.put("type",0);
            dataOne.put("index",1);
            dataOne.put("number",6);
            dateAndTiem.add(dataOne);
            Map<String,Integer> dataTwo = new HashMap<>();
            dataTwo.put("type",1);
            dataTwo.put("index",1);
            dataTwo.put("number",5);
            dateAndTiem.add(dataTwo);
            Map<String,Integer> dataThree = new HashMap<>();
            dataThree.put("type", 2);
            dataThree.put("index",1);
            dataThree.put("number",3);
            dateAndTiem.add(dataThree);
            /**
             * 设置监听手机的状态
             */
            requestdata = getDevice().setPhoneStatue(3,1,3, dateAndTiem);
            addTaskRun();
        }
    }


    /**
     * Android's SMS inbox content URI; reading it needs the SMS read permission.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    public void getSmsFromPhone() {

        ContentResolver cr = MyApplication.getInstance().getContentResolver();
        String[] projection = new String[] { "body", "address" };
        // Keeps messages whose date lies within the last ten minutes (10*60*1000 = 600000 ms).
        // With the "date desc" order, the first row is the newest message.
        String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
        Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
        // A null cursor, for example when the provider cannot be queried, ends the method without
        // sending.
        if(cur==null){
            return;
        }

        // Only the newest matching message is forwarded, as "address:body"; an empty result sends
        // nothing, and the cursor is closed in both cases.
        if (cur.moveToFirst()) {
            String number = cur.getString(cur.getColumnIndex("address"));
            String name = cur.getString(cur.getColumnIndex("body"));
            LogUtil.e("number:" + number + "body:" + name);
            if(curConnected){
                sendMessageToWatch(2,number+":"+name);
            }
        }
        cur.close();
    }

    /**
     * 上传前三天的运动记录
     */
    public void uploadStepData(){
        // Looks up the days three, two and one before the local date with separate queries and
        // uploads them oldest first.
        SportDBUtil sportDBUtil = new SportDBUtil(MyApplication.getInstance());
        String threeDay = Tools.getDateStrJian(Tools.getLocalDate(), 3);
        SportDataBean sdbThree = sportDBUtil.querySportData(threeDay);

        String twoday = Tools.getDateStrJian(Tools.getLocalDate(),2);
        SportDataBean sdbTwo = sportDBUtil.querySportData(twoday);

        String yesterday = Tools.getDateStrJian(Tools.getLocalDate(),1);
        SportDataBean sdb = sportDBUtil.querySportData(yesterday);
        // A day is skipped when it has no row or zero steps. Calories are multiplied by 1000
        // before being sent, so 1.5 is sent as 1500.0.
        if(sdbThree!=null&&sdbThree.getStep()>0){
            saveSportRequest(sdbThree.getDay(),String.valueOf(sdbThree.getStep()),String.valueOf(sdbThree.getDistance())
                    ,String.valueOf(sdbThree.getCalorie()*1000));
        }
        if(sdbTwo!=null&&sdbTwo.getStep()>0){
            saveSportRequest(sdbTwo.getDay(),String.valueOf(sdbTwo.getStep()),String.valueOf(sdbTwo.getDistance())
                    ,String.valueOf(sdbTwo.getCalorie()*1000));
        }
        if(sdb!=null&&sdb.getStep()>0){
            saveSportRequest(sdb.getDay(),String.valueOf(sdb.getStep()),String.valueOf(sdb.getDistance())
                    ,String.valueOf(sdb.getCalorie()*1000));
        }
    }

    /**
     * 保存运动记录
     * @param day 日期
     * @param step 步数
     * @param distance 距离
     * @param calories 卡路里
     */
    public void saveSportRequest(final String day,final String step,final String distance,final String calories){
        // Sets the same isrequestsavesleep flag that saveSleepRequest uses, even though this
        // request carries sport data.
        Constant.isrequestsavesleep = true;
        SetDayRecordRequest setDayRecordRequest = new SetDayRecordRequest(day,
                String.valueOf(step),
                String.valueOf(distance),
                String.valueOf(calories),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        Log.e("我是插入运动数据接口返回的json：", json.toString());
                        if(!"".equals(json.optString("state"))){
                            if("0".equals(json.optString("state"))){

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("我是插入运动数据接口返回error：", volleyError.toString()+volleyError.getMessage());
                    }
                }, MyApplication.getInstance());
        // Tagging with the application lets everything this worker queued be cancelled with one
        // cancelAll call on that tag.
        setDayRecordRequest.setTag(MyApplication.getInstance());
        // Uses the static queue held by BaseFragment, so that queue must already exist before any
        // upload runs.
        BaseFragment.mRequestQueue.add(setDayRecordRequest);
    }

    /**
     * Reads yesterday's total sleep minutes, derives a score and a rating, publishes the rating in
     * Constant.mSleepState and uploads only when minutes are nonzero.
     */
    public void uploadSleepData(){
        SleepDataUtil sleepDataUtil = new SleepDataUtil(MyApplication.getInstance());
        String yesterday = Tools.getYesterday(Tools.getLocalDate());
        // The whole duration is placed in lightTime; no deep-sleep split is made here.
        int sleepDuriation = sleepDataUtil.queryDaySleepMinutes(yesterday);
        //初始化睡眠数据
        Sleep sleep = new Sleep();
        sleep.lightTime = sleepDuriation;
        //根据睡眠时长估算的睡眠分数
        int mSleepScore = (sleep.lightTime/60+1)*10;
        // The score uses integer division, (minutes/60 + 1) * 10. For example, 450 minutes gives
        // 80 ("优"), 300 gives 60 ("良") and 200 gives 40 ("差").
        sleep.sleepScore = mSleepScore;

         String m_SleepState = null;
        // Zero minutes gives the rating "无" instead of a score band, even though the computed
        // score would be 10.
        if(sleep.lightTime!=0){
            if(mSleepScore>=80){
                m_SleepState = "优";
            }else if(mSleepScore>=60&&mSleepScore<80){
                m_SleepState = "良";
            }else{
                m_SleepState = "差";
            }
        }else{
            m_SleepState = "无";
        }
        //状态改变
        Constant.mSleepState=m_SleepState;
        // The rating is published even for zero minutes, but a request is sent only when there is
        // sleep to report.
        if(sleep.lightTime!=0){
            saveSleepRequest(sleep,yesterday);
        }
    }

    /**
     * Posts one day's sleep through Volley. On success the day is saved as "uploadDay"; on failure
     * the error is only logged, so "uploadDay" keeps its old value.
     */
    public void saveSleepRequest(final Sleep sleep, final String day){
        Constant.isrequestsavesleep = true;
        SetSleepRequest setSleepRequest = new SetSleepRequest(sleep,day,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        Log.e("SetSleepRequest json：", json.toString());
                        //保存此次上传成功的日期
                        SharedPreferences.Editor editor = MyApplication.getInstance().getSp().edit();
                        // commit writes synchronously on the response thread, so the stored day is
                        // on disk before the listener returns.
                        editor.putString("uploadDay",day);
                        editor.commit();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("saveSleep返回error：", volleyError.toString()+volleyError.getMessage());
                    }
                }, MyApplication.getInstance());
        setSleepRequest.setTag(MyApplication.getInstance());
        BaseFragment.mRequestQueue.add(setSleepRequest);
    }

    //手环数据回调
    class MainDataCallback extends BluetoothDataParseBiz {

        /**
         * Inner, not static, so every callback reads and writes the enclosing worker's flags,
         * aslist and bongListener directly.
         */
        public MainDataCallback(Context context) {
            super(context);
        }

        /**
         * 手环连接状态变化时回调，断开时也会走到这个方法里面
         * @param isConnected
         *            true 连接成功
         */
        @Override
        public void connectStatue(boolean isConnected) {
            super.connectStatue(isConnected);
            LogUtil.e(TAG+":connectStatue:"+String.valueOf(isConnected));
            // Both connecting and disconnecting pass through here, and canReadData always drops
            // back to false until the next onCharacteristicWriteData.
            curConnected = isConnected;
            canReadData = false;
        }
        @Override
        public void discoveredServices(int value) {
            super.discoveredServices(value);
            LogUtil.e(TAG+":discoveredServices:"+String.valueOf(value));
        }

        @Override
        public void onWristBandFindNewAgreement(WristBand band) {
            super.onWristBandFindNewAgreement(band);
        }

        /**
         * 返回手环数据
         * @param cmd 命令类型
         * @param result
         */
        @Override
        public void getData(int cmd, Result result) {
            super.getData(cmd, result);
            // Dispatches on the command code and casts result to the model type each code carries;
            // most codes are only logged.
            switch (cmd) {
                case 6:
                    LogUtil.e(TAG+":CMD_quiet_mode_info"+ ((QuietModeInfo)result).toJson());
                    break;
                case 21:
                    // Builds an AlaramSettings from one alarm reply: the time in minutes after
                    // midnight (7:30 gives 450), the index taken from the alarm id, and the alarm
                    // counted as on when its repeat mask is nonzero.
                    Alerm alerm = (Alerm)result;
                    LogUtil.e(TAG+":CMD_alarm_info"+alerm.toJson());
                    AlaramSettings as = new AlaramSettings();
                    int hour = alerm.getHour();
                    int min = alerm.getMin();
                    as.setTime(hour*60+min);
                    as.setIndex(alerm.getId());
                    if(alerm.getRepeat()==0){
                        as.setOn(false);
                    }else{
                        as.setOn(true);
                    }

                    // Decodes the repeat mask into bits. Position 0 is ignored and positions 1 to
                    // 7 map to day7 and then day1 to day6, mirroring the string built in setAlarm.
                    String s = BongTools.hexString2binaryString(Integer.toHexString(alerm.getRepeat()));
                    // A null string or one not 8 characters long drops the reply entirely: aslist
                    // is not changed and the listener is not called.
                    if(s!=null&&s.toCharArray().length==8){
                        for(int i=0;i<s.toCharArray().length;i++){
                            char c = s.toCharArray()[i];
                            switch (i){
                                case 1:
                                    as.setDay7On(c=='1'?true:false);
                                    break;
                                case 2:
                                    as.setDay1On(c=='1'?true:false);
                                    break;
                                case 3:
                                    as.setDay2On(c=='1'?true:false);
                                    break;
                                case 4:
                                    as.setDay3On(c=='1'?true:false);
                                    break;
                                case 5:
                                    as.setDay4On(c=='1'?true:false);
                                    break;
                                case 6:
                                    as.setDay5On(c=='1'?true:false);
                                    break;
                                case 7:
                                    as.setDay6On(c=='1'?true:false);
                                    break;
                            }
                        }
                        // An entry with the same index is removed and the new one appended, so an
                        // updated alarm moves to the end of the list. New indexes are appended, so
                        // the list never holds two alarms with the same index.
                        if(aslist.size()==0){
                            aslist.add(as);
                        }else{
                            boolean found = false;
                            for(int j = 0;j<aslist.size();j++){
                                if(aslist.get(j).getIndex()==as.getIndex()){
                                    aslist.remove(j);
                                    aslist.add(as);
                                    found = true;
                                    break;
                                }
                            }
                            if(!found){
                                aslist.add(as);
                            }
                        }
                        // The listener always receives the whole cached list, not only the alarm
                        // that just arrived.
                        if(bongListener!=null){
                            bongListener.onAlarmData(aslist);
                        }

                    }

                    break;
                case 23:
                    LogUtil.e(TAG+":CMD_sedentary_info"+ ((SedentaryInfo)result).toJson());
                    break;
                case 64:
                    KeyModel keyModel = (KeyModel)result;
                    int keyCode = keyModel.getKeyCode();

                    LogUtil.e(TAG+":CMD_MANUAL_MODE_CONTROL"+ ((KeyModel)result).toJson());
                    break;
                case 80:
                    LogUtil.e(TAG+":CMD_SETTING_HEARTRATE_PARAMS"+ ((HeartRateParams)result).toJson());
                    break;
                case 81:
                    LogUtil.e(TAG+":CMD_HEARTRATE_DATA"+ ((HeartRateDetial)result).toJson());
                    break;
                case 83:
                    LogUtil.e(TAG+":CMD_HEARTRATE_DATA_HOUR"+ ((TB_v3_heartRate_data_hours)result).toJson());
                    break;
                case 33:
                    LogUtil.e(TAG+":CMD_user_info"+ ((UserInfo)result).toJson());
                    break;
                case 25:
                    DeviceSetting ds = (DeviceSetting)result;
                    boolean connected = WristBandDevice.getInstance(MyApplication.getInstance()).isConnected();

                    LogUtil.e(TAG+":CMD_device_settings"+ ((DeviceSetting)result).toJson());
                    break;
                case 1:
                    Power power = (Power)result;
                    // Passes the reply's key code as the battery value and reports read completion
                    // with code 1.
                    if(bongListener!=null) {
                        bongListener.onElectricReceived2(power.getKeyCode());
                        bongListener.onReadOver2(1);
                    }
                    LogUtil.e(TAG+":CMD_DEVICE_POWER"+result.toJson());
                    break;
                // With no break, a cmd 29 result falls through into case 30, so it is cast to
                // ScheduleResult and logged a second time.
                case 29:
                    LogUtil.e(TAG+":CMD_schedule");
                case 30:
                    LogUtil.e(TAG+":CMD_schedule_info"+ ((ScheduleResult)result).toJson());
                    break;
                case 0:
                    FMdeviceInfo onlyReadInfo =(FMdeviceInfo) result;
                    LogUtil.e(TAG+":CMD_DEVICE_MESSAGE"+onlyReadInfo.toJson());
                    // The firmware version must exactly match one entry of the "&"-separated
                    // "watch_allow_version" preference. For example, "1.0&1.2" allows "1.2" but
                    // not "1.20", and an empty preference allows nothing.
                    String swversion =onlyReadInfo.getSwversion();
                    String watch_allow_version = SharedPreferencesUtil.init().getString("watch_allow_version","");
                    boolean isAllowed = false;
                    if(!Tools.isEmptyString(watch_allow_version)){
                        String[] allowstrs = watch_allow_version.split("&");
                        for(int i=0;i<allowstrs.length;i++){
                            String tmpv = allowstrs[i];
                            if(!Tools.isEmptyString(tmpv)&&tmpv.equals(swversion)){
                                isAllowed = true;
                                break;
                            }
                        }
                    }
                    // A version that is not allowed sets isNeedReadWatchData, stores "1" in
                    // "aiwei_notallow_toconnect" and returns; an allowed version stores "0".
                    if(!isAllowed){
                        Constant.isNeedReadWatchData = true;
                        SharedPreferencesUtil.init().commitString("aiwei_notallow_toconnect","1");
                        return;
                    }else{
                        SharedPreferencesUtil.init().commitString("aiwei_notallow_toconnect","0");
                    }
                    break;
                case 41:
                    // Current totals arrive as strings and are parsed to doubles and later
                    // truncated to long.
                    CurrData_0x29 currData_0x29 = (CurrData_0x29)result;
                    if(currData_0x29!=null&&bongListener!=null){
                        double sportStep = 0;
                        double sportCalory = 0;
                        double sportDistance = 0;
                        // Parsing stops at the first failure, so values after a bad one stay 0.
                        // For example, a bad calorie string keeps the steps but sends 0 calories
                        // and 0 distance.
                        try{
                            sportStep = Double.valueOf(currData_0x29.getSportSteps());
                            sportCalory  = Double.valueOf(currData_0x29.getSportCalories());
                            sportDistance = Double.valueOf(currData_0x29.getSportDistances());
                        }catch (Exception e){

                        }
                        // The listener gets the totals and onReadOver2(41) only when year, month
                        // and day are all 255.
                        if(currData_0x29.getYear()==255&&currData_0x29.getMonth()==255&&currData_0x29.getDay()==255){
                            bongListener.onStepReceived2((long)sportStep,(long)sportCalory,(long)sportDistance);
                            bongListener.onReadOver2(cmd);
                        }
                    }
                    LogUtil.e(TAG+":CMD_DIALY_CURR_DATA"+ ((CurrData_0x29)result).toJson());
                    // Runs after every cmd 41 reply, even without a listener, which chains the
                    // current read into the history read.
                    readWatchHistoryData();
                    break;
                case 26:
                    LogUtil.e(TAG+":CMD_DEVICE_SURPORT"+ ((SportType)result).toJson());
                    break;
                case 40:

                    //睡眠数据
                    if(result instanceof TB_v3_sleep_data){

                        // A sleep record with year, month or day equal to 255 is not stored.
                        // Instead it starts both uploads, which read what earlier records already
                        // inserted.
                        TB_v3_sleep_data data = (TB_v3_sleep_data) result;
                        if(data.getYear()==255||data.getMonth()==255||data.getDay()==255){
                            //上传睡眠和运动数据
                            uploadSleepData();
                            uploadStepData();
                        }else{
                            // Normal sleep records go to the local database that uploadSleepData
                            // later reads.
                            sleepUtil.insertOnDayData(((TB_v3_sleep_data)result));
                        }



                    }else if(result instanceof TB_v3_sport_data){
                        //运动数据
                        TB_v3_sport_data data = (TB_v3_sport_data) result;

                        // Sport records follow the same rule, so a 255 marker of either type
                        // triggers both uploads, and the uploads run again if both types send a
                        // marker.
                        if(data.getYear()==255||data.getMonth()==255||data.getDay()==255){
                            //上传睡眠和运动数据
                            uploadSleepData();
                            uploadStepData();
                        }else{
                            // Stored sport days are what uploadStepData queries for the three
                            // previous days.
                            sportUtil.insertOnDayData(((TB_v3_sport_data)result));
                        }
                    }

                    LogUtil.e(TAG+":CMD_SEGMENT_DATA"+result.toJson());
                    break;
            }
        }

        @Override
        public void onCharacteristicWriteData() {
            super.onCharacteristicWriteData();
            LogUtil.e(TAG+":onCharacteristicWriteData:");
            // canReadData is set before the connection check, so it can become true even while
            // curConnected is false.
            canReadData = true;
            // When not connected the listener is not told; otherwise onConnectSuccess2 runs once
            // per characteristic write.
            if(!curConnected){
                return;
            }
            if(bongListener!=null){
                // Exceptions thrown by the listener are caught and discarded so they cannot escape
                // into the Bluetooth callback.
                try{
                    bongListener.onConnectSuccess2();
                }catch (Exception e){

                }
            }
        }
        @Override
        public void getNFCData(int type, byte[] bytes) {
            // NFC payloads are only logged, as the type followed by the bytes rendered through
            // ByteUtil.
            super.getNFCData(type, bytes);
            LogUtil.e(TAG+":getNFCData:"+String.valueOf(type)+ByteUtil.bytesToString(bytes));
        }

    }


}
