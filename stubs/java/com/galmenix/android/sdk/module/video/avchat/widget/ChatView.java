package com.galmenix.android.sdk.module.video.avchat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.module.medicRecord.Records;
import com.galmenix.android.sdk.module.video.avchat.viewModel.ChatVM;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. The talking screen of a call: the doctor's name, the call state, and buttons to hang up,
 * take a photo and list the photos sent.
 */
public class ChatView extends LinearLayout {
    private final TextView doctor;
    private final TextView state;
    private final Button photos;
    private final LinearLayout jobPanel;
    private ChatVM viewModel;
    private String orderId;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        doctor = text(context, 20);
        state = text(context, 16);
        Button hangUp = new Button(context);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    viewModel.onHandupClick();
                }
            }
        });
        addView(hangUp);
        jobPanel = new LinearLayout(context);
        Button camera = new Button(context);
        camera.setText("拍照");
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null && viewModel.mStartCameraClick != null) {
                    viewModel.mStartCameraClick.onClick(v);
                }
            }
        });
        jobPanel.addView(camera);
        photos = new Button(context);
        photos.setText("图片");
        jobPanel.addView(photos);
        addView(jobPanel);
    }

    private TextView text(Context context, int size) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(size);
        addView(view);
        return view;
    }

    public void bindData(ChatVM model) {
        viewModel = model;
        setDoctorInfo(model);
        state.setText("正在连接…");
    }

    public void setDoctorInfo(ChatVM model) {
        doctor.setText(model.getDoctorInfo() == null ? "" : model.getDoctorInfo().doctorName);
    }

    public void setPhotosVM(final Records records, OnClickListener listener) {
        photos.setOnClickListener(listener);
    }

    public void onRenewOrder(String id) {
        orderId = id;
    }

    public void resumeConnect() {
        state.setText("正在重新连接…");
    }

    public void connected() {
        state.setText("通话中");
    }

    public boolean showJonIcon() {
        return jobPanel.getVisibility() == VISIBLE;
    }

    public void showJob(boolean show) {
        jobPanel.setVisibility(show ? VISIBLE : GONE);
    }
}
