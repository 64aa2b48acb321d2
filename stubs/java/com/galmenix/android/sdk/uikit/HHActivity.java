package com.galmenix.android.sdk.uikit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Base of the SDK's screens: sets the layout, then initView and initData; shows tips and a
 * progress dialog.
 */
public abstract class HHActivity extends Activity {
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindContentlayout());
        initView();
        initData();
    }

    protected abstract int bindContentlayout();

    protected abstract void initView();

    protected void initData() {
    }

    public void errorTips(String tips) {
        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
    }

    public void errorTips(int tips) {
        errorTips(getString(tips));
    }

    public void showProgress() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage("请稍候…");
        }
        progress.show();
    }

    public void dismissProgrss() {
        if (progress != null) {
            progress.dismiss();
        }
    }
}
