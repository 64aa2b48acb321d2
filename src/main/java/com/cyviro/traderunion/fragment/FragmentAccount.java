/*
 * Drives the account ("Me") tab: it shows the user's profile and the band's binding and connection
 * state, uploads step, distance and calorie records, and runs the band firmware update. Rows on
 * the screen start other activities or trigger SetDayRecordRequest uploads, either from local
 * history or from a fresh read of the band. onResume takes the band workers from
 * ServiceWorkerFactory, and every later click handler and callback picks its branch by which
 * worker field is non-null. The firmware path runs checkToWatchVersion, then a FileDownloader
 * download, then bongServiceWorker.toUpdateWatch; the result returns as a broadcast to btReceiver.
 * Meanwhile myhandler re-posts the update dialog every second until
 * showLocalUpdateWatchDialog(false) stops it.
 */
package com.cyviro.traderunion.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bong.demo.BongDemoActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.AccountDetails;
import com.cyviro.traderunion.activity.DeviceManagerInfoActivity;
import com.cyviro.traderunion.activity.LoginActivity;
import com.cyviro.traderunion.activity.MyTradeActivity;
import com.cyviro.traderunion.activity.conversation.MyConversationListActivity;
import com.cyviro.traderunion.dbutil.SportDBUtil;
import com.cyviro.traderunion.activity.BleListActivity;
import com.cyviro.traderunion.itf.BongServiceListener;
import com.cyviro.traderunion.itf.MyDialogListener;
import com.cyviro.traderunion.module.AlaramSettings;
import com.cyviro.traderunion.module.SportDataBean;
import com.cyviro.traderunion.net.LogoutRequest;
import com.cyviro.traderunion.net.SetDayRecordRequest;
import com.cyviro.traderunion.net.UpdateAppRequest;
import com.cyviro.traderunion.net.UserInfoRequest;
import com.cyviro.traderunion.util.AiWeiWorker;
import com.cyviro.traderunion.util.AirServiceWorker;
import com.cyviro.traderunion.util.BongNewWorker;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.LocalStepWorker;
import com.cyviro.traderunion.util.ServiceWorkerFactory;
import com.cyviro.traderunion.util.Tools;
import com.drariro.air.ble.Sleep;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

/**
 * Views are found through the host activity, not the fragment's own view. So initView must run
 * after the activity's view hierarchy holds this fragment's layout.
 */
public class FragmentAccount extends BaseFragment implements View.OnClickListener {
    private TextView tvUserName, tvUserSign, tvWathchState, tvWVersion, tvVersion, tvTitle;
    private Button btnLogout;
    private ImageView ivPhoto;
    /**
     * Each row is bound in initView and routed by id in onClick. The listeners are only attached
     * when rl5 is found.
     */
    private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl8, rl9, rl10, rl11;
    /**
     * The application's shared preferences. This file reads and writes the keys "address",
     * "watch_version", "HIS_SPORT", "watch_type", "USERNAME" and "USERPWD" there.
     */
    private SharedPreferences sp;
    private Activity activity;
    private TextView tvHisSportState;// 是否有未上报运动数据
    private LinearLayout lluphisdata;
    /**
     * The three worker fields are assigned only in onResume, and only while a band address is
     * stored. Click handlers test them in the order aiwei, bong, air.
     */
    private BongNewWorker bongServiceWorker = null;//bong手环的操作
    private AirServiceWorker airServiceWorker = null;//airsens手环的操作
    private AiWeiWorker aiweiWorker = null;//aiwei手环
    private ServiceWorkerFactory factory = null;
    /**
     * This handler also acts as an on/off flag for the repeating update dialog.
     * showLocalUpdateWatchDialog(false) sets it to null, and after that, show requests do nothing
     * until a new Handler is assigned.
     */
    private Handler myhandler = null;
    private boolean isToUpdateWatch = false;
    /**
     * newWatchVersion holds the server's firmware version and is saved to "watch_version" only
     * when the update-success broadcast arrives. itFileMovePath is the directory scanned once the
     * download completes.
     */
    private String newWatchVersion = "1.0", itFilePath, itFileMovePath;
    /**
     * Set by the download listener once the download connects, progresses or completes. The
     * 6-second timeout in checkToWatchVersion reads it to decide whether the download has failed
     * to start.
     */
    private boolean isbegindown = false;
    private Handler mytimeouthandler = null;
    /**
     * Used only on the aiwei history path. aiWeiReqTimes counts the uploads queued in one click,
     * aiWeiResTimes counts the successful responses, and the success dialog appears when the two
     * are equal.
     */
    private int aiWeiReqTimes = 0, aiWeiResTimes = 0;// 代表发送请求的次数和响应的次数，作用是后台链接响应的回来相应完之后才弹出框
    private TextView mTvBongTest;//快速测试bong 界面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without being attached to the container. All lookups happen later
        // in initView through the activity.
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is cached here because initView and every callback use it. It can only be
        // done at this point, once the activity exists and the layout is in place.
        activity = getActivity();
        initView();
    }

    public void initView() {
        // The handler is created on the thread running onActivityCreated, so the runnables it
        // posts later run on that same looper.
        myhandler = new Handler();
        sp = MyApplication.getInstance().getSp();
        // These lookups go through activity.findViewById, so each id must be unique across the
        // whole activity and not only within this fragment's layout.
        tvHisSportState = (TextView) activity.findViewById(R.id.my_account_money_9);
        lluphisdata = (LinearLayout) activity.findViewById(R.id.fragment_account_lluphistorydata);
        btnLogout = (Button) activity.findViewById(R.id.user_info_btn_logout_submit);
        tvUserName = (TextView) activity.findViewById(R.id.fragmentaccount_tvname);
        tvUserSign = (TextView) activity.findViewById(R.id.fragmentaccount_tvbuname);
        ivPhoto = (ImageView) activity.findViewById(R.id.fragmentaccount_img1);
        tvWathchState = (TextView) activity.findViewById(R.id.my_account_money_2);
        tvWVersion = (TextView) activity.findViewById(R.id.my_account_money_8);
        tvVersion = (TextView) activity.findViewById(R.id.my_account_money_5);
        tvTitle = (TextView) activity.findViewById(R.id.common_title_tv_noreturn_account);

        rl1 = (RelativeLayout) activity.findViewById(R.id.fragmentaccount_rl1);
        rl2 = (RelativeLayout) activity.findViewById(R.id.fragmentaccount_rl2);
        rl3 = (RelativeLayout) activity.findViewById(R.id.fragmentaccount_rl3);
        rl4 = (RelativeLayout) activity.findViewById(R.id.fragmentaccount_rl4);
        rl9 = (RelativeLayout) activity.findViewById(R.id.fragmentaccount_rl9);
        rl10 = (RelativeLayout) activity.findViewById(R.id.fragmentaccount_rl10);
        rl11 = (RelativeLayout) activity.findViewById(R.id.fragmentaccount_rl11);

        rl8 = (RelativeLayout) activity.findViewById(R.id.fragmentaccount_rl8);
        rl5 = (RelativeLayout) activity.findViewById(R.id.fragmentaccount_rl5);
        mTvBongTest = (TextView) activity.findViewById(R.id.tv_go_bong_test);
        mTvBongTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BongDemoActivity.class));
            }
        });

        // When rl5 is absent, none of the row listeners or the logout listener are attached, and
        // the title and version texts stay unset. The test acts as a check that the full account
        // layout is present.
        if (rl5 != null) {
            btnLogout.setOnClickListener(this);
            tvTitle.setText("我");
            tvVersion.setText("V" + Tools.getVersion(activity));
            // The stored firmware version is shown with a "V" prefix; when no version has been
            // saved yet, this reads "V1.0".
            tvWVersion.setText("V" + (sp.getString("watch_version", "1.0")));
            rl1.setOnClickListener(this);
            rl2.setOnClickListener(this);
            rl3.setOnClickListener(this);
            rl4.setOnClickListener(this);
            rl5.setOnClickListener(this);
            rl9.setOnClickListener(this);
            rl8.setOnClickListener(this);
            rl10.setOnClickListener(this);
            rl11.setOnClickListener(this);
        }
        // Registered once per onActivityCreated and unregistered in onDestroy. The filter is built
        // by makeGattUpdateIntentFilter, and only the success-end and error actions are acted on.
        activity.registerReceiver(btReceiver, makeGattUpdateIntentFilter());

    }

    @Override
    public void onClick(View v) {
        // Every row routes here by view id. Ids with no case, such as rl5's, do nothing.
        switch (v.getId()) {
            case R.id.fragmentaccount_rl1://跳转到用户信息页面
                Intent accountDetails = new Intent(activity, AccountDetails.class);
                activity.startActivity(accountDetails);
                break;
            case R.id.user_info_btn_logout_submit://退出登录
                loginOut();
                break;
            case R.id.fragmentaccount_rl9://上传历史数据
                // Both counters restart on each click, so the equality check in saveSportRequest
                // only compares this round's requests with this round's responses.
                aiWeiReqTimes = 0;
                aiWeiResTimes = 0;
                // For the aiwei band, history comes from the local SportDBUtil database rather
                // than the HIS_SPORT preference: one record for each of the offsets 3, 2 and 1
                // from the local date.
                if (aiweiWorker != null) {//aiwei的历史数据
                    SportDBUtil dbUtil = new SportDBUtil(activity);
                    SportDataBean data3 = dbUtil.querySportData(Tools.getDateStrJian(Tools.getLocalDate(), 3));
                    SportDataBean data2 = dbUtil.querySportData(Tools.getDateStrJian(Tools.getLocalDate(), 2));
                    SportDataBean data1 = dbUtil.querySportData(Tools.getDateStrJian(Tools.getLocalDate(), 1));
                    boolean isLoc = false;
                    // A day is sent only when a record exists and its step count is positive. The
                    // counter goes up before each request is queued, and responses are delivered
                    // later on the main thread, so all increments finish before any response is
                    // counted. Example: day 3 and day 1 have steps and day 2 is null, so
                    // aiWeiReqTimes is 2 and the success dialog waits for the second success.
                    if (data3 != null && data3.getStep() > 0) {
                        aiWeiReqTimes = aiWeiReqTimes + 1;
                        isLoc = true;
                        // Calories are multiplied by 1000 before being sent, so a stored value of
                        // 2.5 is sent as 2500. Distance and steps are sent as stored.
                        saveSportRequest(data3.getDay(), String.valueOf(data3.getStep()), String.valueOf(data3.getDistance()), String.valueOf(data3.getCalorie() * 1000));
                    }
                    if (data2 != null && data2.getStep() > 0) {
                        aiWeiReqTimes = aiWeiReqTimes + 1;
                        isLoc = true;
                        saveSportRequest(data2.getDay(), String.valueOf(data2.getStep()), String.valueOf(data2.getDistance()), String.valueOf(data2.getCalorie() * 1000));
                    }
                    if (data1 != null && data1.getStep() > 0) {
                        aiWeiReqTimes = aiWeiReqTimes + 1;
                        isLoc = true;
                        saveSportRequest(data1.getDay(), String.valueOf(data1.getStep()), String.valueOf(data1.getDistance()), String.valueOf(data1.getCalorie() * 1000));
                    }
                    // No day qualified and nothing was queued, so the "no history data to upload"
                    // dialog is shown at once and the counters stay at 0.
                    if (!isLoc) {
                        showDialog("暂无历史数据上传", "确定", null);
                    }
                } else {
                    //非aiwei本地记录的历史运动数据
                    if (!Tools.isEmptyString(sp.getString("HIS_SPORT", ""))) {
                        // For other bands, history is a JSON object in the HIS_SPORT preference
                        // whose "HIS_SPORT" array holds one object per day. Text that cannot be
                        // parsed counts the same as an empty list.
                        JSONArray jsonArray = null;
                        try {
                            JSONObject hisSport = new JSONObject(sp.getString("HIS_SPORT", ""));
                            jsonArray = hisSport.optJSONArray("HIS_SPORT");
                        } catch (JSONException e) {
                            jsonArray = null;
                        }
                        // Each entry gets its own request, and fields read with optString become
                        // "" when missing. The bookkeeping that follows each response is in
                        // saveSportRequest.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject day = (JSONObject) jsonArray.opt(i);
                                if (day != null) {
                                    saveSportRequest(day.optString("date"), day.optString("step"), day.optString("dis"), day.optString("cal"));
                                }
                            }
                        } else {
                            showDialog("暂无历史数据上传", "确定", null);
                        }
                    } else {
                        showDialog("暂无历史数据上传", "确定", null);
                    }
                }
                break;
            // Device row. A non-empty "address" preference means a band is bound. When it is
            // empty, the user is sent to BleListActivity to pick one.
            case R.id.fragmentaccount_rl2:
                // If any worker already exists, the row only opens DeviceManagerInfoActivity and
                // returns before the connect logic below.
                if (sp.getString("address", "").length() > 0) {
                    if (aiweiWorker != null) {
                        Intent deviceInfo = new Intent(activity, DeviceManagerInfoActivity.class);
                        activity.startActivity(deviceInfo);
                        return;
                    }
                    if (bongServiceWorker != null) {
                        Intent deviceInfo = new Intent(activity, DeviceManagerInfoActivity.class);
                        activity.startActivity(deviceInfo);
                        return;
                    }
                    if (airServiceWorker != null) {
                        Intent deviceInfo = new Intent(activity, DeviceManagerInfoActivity.class);
                        activity.startActivity(deviceInfo);
                        return;
                    }
                    // No worker yet: Bluetooth is switched on and the runtime permissions are
                    // requested before the factory's listener is replaced.
                    Tools.openBlueTooth(activity);
                    Tools.openVersion6Permission(activity);
                    factory = ServiceWorkerFactory.getInstance();
                    if (factory != null) {
                        // This listener replaces whatever base listener the factory held before.
                        // It only updates the state text to "band connected" on onReady or
                        // onConnectSuccess2; every other callback is empty.
                        factory.setBaseListener(new BongServiceListener() {
                            @Override
                            public void onStepReceived2(long step, long dis, long cal) {

                            }

                            @Override
                            public void onHistoryStepReceived2(String day, long step) {

                            }

                            @Override
                            public void onElectricReceived2(long dian) {

                            }

                            @Override
                            public void onReady() {
                                tvWathchState.setText("手环已连接");
                            }

                            @Override
                            public void onSleepReceived(Sleep sleep) {

                            }

                            @Override
                            public void onSleepReveived2(Sleep sleep) {

                            }

                            @Override
                            public void onConnectSuccess2() {
                                tvWathchState.setText("手环已连接");
                            }

                            @Override
                            public void onStepReceived(long steps, long dis, long cal, long power) {
                            }

                            @Override
                            public void onHisStepReceived(String day, long steps, long dis, long cal) {
                            }

                            @Override
                            public void onReadOver() {
                            }

                            @Override
                            public void onAlarmData(byte data1, byte data2, byte data3, byte data4, byte data5, byte data6) {

                            }

                            @Override
                            public void onAlarmData(List<AlaramSettings> settings) {
                            }

                            @Override
                            public void onAlarmWeek(int alarmId, String week) {
                            }

                            @Override
                            public void onReadOver2(int isOverToUpdateWatch) {
                            }
                        });
                    }
                    if (aiweiWorker != null)
                    {
                        showWatchDialog(activity);
                        aiweiWorker.connectDevice();
                    }
                    if (bongServiceWorker != null) {
                        showWatchDialog(activity);
                        bongServiceWorker.connectDevice();
                    }
                    if (airServiceWorker != null) {
                        showWatchDialog(activity);
                        airServiceWorker.connectDevice();
                    }
                } else {
                    Intent intent = new Intent(activity, BleListActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.fragmentaccount_rl8://固件升级
                // For the bong band, any open waiting dialog is closed and a new one shown before
                // the version request. The success response of checkToWatchVersion dismisses it
                // again.
                if (bongServiceWorker != null) {
                    dismissWatchDialog();
                    showWatchDialog(activity);
                    checkToWatchVersion();
                    return;
                }
                if (airServiceWorker != null) {
                    // The air band counts as connected only when bleService is non-null and
                    // airServiceOn is true; the same test is used in onResume and in the upload
                    // row. No firmware is offered for this band either way.
                    if (airServiceWorker.bleService != null && airServiceWorker.airServiceOn) {
                        showDialog("暂无新固件版本", "确定", null);
                    } else {
                        showDialog("未连接手环，请连上手环后再升级固件", "确定", null);
                    }
                    return;
                }
                break;
            case R.id.fragmentaccount_rl3:

                Intent intent2 = new Intent(activity, MyTradeActivity.class);
                activity.startActivity(intent2);
                break;
            case R.id.fragmentaccount_rl10://上传当前运动数据

                // Experience users have no band, so the current values come from the phone's
                // LocalStepWorker. Distance is divided by 1000.0, so 2350 becomes "2.35".
                if (Constant.IS_EXPERIENCE_USER) {
                    String date = Tools.getLocalDate();
                    String step = String.valueOf(LocalStepWorker.getInstance(activity).getCurLocalStep());
                    String dis = String.valueOf((float) LocalStepWorker.getInstance(activity).getCurLocalDis() / 1000.0);
                    String cal = String.valueOf(LocalStepWorker.getInstance(activity).getCurLcoalCal());

                    // saveSportRequest2 only shows a result dialog. Nothing local is removed or
                    // counted for this upload.
                    saveSportRequest2(date, step, dis, cal);

                } else
                {
                    // A band is bound: a listener that converts readings and uploads them is
                    // installed, and then a read is triggered through whichever worker exists.
                    if (sp.getString("address", "").length() > 0) {
                        Tools.openBlueTooth(activity);
                        Tools.openVersion6Permission(activity);
                        factory = ServiceWorkerFactory.getInstance();
                        if (factory != null) {
                            // This listener replaces the one set by the device row. The last click
                            // therefore decides which callbacks act on band readings.
                            factory.setBaseListener(new BongServiceListener() {
                                // On the air band's ready event, Constant.isReadSport is set
                                // before readDeviceConfig. This is the same pair used below when
                                // the band is already connected, so a fresh connection also leads
                                // to a read.
                                @Override
                                public void onReady() {
                                    tvWathchState.setText("手环已连接");
                                    Constant.isReadSport = true;
                                    if (airServiceWorker != null) {
                                        airServiceWorker.bleService.readDeviceConfig();
                                    }
                                }

                                // After the bong or aiwei band connects, a step read starts and
                                // the waiting dialog is shown. This completes the connect branches
                                // further down, which only connect.
                                @Override
                                public void onConnectSuccess2() {
                                    tvWathchState.setText("手环已连接");

                                    if (bongServiceWorker != null) {
                                        bongServiceWorker.readWatchStepData();//从手环读步数
                                    }
                                    if (aiweiWorker != null)
                                    {
                                        aiweiWorker.readWatchStepData();
                                    }
                                    showWatchDialog(activity);
                                }

                                // The waiting dialog is closed first. The processing is then
                                // posted to the UI thread, so the Constant updates and the upload
                                // dialog run there whatever thread delivered the callback.
                                @Override
                                public void onStepReceived2(final long finalStep, final long finalCal, final long finalDis) {
                                    dismissWatchDialog();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A zero step count is dropped: nothing is stored and
                                            // nothing is uploaded, and since the dialog is already
                                            // closed, no message appears.
                                            if (finalStep > 0) {
                                                Log.e("我是手环的数据:", "distance:" + finalDis);
                                                Constant.mStep = String.valueOf(finalStep);
                                                if (finalDis == 0) {
                                                    Constant.mDistance = "0";
                                                } else {
                                                    // The shown distance is the raw value divided by
                                                    // 1000, so 3500 becomes 3.5, which is then passed
                                                    // through Tools.stringToFloat.
                                                    Constant.mDistance = Tools.stringToFloat(String.valueOf(Double.valueOf((double) finalDis / 1000)));
                                                }
                                                if (finalCal == 0) {
                                                    Constant.mKcal = "0";
                                                } else if (bongServiceWorker != null) {
                                                    // The bong calorie value is scaled by 0.2389 and
                                                    // divided by 1000, so 5000 becomes 1.1945 before
                                                    // formatting. The aiwei value is used as received.
                                                    // With neither worker present, mKcal keeps its old
                                                    // value.
                                                    Constant.mKcal = Tools.stringToFloat(String.valueOf(Double.valueOf((double) finalCal * 0.2389 / 1000)));
                                                } else if (aiweiWorker != null)
                                                {
                                                    Constant.mKcal = Tools.stringToFloat(String.valueOf(Double.valueOf(finalCal)));
                                                }

                                                if (bongServiceWorker != null) {
                                                    // The upload uses the raw distance, not the divided
                                                    // one. Calories are sent as finalCal times 0.2389
                                                    // for bong (5000 gives 1194.5) and finalCal times
                                                    // 1000 for aiwei (3 gives 3000).
                                                    saveSportRequest2(Tools.getLocalDate(), Constant.mStep, String.valueOf(finalDis), String.valueOf(finalCal * 0.2389));
                                                } else if (aiweiWorker != null)
                                                {
                                                    saveSportRequest2(Tools.getLocalDate(), Constant.mStep, String.valueOf(finalDis), String.valueOf(finalCal * 1000));
                                                }
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onHistoryStepReceived2(String day, long step) {

                                }

                                // Battery text is only updated for positive values; 80 becomes
                                // "电量80%" (battery 80%), while 0 keeps the previous text.
                                @Override
                                public void onElectricReceived2(final long dian) {
                                    if (dian > 0) {
                                        Constant.mDian = "电量" + dian + "%";
                                    }
                                }

                                @Override
                                public void onReadOver2(int isOverToUpdateWatch) {

                                }

                                @Override
                                public void onSleepReceived(Sleep sleep) {

                                }

                                @Override
                                public void onSleepReveived2(Sleep sleep) {

                                }

                                // The air band's reading is guarded by power rather than steps. A
                                // reading with zero power is ignored completely, including its
                                // upload, though the waiting dialog has already been closed.
                                @Override
                                public void onStepReceived(final long steps, final long dis, final long cal, final long power) {
                                    dismissWatchDialog();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (power > 0) {
                                                Constant.mDian = "电量" + power + "%";
                                                Log.e("我是手环的数据:", "distance:" + dis);
                                                Constant.mStep = String.valueOf(steps);
                                                if (dis == 0) {
                                                    Constant.mDistance = "0";
                                                } else {
                                                    // Distance and calories are divided by 1000 only for
                                                    // the Constant display fields; the upload below
                                                    // sends the raw readings. Example: dis 4200 is shown
                                                    // as 4.2 and sent as "4200".
                                                    Constant.mDistance = Tools.stringToFloat(String.valueOf(Double.valueOf((double) dis / 1000)));
                                                }
                                                if (cal == 0) {
                                                    Constant.mKcal = "0";
                                                } else {
                                                    Constant.mKcal = Tools.stringToFloat(String.valueOf(Double.valueOf((double) cal / 1000)));
                                                }
                                                saveSportRequest2(Tools.getLocalDate(), Constant.mStep, String.valueOf(dis), String.valueOf(cal));

                                            }

                                        }
                                    });

                                }

                                @Override
                                public void onHisStepReceived(String day, long steps, long dis, long cal) {

                                }

                                @Override
                                public void onReadOver() {
                                }

                                @Override
                                public void onAlarmData(byte data1, byte data2, byte data3, byte data4, byte data5, byte data6) {

                                }

                                @Override
                                public void onAlarmData(List<AlaramSettings> settings) {

                                }

                                @Override
                                public void onAlarmWeek(int alarmId, String week) {

                                }
                            });
                        }
                        // If the aiwei band is connected and ready for reads, the read starts
                        // directly. Otherwise a dialog is shown using the 8000 variant and the
                        // worker connects; onConnectSuccess2 above then starts the read.
                        if (aiweiWorker != null) {
                            if (aiweiWorker.curConnected && aiweiWorker.canReadData) {
                                aiweiWorker.readWatchStepData();
                                showWatchDialog(activity);
                            } else {
                                showWatchDialog(activity, 8000);
                                aiweiWorker.connectDevice();
                            }
                        }
                        if (bongServiceWorker != null) {
                            if (bongServiceWorker.curConnected) {
                                // While a bong band is still reading its history in the
                                // background, no current read is allowed and the user is asked to
                                // upload later. The firmware check applies the same gate.
                                if (Constant.isBongReadOverHistoryData) {
                                    bongServiceWorker.readWatchStepData();//从手环读步数
                                    showWatchDialog(activity);
                                } else {
                                    showDialog("正在后台读取历史数据,请稍后再上传当前数据。", "确定", null);
                                }
                            } else {
                                showWatchDialog(activity, 8000);
                                bongServiceWorker.connectDevice();
                            }
                        }
                        if (airServiceWorker != null) {
                            // For the connected air band, the read is triggered through
                            // readDeviceConfig with isReadSport set; results arrive in
                            // onStepReceived. When not connected, the band connects and onReady
                            // repeats the trigger.
                            if (airServiceWorker.bleService != null && airServiceWorker.airServiceOn) {
                                Constant.isReadSport = true;
                                airServiceWorker.bleService.readDeviceConfig();
                                showWatchDialog(activity);
                            } else {
                                showWatchDialog(activity, 8000);
                                airServiceWorker.connectDevice();
                            }
                        }
                    } else {
                        // No band is bound, so the user picks one from the BLE list instead of
                        // uploading.
                        Intent intent = new Intent(activity, BleListActivity.class);
                        activity.startActivity(intent);
                    }

                }
                break;
            case R.id.fragmentaccount_rl11://消息

                Intent intent = new Intent(activity, MyConversationListActivity.class);
                activity.startActivity(intent);


                break;
        }
    }

    /**
     * On every resume, the profile is fetched again. Non-experience users also get fresh worker
     * references, connection text, the history badge and a firmware version check.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        // Experience users do not see the device row, the history upload block or the firmware
        // row. Their worker fields are also not refreshed here.
        if (Constant.IS_EXPERIENCE_USER) {
            rl2.setVisibility(View.GONE);
            lluphisdata.setVisibility(View.GONE);
            rl8.setVisibility(View.GONE);
        } else {
            rl2.setVisibility(View.VISIBLE);
            lluphisdata.setVisibility(View.VISIBLE);
            if (sp.getString("address", "").length() > 0) { //有手环
                rl8.setVisibility(View.VISIBLE);
                // The workers are fetched from the factory singleton. Any of them may be null, and
                // that decides the branches taken in onClick and in the listener callbacks.
                factory = ServiceWorkerFactory.getInstance();
                bongServiceWorker = factory.getBongServiceWorker();
                airServiceWorker = factory.getAirServiceWorker();
                aiweiWorker = factory.getAiWeiWorker();
                // The aiwei band never shows the firmware row. When no aiwei worker exists, the
                // row is also hidden if the "watch_type" preference (default 1) is 3.
                if (aiweiWorker != null) {
                    rl8.setVisibility(View.GONE);
                    if (aiweiWorker.curConnected) {
                        tvWathchState.setText("手环已连接");
                    } else {
                        tvWathchState.setText("手环未连接");
                    }

                } else {
                    if (MyApplication.getInstance().getSp().getInt("watch_type", 1) == 3)
                    {
                        rl8.setVisibility(View.GONE);
                    }
                }
                // The checks run in the order aiwei, bong, air, and each overwrites the state
                // text, so the last non-null worker decides what is shown.
                if (bongServiceWorker != null) {
                    if (bongServiceWorker.curConnected) {
                        tvWathchState.setText("手环已连接");
                    } else {
                        tvWathchState.setText("手环未连接");
                    }
                }
                if (airServiceWorker != null) {
                    if (airServiceWorker.bleService != null && airServiceWorker.airServiceOn) {
                        tvWathchState.setText("手环已连接");
                    } else {
                        tvWathchState.setText("手环未连接");
                    }
                }
            } else {//没有手环
                // When no address is stored, the text shows the band as unbound and the firmware
                // row is hidden regardless of the workers.
                tvWathchState.setText("手环未绑定");
                rl8.setVisibility(View.GONE);
            }
            // Both calls run only for non-experience users. The first updates the
            // unreported-history badge from preferences; the second asks the server for the latest
            // firmware.
            findLocalHisSportData();
            isHaveNewWatchVersion();
        }

        if (tvTitle != null) {
            tvTitle.setText("我");
        }
    }

    /**
     * 描述：获取用户信息接口
     */
    public void getUserInfo() {
        // Only the state "0" counts as success. The nickname is copied into Constant.NICKNAME
        // along with the text fields, and an empty avatar_url falls back to the bundled image.
        UserInfoRequest request = new UserInfoRequest(
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("我是获取用户信息接口返回的json：", response.toString());
                        // 解析json数据
                        if (!"".equals(response.optString("state"))
                                && "0".equals(response.optString("state"))) {
                            JSONObject object = response.optJSONObject("body");
                            if (object != null) {
                                tvUserName
                                        .setText((object.optString("nickname")));
                                Constant.NICKNAME = object
                                        .optString("nickname");
                                tvUserSign.setText(object.optString("sign"));
                                if (!Tools.isEmptyString(object.optString("avatar_url"))) {
                                    ImageLoader.getInstance().displayImage(
                                            object.optString("avatar_url"), ivPhoto);
                                } else {
                                    ivPhoto.setImageResource(R.mipmap.fragmentaccount_leftimg1);
                                }
                            }
                        } else {
                            // Any other state, including a missing one, is reported as a login
                            // timeout. Network errors reach the error listener and are only
                            // logged.
                            Toast.makeText(activity, "登录超时",
                                    Toast.LENGTH_LONG).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取用户信息接口返回的error：", error.toString()
                        + error.getMessage());
            }
        }, activity);

        // Tagging the request with the activity lets the queue cancel it by that tag.
        request.setTag(activity);
        mRequestQueue.add(request);
    }

    /**
     * 描述：登出接口
     */
    public void loginOut() {
        // Both response branches perform the same local logout, so any state returned by the
        // server logs the user out. Only a network error leaves the user on this screen, and then
        // with nothing but a log entry.
        LogoutRequest request = new LogoutRequest(
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("我是登出接口返回的json：", response.toString());
                        // 解析json数据
                        if (!"".equals(response.optString("state"))
                                && "0".equals(response.optString("state"))) {

                            // These flags and the reset start time make the next session read band
                            // data, alarms and step refresh again, as on a fresh start.
                            Constant.isNeedReadWatchData = true;
                            Constant.appStartTime20MinUpdate = Calendar.getInstance();
                            Constant.isNeedReadAlarmData = true;
                            Constant.isCheckedStepToRefrishData = true;

                            SharedPreferences.Editor editor = sp.edit();
                            editor.remove("USERNAME");
                            editor.remove("USERPWD");
                            // commit writes synchronously, so the stored credentials are gone
                            // before LoginActivity starts and this activity finishes.
                            editor.commit();
                            Toast.makeText(activity, "退出登录成功",
                                    Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(activity,
                                    LoginActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            Constant.isNeedReadWatchData = true;
                            Constant.appStartTime20MinUpdate = Calendar.getInstance();
                            Constant.isNeedReadAlarmData = true;
                            Constant.isCheckedStepToRefrishData = true;

                            SharedPreferences.Editor editor = sp.edit();
                            editor.remove("USERNAME");
                            editor.remove("USERPWD");
                            editor.commit();
                            // 登出失败

                            Toast.makeText(activity, "退出登录成功",
                                    Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(activity,
                                    LoginActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是登出接口返回的error：", error.toString()
                        + error.getMessage());
            }
        }, activity);
        request.setTag(activity);
        mRequestQueue.add(request);
    }

    /**
     * 描述：上传历史运动数据 <br>
     */
    public void saveSportRequest(final String data, String step, String dis, String cal) {

        // Uploads one history day. The success handling differs by band: aiwei counts responses
        // against aiWeiReqTimes, while other bands check what remains in the HIS_SPORT preference.
        SetDayRecordRequest request = new SetDayRecordRequest(data, step, dis,
                cal, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是插入运动数据接口返回的json：",
                        response.toString());
                // 解析json数据
                if (!"".equals(response.optString("state"))
                        && "0".equals(response.optString("state"))) {
                    if (aiweiWorker != null) {
                        aiWeiResTimes = aiWeiResTimes + 1;
                        // The success dialog only appears when every queued request has succeeded.
                        // A response with state "1" or a network error never increments the count,
                        // so that round ends without a success dialog.
                        if (aiWeiReqTimes == aiWeiResTimes) {
                            tvHisSportState.setText("");
                            showDialog("上传历史数据成功", "确定", null);
                        }
                    } else {
                        // After Tools.removeHisSportDataByData is called with this response's
                        // date, the preference is read again. An empty value or an empty array
                        // clears the badge and shows success; otherwise the badge stays at "未上报"
                        // (not reported). Example: with three queued days, the third response is
                        // the one that can find the list empty.
                        Tools.removeHisSportDataByData(data);
                        if (Tools.isEmptyString(sp.getString("HIS_SPORT", ""))) {
                            tvHisSportState.setText("");
                            showDialog("上传历史数据成功", "确定", null);
                        } else {
                            JSONArray jsonArray = null;
                            try {
                                JSONObject hisSport = new JSONObject(sp.getString("HIS_SPORT", ""));
                                jsonArray = hisSport.optJSONArray("HIS_SPORT");
                            } catch (JSONException e) {
                                jsonArray = null;
                            }
                            if (jsonArray != null && jsonArray.length() != 0) {
                                tvHisSportState.setText("未上报");
                            } else {
                                tvHisSportState.setText("");
                                showDialog("上传历史数据成功", "确定", null);
                            }
                        }
                    }
                } else if (!"".equals(response.optString("state"))
                        && "1".equals(response.optString("state"))) {
                    // State "1" means the server rejected the record. Any other non-"0" state is
                    // reported as a login timeout.
                    showDialog("上传数据失败", "确定", null);
                } else {
                    Toast.makeText(activity, "登录超时",
                            Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是插入运动数据接口返回的error：",
                        error.toString() + error.getMessage());
            }
        }, activity);
        request.setTag(activity);
        mRequestQueue.add(request);
    }

    /**
     * 描述：寻找本地是否存在运动数据 <br>
     */
    public void findLocalHisSportData() {
        // The badge shows "未上报" (not reported) only when HIS_SPORT parses to an object holding a
        // non-empty array. An empty string, text that cannot be parsed or an empty array all clear
        // it.
        if (Tools.isEmptyString(sp.getString("HIS_SPORT", ""))) {
            tvHisSportState.setText("");
        } else {
            JSONArray jsonArray = null;
            try {
                JSONObject hisSport = new JSONObject(sp.getString("HIS_SPORT", ""));
                jsonArray = hisSport.optJSONArray("HIS_SPORT");
            } catch (JSONException e) {
                jsonArray = null;
            }
            if (jsonArray != null && jsonArray.length() != 0) {
                tvHisSportState.setText("未上报");
            } else {
                tvHisSportState.setText("");
            }
        }
    }

    public void saveSportRequest2(final String data, final String step, String dis, String cal) {

        // Uploads one current-day record. The result is only shown to the user, with no local
        // counters or stored history touched.
        SetDayRecordRequest request = new SetDayRecordRequest(data, step, dis,
                cal, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是插入运动数据接口返回的json：",
                        response.toString());
                // 解析json数据
                if (!"".equals(response.optString("state"))
                        && "0".equals(response.optString("state"))) {
                    showDialog("上传数据成功", "确定", null);
                } else if (!"".equals(response.optString("state"))
                        && "1".equals(response.optString("state"))) {
                    showDialog("上传数据失败", "确定", null);
                } else {
                    Toast.makeText(activity, "登录超时",
                            Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是插入运动数据接口返回的error：",
                        error.toString() + error.getMessage());
            }
        }, activity);
        request.setTag(activity);
        mRequestQueue.add(request);
    }

    //检查最新固件版本
    public void checkToWatchVersion() {
        // Called only from the bong branch of the firmware row. It fetches the newest firmware,
        // clears earlier downloads, refuses while history is still being read, and otherwise
        // downloads the package. The download listener then starts flashing.
        UpdateAppRequest request = new UpdateAppRequest(
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // 解析json数据
                        if (!"".equals(response.optString("state"))
                                && "0".equals(response.optString("state"))) {
                            // The success branch reads "firm_url" and "firm_verion" from the body.
                            // The version is kept so the success broadcast can store it.
                            JSONObject object = response.optJSONObject("body");
                            String url = object.optString("firm_url");
                            String version = object.optString("firm_verion");
                            newWatchVersion = version;


                            String filePath = Constant.commonPath + "/bong.zip";

                            //判断是否有下载文件目录，有就删除其中的bong文件再下载
                            File filePathFile1 = new File(Constant.commonPath);
                            // Every file whose name contains "bong" is deleted from the download
                            // directory. The completion handler later renames any such file to
                            // bong.zip, so leftovers would be picked up in place of the new
                            // package.
                            if (filePathFile1.exists()) {
                                File[] filelist = filePathFile1.listFiles();
                                for (int i = 0; i < filelist.length; i++) {
                                    if (filelist[i].getName().contains("bong")) {
                                        filelist[i].delete();
                                    }
                                }
                            }
                            /*删除URL对应的文件（不管是在下载中，还是下载完成了），并把开始创建时创建的空文件删除掉*/
                            FileDownloader.delete(url, true, null);
                            // itFileMovePath is the directory the completion listener scans for
                            // the downloaded file.
                            itFilePath = url;
                            itFileMovePath = Constant.commonPath;

                            // The waiting dialog shown by the firmware row is closed here
                            // whichever way the check turns out.
                            dismissWatchDialog();
                            if (!Constant.isBongReadOverHistoryData) {
                                showDialog("正在后台读取历史数据,请稍后再来更新固件。", "确定", null);
                                return;
                            }
                            try {
                                // The firmware counts as current only when the comparison returns
                                // 0. For example, a stored "1.0" against a server "1.0" shows "no
                                // new firmware", while any nonzero result, in either direction,
                                // starts a download.
                                if (Tools.compareAppVersion(sp.getString("watch_version", "1.0"), version) >= 0 && Tools.compareAppVersion(sp.getString("watch_version", "1.0"), version) <= 0) {
                                    showDialog("暂无新固件版本", "确定", null);
                                } else {
                                    // New handlers are needed because an earlier
                                    // showLocalUpdateWatchDialog(false) may have set myhandler to
                                    // null. Without a new one, the show call below would do
                                    // nothing.
                                    myhandler = new Handler();
                                    mytimeouthandler = new Handler();
                                    showLocalUpdateWatchDialog(true);
                                    // The listener is registered before the download starts, so
                                    // the callbacks that set isbegindown are already in place.
                                    FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);
                                    try {
                                        isbegindown = false;


                                        // If after 6000 ms the download has not connected,
                                        // progressed or completed, the update dialog loop stops
                                        // and a failure dialog appears. Once the download has
                                        // begun, this runnable changes nothing.
                                        mytimeouthandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isbegindown) {
                                                    showLocalUpdateWatchDialog(false);
                                                    showDialog("下载固件包失败，请重新尝试", "确定", null);
                                                }
                                                mytimeouthandler.removeCallbacks(this);
                                            }
                                        }, 6000);
                                        FileDownloader.start(url);
                                    } catch (Exception e) {
                                        // If start throws, the dialog loop that was just started
                                        // is stopped before the failure message.
                                        showLocalUpdateWatchDialog(false);
                                        showDialog("下载固件失败，请重新尝试", "确定", null);
                                    }
                                }
                            } catch (Exception e) {
                                // An exception from the version comparison is only logged. The
                                // waiting dialog is already closed at this point, so the user sees
                                // no message.
                                Log.e("--------", "" + e.getMessage());
                            }

                        } else if (!"".equals(response.optString("state"))
                                && "1".equals(response.optString("state"))) {
                            // Both non-success states stop the update dialog loop; only the
                            // unknown-state case also shows a login timeout toast.
                            showLocalUpdateWatchDialog(false);
                        } else {
                            showLocalUpdateWatchDialog(false);
                            Toast.makeText(activity, "登录超时",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLocalUpdateWatchDialog(false);
                Log.e("我是UpdateAppRequest错误函数：",
                        error.toString() + error.getMessage());
            }
        }, activity);
        request.setTag(activity);
        mRequestQueue.add(request);
    }

    //手环广播
    BroadcastReceiver btReceiver = new BroadcastReceiver() {
        // Only the success-end and error actions are handled. Success saves newWatchVersion as the
        // band's firmware version and ends the update dialog; an error only ends the dialog.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("UPDATE_WATCH_SUCCESS_END".equals(action)) {
                Log.e("-------实际手环成功:", "成功");
                // The dialog's confirm action calls the same stop as the call below. A stop after
                // the handler is null returns early, so the repeated call has no further effect.
                showDialog("升级固件成功", "确定", new MyDialogListener() {
                    @Override
                    public void onSure() {
                        showLocalUpdateWatchDialog(false);
                    }

                    @Override
                    public void onExit() {

                    }
                });
                // The new version is stored only here, after the band reports success, so a failed
                // update keeps the old "watch_version".
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("watch_version", newWatchVersion);
                edit.commit();
                showLocalUpdateWatchDialog(false);
            }

            if ("UPDATE_WATCH_ERROR".equals(action)) {
                showLocalUpdateWatchDialog(false);
            }


        }
    };

    /**
     * Lists the four band-update actions btReceiver is registered for in initView.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_WATCH_SUCCESS_END");
        intentFilter.addAction("UPDATE_WATCH_SUCCESS_ING");
        intentFilter.addAction("READ_WATICH_HISTORY_OVER_AND_TOUPDATE_WATCH");//读取完数据
        intentFilter.addAction("UPDATE_WATCH_ERROR");//升级错误
        return intentFilter;
    }

    /**
     * Shows the update dialog using the 30000 variant every second while myhandler is set. Once
     * showLocalUpdateWatchDialog(false) has set the field to null, the next run does not
     * reschedule, and the loop ends.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showUpdateWatchDialog(activity, 30000);
            if (myhandler != null) {
                myhandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Passing true starts the dialog loop after 100 ms. Passing false closes the dialog, cancels
     * the loop and sets myhandler to null, so later show requests do nothing until
     * checkToWatchVersion creates a new handler.
     */
    public void showLocalUpdateWatchDialog(boolean isShow) {
        if (myhandler == null) {
            return;
        }
        if (isShow) {
            myhandler.postDelayed(runnable, 100);
        } else {
            dismissUpdateWatchDialog();
            myhandler.removeCallbacks(runnable);
            // Setting the field to null is also what stops the runnable from rescheduling itself.
            myhandler = null;
            dismissUpdateWatchDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView. btReceiver is a field initializer, so the test
        // always passes.
        if (btReceiver != null) {
            activity.unregisterReceiver(btReceiver);
        }
    }


    /**
     * Uses the same firmware request as checkToWatchVersion, but only for display. The version
     * text gets " new" and turns red when the comparison is nonzero; for example, stored "1.0"
     * against server "1.2" shows "V1.0 new".
     */
    public void isHaveNewWatchVersion() {
        UpdateAppRequest request = new UpdateAppRequest(
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // 解析json数据
                        if (!"".equals(response.optString("state"))
                                && "0".equals(response.optString("state"))) {
                            JSONObject object = response.optJSONObject("body");
                            String url = object.optString("firm_url");
                            String version = object.optString("firm_verion");
                            try {
                                // Exceptions during the comparison are swallowed, so the label
                                // keeps its previous text and colour.
                                if (Tools.compareAppVersion(sp.getString("watch_version", "1.0"), version) >= 0 && Tools.compareAppVersion(sp.getString("watch_version", "1.0"), version) <= 0) {
                                    tvWVersion.setText("V" + sp.getString("watch_version", "1.0"));
                                    tvWVersion.setTextColor(getResources().getColor(R.color.topbar_bg));
                                } else {
                                    tvWVersion.setText("V" + sp.getString("watch_version", "1.0") + " new");
                                    tvWVersion.setTextColor(getResources().getColor(R.color.red));
                                }
                            } catch (Exception e) {

                            }

                        } else if (!"".equals(response.optString("state"))
                                && "1".equals(response.optString("state"))) {

                        } else {
                            // State "1" leaves the label untouched, and any other non-success
                            // state shows the login timeout toast.
                            Toast.makeText(activity, "登录超时",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error also stops the update dialog loop, which returns early when no
                // loop is running.
                showLocalUpdateWatchDialog(false);
                Log.e("我是UpdateAppRequest错误函数：",
                        error.toString() + error.getMessage());
            }
        }, activity);
        request.setTag(activity);
        mRequestQueue.add(request);
    }

    /*下载时的状态监听*/
    private OnSimpleFileDownloadStatusListener mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {

        /*重试次数*/
        @Override
        public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {
            // This listener is registered in checkToWatchVersion before the download starts. Only
            // the prepared, downloading and completed callbacks set isbegindown, so retrying,
            // waiting and preparing leave the 6-second timeout free to fire.
            Log.e("------下载更新包失败", "onFileDownloadStatusRetrying+retryTimes" + retryTimes);
        }

        /*等待下载*/
        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
            Log.e("------下载更新包 等待下载", "onFileDownloadStatusWaiting");
        }

        /*准备链接*/
        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
            Log.e("------下载更新包 正在连接资源", "onFileDownloadStatusPreparing");
        }

        /*链接完成*/
        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
            // Reaching the connected stage is enough to stop the timeout from reporting a failure.
            isbegindown = true;

            Log.e("------下载更新包 已经连接到了资源", "onFileDownloadStatusDownloading");
        }

        /*下载中*/
        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            isbegindown = true;

            Log.e("------下载更新包 正在下载", "onFileDownloadStatusDownloading");
        }

        /*暂停下载*/
        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            Log.e("------下载更新包 下载已被暂停", "onFileDownloadStatusPaused");
        }

        /*下载完成*/
        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            // On completion, the download directory is scanned and each file whose name contains
            // "bong" is renamed to bong.zip. Flashing then starts through bongServiceWorker, which
            // exists because downloads are only started from the bong branch.
            isbegindown = true;

            File filePathFile = new File(itFileMovePath);
            if (filePathFile.exists()) {
                boolean isD = false;
                File[] filelist = filePathFile.listFiles();
                // If more than one matching file is found, each rename targets the same bong.zip
                // path; the existence check below decides whether flashing proceeds.
                for (int i = 0; i < filelist.length; i++) {
                    if (filelist[i].getName().contains("bong")) {
                        filelist[i].renameTo(new File(itFileMovePath + "/bong.zip"));
                        isD = true;
                    }
                }

                // If nothing matched, the update dialog loop stops without a message.
                if (!isD) {
                    showLocalUpdateWatchDialog(false);
                    return;
                }

                if (!new File(itFileMovePath + "/bong.zip").exists()) {
                    showLocalUpdateWatchDialog(false);
                    return;
                } else {
                    // The dialog loop is kept running while the band flashes. It ends when
                    // btReceiver gets the success-end or error broadcast.
                    showLocalUpdateWatchDialog(true);
                    isToUpdateWatch = true;
                    bongServiceWorker.toUpdateWatch();
                }
            }

        }

        /*下载出错*/
        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
            // A failed download stops the dialog loop and asks the user to restart the app and try
            // again; the failure reason is only logged.
            showLocalUpdateWatchDialog(false);
            showDialog("升级失败,请重新启动app再尝试", "确定", null);
            Log.e("------下载更新包失败", failReason.getMessage());
        }

    };
}
