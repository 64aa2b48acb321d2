/*
 * Offers two image buttons that start a doctor call through the HHDoctor SDK, one for a child and
 * one for an adult, plus a back control in the common title bar. onClick routes each tap by view
 * id to callChild or callAdult, and each of these passes a new HHCallListener to the SDK. Both
 * listeners only write the call stage to the log, so the screen itself does not change as the call
 * progresses.
 */
package com.cyviro.traderunion.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.listener.HHCallListener;
import com.cyviro.traderunion.R;

public class ChooseDoctorActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivchild,ivperson;
    private LinearLayout llreturn;
    private TextView tvtitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_index_doctor);
        initview();
    }
    /**
     * The shared title bar supplies the back button and the title text; the back button and both
     * images share this activity as their click listener.
     */
    public void initview(){
        llreturn= (LinearLayout) findViewById(R.id.common_title_ll_return);
        llreturn.setOnClickListener(this);
        tvtitle= (TextView) findViewById(R.id.common_title_tv);
        tvtitle.setText("选择就医类型");
        ivchild= (ImageView) findViewById(R.id.fragment_index_doctor_ivchild);
        ivchild.setOnClickListener(this);
        ivperson= (ImageView) findViewById(R.id.fragment_index_doctor_ivperson);
        ivperson.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not wired in initview fall through to the empty default branch.
        switch (v.getId()){
            case R.id.common_title_ll_return:
                finish();
                break;
            case R.id.fragment_index_doctor_ivchild:
                //儿童
                this.callChild();
                break;
            case R.id.fragment_index_doctor_ivperson:
                //成人
                this.callAdult();
                break;
               default:

                   break;
        }
    }
    /**
     * 呼叫成人
     */
    private void callAdult(){
        // The SDK runs the call with this activity as its context; every callback only logs, and
        // none finishes the activity or updates views.
        HHDoctor.callForAdult(this, new HHCallListener(){

            @Override
            public void onStart() {
                Log.i(TAG,"call onStart");
            }

            @Override
            public void onCalling() {
                Log.i(TAG, "call onCalling");
            }

            @Override
            public void onInTheCall() {
                Log.i(TAG, "call onInTheCall");
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "call onFinish");
            }

            @Override
            public void onCallSuccess() {
                Log.i(TAG, "call onCallSuccess");
            }

            @Override
            public void onFail(int i) {
                Log.i(TAG, "call onFail");
            }
            @Override
            public void onCancel() {
                Log.i(TAG, "call onCancel");
            }

            @Override
            public void onLineUpTimeout() {
                Log.i(TAG, "call onLineUpTimeout");
            }

            @Override
            public void onLineUp() {
                Log.i(TAG, "call onLineUp");
            }
        });
    }

    /**
     * 呼叫儿童SDK
     */
    private void callChild() {
        // This matches callAdult except for the SDK entry point; the two listeners log identical
        // messages, so log lines do not show which kind of call produced them.
        HHDoctor.callForChild(this, new HHCallListener() {
            @Override
            public void onStart() {
                Log.i(TAG, "call onStart");
            }

            @Override
            public void onCalling() {
                Log.i(TAG, "call onCalling");
            }

            @Override
            public void onInTheCall() {
                Log.i(TAG, "call onInTheCall");
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "call onFinish");
            }

            @Override
            public void onCallSuccess() {
                Log.i(TAG, "call onCallSuccess");
            }

            @Override
            public void onFail(int i) {
                Log.i(TAG, "call onFail");
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "call onCancel");
            }

            @Override
            public void onLineUpTimeout() {
                Log.i(TAG, "call onLineUpTimeout");
            }

            @Override
            public void onLineUp() {
                Log.i(TAG, "call onLineUp");
            }
        });
    }
}
