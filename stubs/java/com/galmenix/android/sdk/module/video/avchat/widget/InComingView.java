package com.galmenix.android.sdk.module.video.avchat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.module.video.avchat.HHChatSoundPlayer;
import com.galmenix.android.sdk.module.video.avchat.viewModel.InComingVM;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. The waiting screen of a call: the state text and a button to cancel.
 */
public class InComingView extends LinearLayout {
    private final TextView state;
    private InComingVM viewModel;

    public InComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        state = new TextView(context);
        state.setTextColor(Color.WHITE);
        state.setTextSize(20);
        addView(state);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    viewModel.onCancel();
                }
            }
        });
        addView(cancel);
    }

    public void bindData(InComingVM model) {
        viewModel = model;
        state.setText(model.getState());
    }

    public InComingVM getViewModel() {
        return viewModel;
    }

    public void callingUI() {
        state.setText("医生已接听，正在连接…");
    }

    public void stop() {
        HHChatSoundPlayer.instance(getContext()).stop();
    }
}
