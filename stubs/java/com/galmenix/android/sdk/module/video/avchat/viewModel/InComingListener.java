package com.galmenix.android.sdk.module.video.avchat.viewModel;

import com.galmenix.android.sdk.model.HHDoctorInfo;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. What the waiting screen reports to the call screen.
 */
public interface InComingListener {
    void decline(String orderId);

    void onCallReject(InComingVM model);

    void channelClose(String why);

    void connectFailed(String reason);

    void onCallSuccess();

    void onCallTimeOut();

    void onTransfer(HHDoctorInfo doctor);

    void onError(long time, String reason);

    void onRenewOrder(String id);
}
