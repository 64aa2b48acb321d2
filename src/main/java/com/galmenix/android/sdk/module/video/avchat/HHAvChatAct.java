/*
 * Runs the full-screen video consultation screen, covering the ringing, outgoing-call, queueing
 * and in-call phases on top of the AVChat SDK. Static launchers pack the order id, doctor, call
 * data and a source flag into an Intent. Once camera and microphone permissions are settled,
 * doInit builds a ChatVM and either restores a running chat from the saved Bundle or hands the
 * ringing phase to an InComingVM. SDK observers, registered in initView and removed in onDestroy,
 * filter events by chat id and either move the screen from the incoming view to the chat view
 * through acceptUI, or tear it down through failFinish, avChatSuccess or onCancelSend.
 * doSaveInBundle writes the keys that onCreate, doInit and initInComing read back when the
 * activity is recreated.
 */
package com.galmenix.android.sdk.module.video.avchat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.a;
import com.galmenix.android.sdk.model.HHDoctorInfo;
import com.galmenix.android.sdk.module.medicRecord.RecordHelper;
import com.galmenix.android.sdk.module.medicRecord.UploadList;
import com.galmenix.android.sdk.module.medicRecord.UploadListAct;
import com.galmenix.android.sdk.module.video.avchat.data.HandUpCheck;
import com.galmenix.android.sdk.module.video.avchat.data.NetQualityReport;
import com.galmenix.android.sdk.module.video.avchat.data.UpdateAVStatus;
import com.galmenix.android.sdk.module.video.avchat.receiver.PhoneCallStateObserver;
import com.galmenix.android.sdk.module.video.avchat.sound.AvChatObserver;
import com.galmenix.android.sdk.module.video.avchat.sound.ControllerObserver;
import com.galmenix.android.sdk.module.video.avchat.viewModel.ChatVM;
import com.galmenix.android.sdk.module.video.avchat.viewModel.InComingListener;
import com.galmenix.android.sdk.module.video.avchat.viewModel.InComingVM;
import com.galmenix.android.sdk.module.video.avchat.widget.ChatView;
import com.galmenix.android.sdk.module.video.avchat.widget.InComingView;
import com.galmenix.android.sdk.uikit.HHActivity;
import com.galmenix.android.sdk.uikit.utils.HHStatusBarHelper;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.SettingService;

import java.io.Serializable;
import java.util.Map;

public class HHAvChatAct extends HHActivity implements AVChatStateObserver {
    /**
     * Set from the ACCEPT extra in initData and saved under the same key, so a recreated activity
     * can tell that the call was answered automatically.
     */
    private boolean isAutoAccept = false;
    /**
     * ORDER_ID and ACCEPT are used both as Intent extras and as saved-state keys; ID, DOCTOR and
     * IMAGES are saved-state keys only.
     */
    private static final String ORDER_ID = "ORDER_ID";
    private static final String ID = "ID";
    private static final String DOCTOR = "DOCTOR";
    private static final String AVDATA = "AVDATA";

    /**
     * CMODEL, SOURCE and AVDATA are Intent-only keys that start() writes and doInit reads.
     */
    private static final String CMODEL = "CMODEL";
    private static final String SOURCE = "SOURCE";
    private static final String IMAGES = "IMAGES";
    private static final String ACCEPT = "accept";

    /**
     * Replaced by onRenewOrder while a call is running; every network report and photo upload
     * reads this field rather than the Intent.
     */
    String mOrderId;
    /**
     * Permission rationale dialog: the negative button cancels the pending permission request, and
     * the positive button lets it continue so the system prompt is shown again.
     */
    private Rationale mRationale = (context, permissions, executor) -> new AlertDialog.Builder(context)
            .setMessage(permissionTips())
            .setNegativeButton(R.string.hh_cancel, (dialog, which) -> {
                dialog.dismiss();
                executor.cancel();
            }).setPositiveButton("设置", (dialog, which) -> {
                dialog.dismiss();
                executor.execute();
            }).show();
    /**
     * Callbacks from the InComingVM during the ringing and queueing phase; each one maps an
     * outcome onto the shared teardown or accept paths of the activity.
     */
    private InComingListener mInComingListener = new InComingListener() {
        @Override
        public void decline(String orderId) {
            errorTips(R.string.hh_have_decline);
        }

        // A rejection from this side goes through the hang-up request with the same "call_cancel"
        // reason that failFinish uses as its fallback.
        @Override
        public void onCallReject(InComingVM model) {
            onCancelSend("call_cancel");
        }

        // Closes the chat or waiting state first, then shows a message that depends on whether the
        // close reason is exactly "tuikeFinish".
        @Override
        public void channelClose(String why) {
            avChatSuccess();
            if ("tuikeFinish".equals(why)) {
                errorTips("医生已最新您的退款申请");
            }else {
                errorTips("通话结束");
            }
        }

        @Override
        public void connectFailed(String reason) {
            failFinish(reason);
        }

        // The callee answered, so the view switches to the chat view and the ChatVM connects.
        @Override
        public void onCallSuccess() {
            acceptUI();
        }

        @Override
        public void onCallTimeOut() {
            failFinish("暂无医生接诊，请稍后再试！");
        }

        @Override
        public void onTransfer(HHDoctorInfo doctor) {
            Log.d("HH", "onTransfer name: " + doctor.doctorName);
        }

        // A positive time means the activity finishes straight away. Otherwise a hang-up is sent
        // first: a reason containing "forceKill" sends "launch_biz_task", and anything else,
        // including an empty reason, sends "call_cancel".
        @Override
        public void onError(long time, String reason) {
            Log.d("HH", "onError time: " + time);
            Log.d("HH", "onError reason: " + reason);
            if (time > 0) {
                doFinishAfterNet();
            } else {
                boolean backup = !TextUtils.isEmpty(reason) && reason.contains("forceKill");
                String tips = backup ? "launch_biz_task" : "call_cancel";
                onCancelSend(tips);
            }
        }

        // Keeps mOrderId and the chat view in step so later uploads and hang-ups use the new order
        // id.
        @Override
        public void onRenewOrder(String id) {
            mOrderId = id;
            Log.d("HH", "onRenewOrder orderId:" + id);
            if(mChatView!=null){
                mChatView.onRenewOrder(id);
            }
        }
    };

    ChatVM mViewModel;
    InComingView mIncoming;
    ChatView mChatView;
    private boolean isChat;
    private HHDoctorInfo mCacheDoctor;
    private Bundle mCacheBundle;
    private RecordHelper mRecordHelper;
    private NetQualityReport mQualityReport;
    private TextView mFpsView;

    /**
     * Incoming call: source 1 plus the SDK call data. FLAG_ACTIVITY_NEW_TASK allows a non-Activity
     * context to start it. Failures are only logged.
     */
    public static void launch(Context context, String orderId, HHDoctorInfo doctor, AVChatData avChatData) {
        try {
            Intent intent = start(context, orderId, doctor, 1, avChatData);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Same as launch, but with the ACCEPT extra set, so initInComing answers without showing the
     * ringing screen.
     */
    public static void autoAccept(Context context, String orderId, HHDoctorInfo doctor, AVChatData avChatData) {
        try {
            Intent intent = start(context, orderId, doctor, 1, avChatData);
            intent.putExtra(ACCEPT, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        Logger.w("start new call act and accept");
    }

    /**
     * 拨叫
     */
    public static void call(Context context, String orderId, HHDoctorInfo doctor) {
        try {
            // Forcing "quanke" makes the zhuanke check in initInComing false, so outgoing calls
            // always get the non-zhuanke capturer setting. This writes into the caller's doctor
            // object, and a null doctor throws and is only logged.
            doctor.serviceTypeStatus = "quanke";
            Intent intent = start(context, orderId, doctor, 2, null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Queueing entry: source 2 with no doctor, so initInComing takes the outgoing branch and
     * relies on vm.isLineUp() rather than placing a direct call.
     */
    public static void lineUp(Context context, String orderId) {
        try {
            Intent intent = start(context, orderId, null, 2, null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Empty order ids and null data or doctor are left out. SOURCE is always written; 1 means
     * incoming and 2 outgoing, and doInit defaults a missing value to 1.
     */
    private static Intent start(Context context, String orderId, HHDoctorInfo doctor, int from, AVChatData avChatData) {
        Intent intent = new Intent(context, HHAvChatAct.class);
        if (!TextUtils.isEmpty(orderId)) {
            intent.putExtra(ORDER_ID, orderId);
        }
        if (avChatData != null) {
            intent.putExtra(AVDATA, avChatData);
        }
        if (doctor != null) {
            intent.putExtra(CMODEL, doctor);
        }
        intent.putExtra(SOURCE, from);

        return intent;
    }

    /**
     * On recreation, the chat flag, order id and doctor are restored before super.onCreate runs.
     * isChat can only become true here, so whenever doInit sees isChat, mCacheBundle is non-null.
     * The register(false) call clears observer registration, and initView registers again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCacheBundle = savedInstanceState;
            isChat = savedInstanceState.getBoolean("chat");
            mOrderId = savedInstanceState.getString(ORDER_ID);
            Serializable doctor = savedInstanceState.getSerializable(DOCTOR);
            if (doctor != null) mCacheDoctor = (HHDoctorInfo) doctor;

            registerNetCallObserver(false);
            Logger.e("resume from cache");
        }
        setRequestedOrientation(a.g);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int bindContentlayout() {
        return R.layout.activity_hh_avchat_layout;
    }

    @Override
    protected void initView() {
        // Keeps the screen on and lets the call show over the lock screen, waking the device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        AvChatNotification.onStart();

        findViewById(R.id.dev_tips_incoming).setVisibility(a.a() ? View.VISIBLE : View.GONE);
        HHStatusBarHelper.a(this);

        // Balanced by the register(false) call in onDestroy; every observer uses the same flag.
        registerNetCallObserver(true);
        mIncoming = (InComingView) findViewById(R.id.incoming_view);
        mChatView = (ChatView) findViewById(R.id.chat);
        mFpsView = (TextView) findViewById(R.id.hh_fps_tips);
    }

    /**
     * The recorder is created before the permission request so that doInit can already read its
     * records. The permission result decides when doInit runs.
     */
    @Override
    protected void initData() {
        super.initData();

        initRecorder();
        isAutoAccept = getIntent().getBooleanExtra(ACCEPT, false);
        AndPermission.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .rationale(mRationale)
                .onGranted(permissions -> doInit())
                .onDenied(permissions -> {
                    // A permanently denied permission only offers the settings dialog. In the
                    // other case doInit still runs so that the view models exist, and then the
                    // call is failed with status "auth_exception" and code -4.
                    if (AndPermission.hasAlwaysDeniedPermission(HHAvChatAct.this, permissions)) {
                        alwaysTips();
                    } else {
                        doInit();
                        setStatus("auth_exception");
                        AvChatNotification.onFail(-4);
                        failFinish(permissionTips());
                    }
                }).start();
    }

    /**
     * Both buttons end the call through autoClose; choosing settings opens the system settings
     * screen but does not wait for a result.
     */
    private void alwaysTips() {
        final SettingService settingService = AndPermission.permissionSetting(HHAvChatAct.this);
        new AlertDialog.Builder(this)
                .setMessage(permissionTips())
                .setNegativeButton(R.string.hh_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    settingService.cancel();
                    autoClose();
                })
                .setPositiveButton("设置", (dialog, which) -> {
                    dialog.dismiss();
                    settingService.execute();
                    autoClose();
                })
                .show();
    }

    private void autoClose() {
        doInit();
        setStatus("auth_exception");
        AvChatNotification.onFail(-4);
        failFinish("挂断视频");
    }

    private String permissionTips() {
        return getString(R.string.hp_call_permission_tips);
    }

    /**
     * Two paths. A restored in-progress chat rebuilds ChatVM from the Bundle and goes straight to
     * the chat view. Otherwise ChatVM is built from the Intent and the ringing or calling flow
     * starts in initInComing.
     */
    private void doInit() {
        mQualityReport = new NetQualityReport(this);
        if (isChat) {
            initVM(mCacheDoctor, null);
            acceptUI();
            // acceptUI has already connected, so audio-only mode is applied after the connection
            // starts.
            if (mCacheBundle.getBoolean("audio")) {
                mViewModel.isAudio.set(true);
            }

            mChatView.bindData(mViewModel);
            mChatView.setPhotosVM(mRecordHelper.getMRecords(), v -> photosList());
            mViewModel.bindSmallView((FrameLayout) findViewById(R.id.preview_layout),
                    (LinearLayout) findViewById(R.id.preview));
            // Restore order: chat id first, then the small surface, then the large view for the
            // saved remote account, then the captured photo path. Any failure is only logged and
            // the chat continues.
            try {
                mViewModel.resumeFromCache = true;
                mViewModel.setChatId(mCacheBundle.getLong("chatId"));
                mViewModel.showSmallSurface();
                String account = mCacheBundle.getString(ID);
                Logger.e("resume account ---->" + account);
                mViewModel.showLarge(account);
                mViewModel.canvasSuccess(account);

                mRecordHelper.resumePath(mCacheBundle.getString(IMAGES));
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        } else {
            HHDoctorInfo doctor = (HHDoctorInfo) getIntent().getSerializableExtra(CMODEL);
            int source = getIntent().getIntExtra(SOURCE, 1);
            // Source 2 comes from call() or lineUp(); any other value, including the default 1, is
            // treated as incoming.
            boolean isCall = source == 2;
            Serializable data = getIntent().getSerializableExtra(AVDATA);
            mOrderId = getIntent().getStringExtra(ORDER_ID);
            initVM(doctor, data);
            mChatView.bindData(mViewModel);
            mChatView.setPhotosVM(mRecordHelper.getMRecords(), v -> photosList());
            mViewModel.bindSmallView((FrameLayout) findViewById(R.id.preview_layout),
                    (LinearLayout) findViewById(R.id.preview));
            // A doctor transfer restarts the calling flow with the new doctor through reCall.
            mViewModel.setTransferListener(info -> reCall(info));
            // A non-null mCacheBundle here means the activity was recreated before the chat began,
            // so initInComing tries to reuse the saved incoming model.
            initInComing(isCall, doctor, data, mCacheBundle != null);
        }
    }

    /**
     * The Object parameter is cast to AVChatData, so only AVChatData or null may be passed. mNext
     * lets the view model close the activity.
     */
    private void initVM(HHDoctorInfo doctor, Object data) {
        mViewModel = new ChatVM(this);
        mViewModel.addData(mOrderId, doctor);
        if (data != null) mViewModel.setAvData((AVChatData) data);
        mViewModel.mStartCameraClick = v -> {
            mRecordHelper.doTakeSheet();
        };
        mViewModel.mNext = this::finish;
    }

    /**
     * The lambdas read mViewModel only when they fire; it is still null at this point and is
     * assigned later in doInit.
     */
    private void initRecorder() {
        mRecordHelper = new RecordHelper(this);
        mRecordHelper.setCallback(() -> {
            mViewModel.sendPhotos(mOrderId, mRecordHelper.getMRecords());
        });
        mRecordHelper.setOnWays(() -> {
            mViewModel.onOpenCamera();
        });
    }

    /**
     * Chooses the capture setting, then either rebinds a saved InComingVM or creates a new one and
     * starts the call, the queue or the incoming flow.
     */
    private void initInComing(boolean isCall, HHDoctorInfo doctor, Object data, boolean fromCache) {
        // Example: a doctor whose serviceTypeStatus is "zhuanke" gives true, while "quanke" from
        // call() or a null doctor from lineUp() gives false.
        boolean zhuanke = doctor != null && TextUtils.equals(doctor.serviceTypeStatus, "zhuanke");
        mViewModel.setVideoCapturer(AvChatSetting.setting(zhuanke));

        // A saved "model" exists only if the activity was saved before the chat began, as
        // doSaveInBundle checks. In that case the saved state is reused and no new call is placed.
        if (fromCache) {
            Serializable data1 = mCacheBundle.getSerializable("model");
            if (data1 != null) {
                InComingVM model = (InComingVM) data1;
                model.setListener(mInComingListener);
                mIncoming.bindData(model);
                Logger.w("init from cache bundle");
                // The saved call had been auto-accepted, so the ringing view and its sound must
                // stay off after the restore.
                if (mCacheBundle.getBoolean(ACCEPT)) {
                    mIncoming.setVisibility(View.GONE);
                    mIncoming.stop();
                    HHChatSoundPlayer.instance(this).stop();
                }
                mViewModel.showSmallSurface();
                return;
            }
        }
        InComingVM vm = new InComingVM(this, doctor, isCall);
        vm.setListener(mInComingListener);
        mIncoming.bindData(vm);
        if (data != null) {
            vm.setChatData((AVChatData) data);
        }
        // The outgoing path splits into a direct call and the queue; the incoming path waits for
        // the user or auto-accepts.
        if (isCall) {
            if (!vm.isLineUp()) {
                // After recreation the call already exists, so it is not placed again. The SDK's
                // current chat id is adopted only when the view model has none, for example 0
                // versus 12345 gives 12345.
                if (fromCache) {
                    if (mViewModel.getChatId() <= 0 && AVChatManager.getInstance().getCurrentChatId() > 0) {
                        //从缓存恢复
                        mViewModel.setChatId(AVChatManager.getInstance().getCurrentChatId());
                    }
                    return;
                }
                // The callee account comes from doctor.login.uuid; without a doctor, failure code
                // -7 is reported instead of calling.
                if (doctor != null)
                    vm.call(doctor.login.uuid, mOrderId);
                else {
                    AvChatNotification.onFail(-7);
                }
            } else {
                AvChatNotification.onLineUp();
            }
        } else {
            // Auto-accept skips the ringing screen; an exception reports code -1 and leaves the
            // incoming view in whatever state it reached.
            if (isAutoAccept) {
                //自动接受
                try {
                    mIncoming.setVisibility(View.GONE);
                    mIncoming.stop();
                    HHChatSoundPlayer.instance(this).stop();
                    vm.onAccept();
                } catch (Exception e) {
                    Logger.e(e.toString());
                    AvChatNotification.onFail(-1);
                }

            }
            // Both incoming paths, auto-accepted or not, show the local preview.
            mViewModel.showSmallSurface();
        }
    }

    /**
     * Stops the ringtone, plays the hang-up sound, closes the view model and finishes, without
     * sending a hang-up request to the server.
     */
    final void doAgreeException() {
        try {
            HHChatSoundPlayer.instance(this).stop();
            HHChatSoundPlayer.instance(this).playHandUp();
            if (mViewModel != null) mViewModel.confirmClose();
            finish();
        } catch (Exception e) {
            Log.e("HH", e.getMessage());
        }
    }

    /**
     * Used on transfer: the new doctor is stored, the chat is reset and the calling view comes
     * back, and initInComing places a fresh call with fromCache false so nothing saved is reused.
     */
    private void reCall(HHDoctorInfo doctor) {
        refreshDoctor(doctor);
        if (mViewModel != null) mViewModel.resumeCall();
        callUI();
        initInComing(true, doctor, null, false);
        if (mChatView != null) mChatView.resumeConnect();
    }

    final void refreshDoctor(HHDoctorInfo data) {
        mViewModel.addData(mOrderId, data);
        mChatView.setDoctorInfo(mViewModel);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes the registration from initView and frees the call lock that failFinish also frees, so
     * releasing twice must be tolerated by AvChatObserver.
     */
    @Override
    protected void onDestroy() {
        registerNetCallObserver(false);
        mRecordHelper.release();
        AvChatObserver.getInstance().unlockCall();
        super.onDestroy();
        Logger.w("do onDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the activity's own keys are in the Bundle that onCreate gets
        // back.
        doSaveInBundle(outState);
        super.onSaveInstanceState(outState);
        Logger.w("onSaveInstanceState");
    }

    /**
     * Writes nothing when mViewModel is null, so a restore then sees chat false and no order id.
     * Errors are only logged, and a partial Bundle may be saved.
     */
    private void doSaveInBundle(Bundle outState) {
        try {
            if (mViewModel != null) {
                outState.putBoolean("chat", mViewModel.isChat());
                if (!TextUtils.isEmpty(mOrderId)) outState.putString(ORDER_ID, mOrderId);
                HHDoctorInfo data = mViewModel.getDoctorInfo();
                if (data != null) outState.putSerializable(DOCTOR, data);
                String id = mViewModel.getVideoAccount();
                if (!TextUtils.isEmpty(id)) outState.putString(ID, id);

                outState.putBoolean("audio", mViewModel.isAudio.get());
                // The incoming model is saved only before the chat starts; after that, restoring
                // goes through the isChat path in doInit instead.
                if (!mViewModel.isChat() && mIncoming.getViewModel() != null) {
                    outState.putSerializable("model", mIncoming.getViewModel());
                }
                // Saved even when it is 0 or less; initInComing treats a value of 0 or less as no
                // chat id.
                outState.putLong("chatId", mViewModel.getChatId());

                if (mRecordHelper != null
                        && !TextUtils.isEmpty(mRecordHelper.getTakePath())) {
                    outState.putString(IMAGES, mRecordHelper.getTakePath());
                }

                outState.putBoolean(ACCEPT, isAutoAccept);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Every exit path stops the ringtone here, including mNext from the view model.
     */
    @Override
    public void finish() {
        HHChatSoundPlayer.instance(this).stop();
        super.finish();
    }

    /**
     * One flag drives all the SDK, phone-state and message observers, so registering and
     * unregistering stay symmetric.
     */
    private void registerNetCallObserver(boolean register) {
        AVChatManager.getInstance().observeAVChatState(this, register);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, register);//对方的响应（振铃、接听、拒接）
        AVChatManager.getInstance().observeControlNotification(callControlObserver, register);//对方媒体资源改变通知。比如对方从音频切换到了视频，或者开启、关闭了摄像头。
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, register);//对方挂断
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, register);//同一账号，不同设备在线时，接收方接收到的响应通知
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(autoHangUpForLocalPhoneObserver, register);

        NIMSDK.getMsgServiceObserve().observeCustomNotification(mNotification, register);//自定义消息

        // The controller hang-up routes by phase: in a chat it hangs up the chat, otherwise it
        // cancels the incoming or outgoing call.
        if (register) {
            ControllerObserver.getInstance().register(type -> {
                if (mViewModel != null && mViewModel.isChat()) {
                    mViewModel.onHandupClick();
                } else if (mIncoming != null) {
                    mIncoming.getViewModel().onCancel();
                }
            });
        } else {
            ControllerObserver.getInstance().clear();
        }
    }

    private Observer<CustomNotification> mNotification = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // The incoming view model gets the first chance; a message it consumes never reaches
            // ChatVM.
            if (incomingMessage(message)) return;
            if (mViewModel != null)
                mViewModel.receiveNotification(message);
        }
    };

    /**
     * 呼入页面接收到消息
     *
     * @return 是否接收到消息
     */
    private boolean incomingMessage(CustomNotification message) {
        // False when the incoming view or its view model is missing, so the message then goes on
        // to ChatVM.
        return mIncoming != null
                && mIncoming.getViewModel() != null
                && mIncoming.getViewModel().receiveNotification(message);
    }

    /**
     * 呼叫和接听方收到对方的响应（振铃、接听、拒接、忙）
     */
    Observer<AVChatCalleeAckEvent> callAckObserver = (AVChatCalleeAckEvent ackInfo) -> {
        // Events for any other chat id are ignored, so stale calls cannot end the current one.
        if (mViewModel == null) return;
        if (ackInfo.getChatId() != mViewModel.getChatId()) return;

        // Busy, peer hang-up and both reject events all end with the same busy message; only an
        // agree event moves on to the chat view.
        if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY || ackInfo.getEvent() == AVChatEventType.PEER_HANG_UP) {
            //对方正忙
            failFinish(R.string.hh_av_calling_busy);
        } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT || ackInfo.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT) {
            failFinish(R.string.hh_av_calling_busy);
        } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
            doAccept();
        }
    };

    /**
     * 对方发来的控制指令通知
     */
    Observer<AVChatControlEvent> callControlObserver = (AVChatControlEvent netCallControlNotification) -> {
        handleCallControl(netCallControlNotification);
    };

    /**
     * Filters against the SDK's current chat id rather than the view model's, then routes by
     * control command value.
     */
    private void handleCallControl(AVChatControlEvent netCallControlNotification) {
        long chatId = AVChatManager.getInstance().getCurrentChatId();
        if (chatId != netCallControlNotification.getChatId()) {
            return;
        }
        // Commands 5 and 6 both switch to video for the sender's account, command 8 switches to
        // audio, and all other values are ignored.
        switch (netCallControlNotification.getControlCommand()) {
            case 5:
                mViewModel.switch2Video(netCallControlNotification.getAccount());
                break;
            case 6:
                mViewModel.switch2Video(netCallControlNotification.getAccount());
                break;
            case 8:
                mViewModel.switch2Audio();
                break;
            case 12:
            case 70:
                // For 12 and 70, the chat id must also match the view model's before the incoming
                // view changes to its calling state.
                if (mIncoming != null && mViewModel != null && netCallControlNotification.getChatId() == mViewModel.getChatId()) {
                    mIncoming.callingUI();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies only to this chat id. It shows a message and closes locally through
     * doAgreeException.
     */
    Observer<AVChatOnlineAckEvent> onlineAckObserver = (AVChatOnlineAckEvent event) -> {
        if (mViewModel == null) return;
        if (event.getChatId() == mViewModel.getChatId()) {
            errorTips(R.string.hh_av_other_platform);
            doAgreeException();
        }
    };

    /**
     * A peer hang-up on this chat closes through avChatSuccess, which picks the in-chat or waiting
     * teardown, and then shows a message.
     */
    Observer<AVChatCommonEvent> callHangupObserver = (AVChatCommonEvent avChatHangUpInfo) -> {
        if (mViewModel == null) return;
        if (avChatHangUpInfo.getChatId() == mViewModel.getChatId()) {
            avChatSuccess();
            errorTips(getString(R.string.hh_av_broke));
        }
    };

    /**
     * Fires from the local phone state observer; the video is torn down because the device is
     * taking a phone call.
     */
    Observer<Integer> autoHangUpForLocalPhoneObserver = event -> finishWhenCall();

    /**
     * Stops video and records status "phone_call" before failFinish, so the status reaches the
     * incoming view model before it refuses. An exception is only logged.
     */
    private void finishWhenCall() {
        try {
            mViewModel.stopVideo();
            setStatus("phone_call");
            failFinish(R.string.hp_local_phone_call);
            mViewModel.releaseTaskWhenFinish();
        } catch (Exception e) {
            Log.e("e", e.getMessage());
        }
    }

    private void failFinish(int content) {
        failFinish(getString(content));
    }

    /**
     * Common failure path. It swaps the ringtone for the hang-up sound, shows the reason and frees
     * the call lock. If onRefuse throws, for example because there is no incoming view model, it
     * falls back to a "call_cancel" hang-up request.
     */
    private void failFinish(String content) {
        HHChatSoundPlayer.instance(this).stop();
        HHChatSoundPlayer.instance(this).playHandUp();

        errorTips(content);
        AvChatObserver.getInstance().unlockCall();
        try {
            mIncoming.getViewModel().onRefuse();
        } catch (Exception e) {
            Logger.e(e.toString());
            onCancelSend("call_cancel");
        }
        // Pending delayed tasks are cancelled whichever branch ran above.
        if (mViewModel != null) mViewModel.releaseDelayTask();
    }

    /**
     * Used for a normal end, started by the peer or by the channel. confirmClose runs first, then
     * the teardown matches the phase.
     */
    private void avChatSuccess() {
        mViewModel.confirmClose();
        if (mViewModel.isChat()) {
            mViewModel.finish();
        } else {
            mViewModel.finishWhenWait();
        }
    }

    @Override
    public void onLeaveChannel() {
        Logger.e("onLeaveChannel");
    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int i2) {
        handleWithConnectServerResult(code);
    }

    /**
     * Any join code other than 200 fails the call and shows the code in the message, for example
     * 408 gives "连接服务器错误408".
     */
    protected void handleWithConnectServerResult(int code) {
        if (code != 200) {
            setStatus("bad_network");
            failFinish("连接服务器错误" + code);
        }
    }

    /**
     * The first account to join becomes the large remote view.
     */
    @Override
    public void onUserJoined(String account) {
        if (mViewModel != null) mViewModel.showLarge(account);
    }

    @Override
    public void onUserLeave(String account, int event) {
        Logger.e("onUserLeave:" + event);
        if (mViewModel != null) {
            mViewModel.onUserLeave(account, event);
        }

    }

    /**
     * Losing the server connection fails the call with status "bad_network", the same as a failed
     * join.
     */
    @Override
    public void onDisconnectServer(int code) {
        setStatus("bad_network");
        failFinish("与服务器失去连接");
    }

    /**
     * Only this device's own quality figures are reported, under the current order id.
     */
    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats avChatNetworkStats) {
        if (mViewModel.isSelf(account)) {
            Logger.e("onNetworkQuality --->" + quality);
            mQualityReport.report(mOrderId, quality, avChatNetworkStats);
        }

    }

    /**
     * Sends the "channel_connect" log. If the chat has not started yet, for example on the
     * incoming side, it moves to the chat view now.
     */
    @Override
    public void onCallEstablished() {
        Logger.e("onCallEstablished");
        //发送状态数据
        com.galmenix.android.sdk.module.video.avchat.data.Log.sendLog(this, mOrderId, "channel_connect");
        AvChatNotification.onInTheCall();
        if (mViewModel != null && !mViewModel.isChat()) {
            doAccept();
        }
    }

    /**
     * Every first frame updates the canvas, but only a remote account's frame marks the chat as
     * connected.
     */
    @Override
    public void onFirstVideoFrameRendered(String account) {
        if (mViewModel != null) mViewModel.canvasSuccess(account);
        //连接成功
        if (mChatView != null && mViewModel != null && !mViewModel.isSelf(account))
            mChatView.connected();
    }

    @Override
    public void onAudioRecordingCompletion(String file) {
    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {
    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {
    }

    @Override
    public void onVideoFpsReported(String account, int fps) {
    }

    @Override
    public void onConnectionTypeChanged(int netType) {
    }

    @Override
    public void onAVRecordingCompletion(String account, String file) {
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return false;
    }

    @Override
    public void onLiveEvent(int event) {
        Logger.e("onLiveEvent:" + event);
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return false;
    }

    @Override
    public void onAudioDeviceChanged(int device) {
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
    }

    @Override
    public void onAudioMixingEvent(int event) {

    }

    @Override
    public void onAudioMixingProgressUpdated(long descendingProgress, long currentPosition) {
    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {
    }

    @Override
    public void onProtocolIncompatible(int status) {
    }

    @Override
    public void onDeviceEvent(int code, String desc) {
    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * super is never called, so Back never leaves the call; it only closes the job panel while it
     * is shown.
     */
    @Override
    public void onBackPressed() {
        if (mChatView.showJonIcon()) {
            mChatView.showJob(false);
        }
    }

    /**
     * 挂断
     *
     * @param how 挂断原因
     */
    final void onCancelSend(String how) {
        // The progress dialog is optional; failing to show it must not block the hang-up request.
        try {
            showProgress();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        // Success and error both finish the activity, so the screen always closes whatever the
        // network result.
        HandUpCheck.handUp(HHAvChatAct.this, mViewModel.getOrderId(),
                how,
                response -> doFinishAfterNet(),
                error -> doFinishAfterNet());
    }

    /**
     * Called from network callbacks and onError; failures to dismiss or finish are only logged.
     */
    final void doFinishAfterNet() {
        try {
            dismissProgrss();
            finish();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Stops the ringtone before the chat view appears, on both answer paths.
     */
    private void doAccept() {
        HHChatSoundPlayer.instance(this).stop();
        acceptUI();
    }

    /**
     * Hides and stops the incoming view, then shows the chat view and starts the ChatVM
     * connection.
     */
    final void acceptUI() {
        mIncoming.setVisibility(View.GONE);
        mIncoming.stop();
        mChatView.setVisibility(View.VISIBLE);
        mViewModel.connect();
    }

    /**
     * The reverse of acceptUI for a transfer; the incoming view is shown again but not restarted
     * here.
     */
    private void callUI() {
        mIncoming.setVisibility(View.VISIBLE);
        mChatView.setVisibility(View.GONE);
    }

    /**
     * Sends the accept status for the current order; both results are ignored.
     */
    final void onAcceptSend() {
        UpdateAVStatus.accept(HHAvChatAct.this, mViewModel.getOrderId(),
                response -> {
                },
                error -> {
                });
    }

    /**
     * The view model resumes from the camera first, then the result goes to the record helper,
     * whose callback may upload photos.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mViewModel != null) mViewModel.resumeFromCamera();
        if (mRecordHelper != null) mRecordHelper.onPhotos(requestCode, resultCode, data);
    }

    /**
     * Status is kept on the incoming view model; without one, the status is dropped.
     */
    private void setStatus(String status) {
        if (mIncoming == null || mIncoming.getViewModel() == null) return;
        mIncoming.getViewModel().setLogStatus(status);
    }

    /**
     * Hands the current photo list to the upload list screen as an UploadList extra named
     * "images".
     */
    private void photosList() {
        Intent intent = new Intent(this, UploadListAct.class);
        intent.putExtra("images", new UploadList(mRecordHelper.getMRecords().getPhotos()));
        startActivity(intent);
    }
}
