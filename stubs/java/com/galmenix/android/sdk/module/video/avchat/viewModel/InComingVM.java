package com.galmenix.android.sdk.module.video.avchat.viewModel;

import android.app.Activity;

import com.galmenix.android.sdk.model.HHDoctorInfo;
import com.galmenix.android.sdk.module.video.avchat.AvChatNotification;
import com.galmenix.android.sdk.module.video.avchat.HHChatSoundPlayer;
import com.galmenix.android.sdk.module.video.avchat.data.Log;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.io.Serializable;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. The waiting side of a call: calling a doctor, or answering an incoming call. Without a
 * doctor an outgoing call waits in line. Its state text is what the waiting screen shows.
 */
public class InComingVM implements Serializable {
    private final transient Activity activity;
    private final HHDoctorInfo doctor;
    private final boolean isCall;
    private transient InComingListener listener;
    private AVChatData chatData;
    private long chatId;
    private String orderId;
    private String logStatus = "";
    private String state;

    public InComingVM(Activity activity, HHDoctorInfo doctor, boolean isCall) {
        this.activity = activity;
        this.doctor = doctor;
        this.isCall = isCall;
        state = isLineUp() ? "排队中，请稍候" : isCall ? "正在呼叫 " + doctor.doctorName : "医生来电";
    }

    public void setListener(InComingListener listener) {
        this.listener = listener;
    }

    public void setChatData(AVChatData data) {
        chatData = data;
        chatId = data.getChatId();
    }

    public boolean isLineUp() {
        return isCall && doctor == null;
    }

    public String getState() {
        return state;
    }

    public String getLogStatus() {
        return logStatus;
    }

    public void call(String account, String orderId) {
        this.orderId = orderId;
        chatId = AVChatManager.getInstance().call(account);
        HHChatSoundPlayer.instance(activity).playRing();
        Log.sendLog(activity, orderId, "call");
    }

    public void onAccept() {
        state = "已接通";
        if (listener != null) {
            listener.onCallSuccess();
        }
    }

    public void onCancel() {
        state = "已取消";
        AVChatManager.getInstance().hangUp(chatId);
        AvChatNotification.onFinish();
        if (listener != null) {
            listener.onCallReject(this);
        }
    }

    public void onRefuse() {
        state = "已挂断";
        AVChatManager.getInstance().hangUp(chatId);
        AvChatNotification.onFinish();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Takes a notification about this call: "renew:<order id>" and "close:<why>"; others are left. */
    public boolean receiveNotification(CustomNotification message) {
        String content = message.getContent();
        if (content == null || listener == null) {
            return false;
        }
        if (content.startsWith("renew:")) {
            orderId = content.substring(6);
            listener.onRenewOrder(orderId);
            return true;
        }
        if (!isCall && content.startsWith("close:")) {
            listener.channelClose(content.substring(6));
            return true;
        }
        return false;
    }

    public void setLogStatus(String status) {
        logStatus = status;
        Log.sendLog(activity, orderId, status);
    }
}
