package com.galmenix.android.sdk.module.video.avchat.viewModel;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.model.HHDoctorInfo;
import com.galmenix.android.sdk.module.medicRecord.Records;
import com.galmenix.android.sdk.module.video.avchat.AvChatNotification;
import com.galmenix.android.sdk.module.video.avchat.AvChatSetting;
import com.galmenix.android.sdk.module.video.avchat.data.Log;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. The talking side of a call: which order and doctor, whether it is audio only, the chat id,
 * whose picture is large, and what the chat screen shows.
 */
public class ChatVM {

    /** A flag the chat screen reads and sets. */
    public static class Flag {
        private boolean value;

        public boolean get() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }

    public interface TransferListener {
        void onTransfer(HHDoctorInfo doctor);
    }

    public final Flag isAudio = new Flag();
    public boolean resumeFromCache;
    public View.OnClickListener mStartCameraClick;
    public Runnable mNext;

    private final Activity activity;
    private String orderId;
    private HHDoctorInfo doctor;
    private AVChatData avData;
    private long chatId;
    private boolean chat;
    private boolean smallSurface;
    private String largeAccount;
    private String canvasAccount;
    private AvChatSetting capturer;
    private TransferListener transferListener;
    private FrameLayout smallLayout;
    private String status = "";

    public ChatVM(Activity activity) {
        this.activity = activity;
    }

    public void addData(String orderId, HHDoctorInfo doctor) {
        this.orderId = orderId;
        this.doctor = doctor;
    }

    public void setAvData(AVChatData data) {
        avData = data;
        chatId = data.getChatId();
    }

    public String getOrderId() {
        return orderId;
    }

    public HHDoctorInfo getDoctorInfo() {
        return doctor;
    }

    public String getStatus() {
        return status;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getChatId() {
        if (chatId <= 0) {
            chatId = AVChatManager.getInstance().getCurrentChatId();
        }
        return chatId;
    }

    public boolean isChat() {
        return chat;
    }

    public String getVideoAccount() {
        return largeAccount;
    }

    public boolean isSelf(String account) {
        return account == null || doctor == null || !account.equals(doctor.login.uuid);
    }

    public void setVideoCapturer(AvChatSetting setting) {
        capturer = setting;
    }

    public void setTransferListener(TransferListener listener) {
        transferListener = listener;
    }

    public void bindSmallView(FrameLayout layout, LinearLayout preview) {
        smallLayout = layout;
        TextView self = new TextView(activity);
        self.setText("我");
        preview.addView(self);
    }

    public void showSmallSurface() {
        smallSurface = true;
        if (smallLayout != null) {
            smallLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showLarge(String account) {
        largeAccount = account;
    }

    public void canvasSuccess(String account) {
        canvasAccount = account;
    }

    public void connect() {
        chat = true;
        status = "通话中";
        Log.sendLog(activity, orderId, "connect");
        AVChatManager.getInstance().joinChannel();
    }

    public void resumeCall() {
        chat = false;
        status = "重新呼叫";
    }

    public void confirmClose() {
        status = "已结束";
    }

    public void onHandupClick() {
        AVChatManager.getInstance().hangUp(getChatId());
        AvChatNotification.onFinish();
        Log.sendLog(activity, orderId, "hand_up");
        if (mNext != null) {
            mNext.run();
        }
    }

    public void receiveNotification(CustomNotification message) {
        String content = message.getContent();
        if (content != null && content.startsWith("transfer:") && transferListener != null) {
            transferListener.onTransfer(new HHDoctorInfo(content.substring(9), content.substring(9)));
        }
    }

    public void switch2Video(String account) {
        isAudio.set(false);
        showLarge(account);
    }

    public void switch2Audio() {
        isAudio.set(true);
    }

    public void stopVideo() {
        isAudio.set(true);
        canvasAccount = null;
    }

    public void onOpenCamera() {
        status = "拍照中";
    }

    public void resumeFromCamera() {
        if (chat) {
            status = "通话中";
        }
    }

    public void sendPhotos(String orderId, Records records) {
        Log.sendLog(activity, orderId, "photos_" + records.getPhotos().size());
    }

    public void onUserLeave(String account, int event) {
        if (account != null && account.equals(largeAccount)) {
            largeAccount = null;
        }
    }

    public void releaseTaskWhenFinish() {
        releaseDelayTask();
    }

    public void releaseDelayTask() {
        smallSurface = false;
    }

    public void finish() {
        chat = false;
        AvChatNotification.onFinish();
        if (mNext != null) {
            mNext.run();
        }
    }

    public void finishWhenWait() {
        AvChatNotification.onFinish();
        if (mNext != null) {
            mNext.run();
        }
    }
}
