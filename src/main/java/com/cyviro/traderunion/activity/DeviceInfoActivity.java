/*
 * Shows the bound bracelet's nickname, stored MAC address and battery level, and lets the user
 * unbind it or open the alarm settings. initView reads the application's shared preferences before
 * filling the views. unBindMacRequest sends the unbind call through the request queue inherited
 * from BaseActivity. On a successful reply the stored "address" is cleared so later screens see no
 * bound device, and the screen closes.
 */
package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.net.UnBindDeviceRequest;
import com.cyviro.traderunion.util.Constant;

import org.json.JSONObject;

public class DeviceInfoActivity extends BaseActivity implements
        View.OnClickListener {
    private Button btnUnBind;
    private TextView textName, tvMac, tvDian;
    private TextView tvTitle;
    /**
     * Application-wide preferences whose "address" key holds the bound device MAC that this screen
     * both displays and clears on unbind.
     */
    private SharedPreferences sp;
    private LinearLayout llReturn;
    private Button btnClock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_info);
        initView();

    }

    public void initView() {
        // Must be assigned before the MAC line below reads the "address" key; when the key is
        // absent, the label shows an empty MAC.
        sp = MyApplication.getInstance().getSp();
        btnUnBind = (Button) findViewById(R.id.unbound);
        btnUnBind.setOnClickListener(this);

        textName = (TextView) findViewById(R.id.activity_own_bracelet_viewNickName);
        textName.setText(Constant.NICKNAME);

        tvMac = (TextView) findViewById(R.id.textView2);
        tvMac.setText("MAC：" + sp.getString("address", ""));

        tvDian = (TextView) findViewById(R.id.textView7);
        // The percentage comes from a static field in Constant, read once at creation; nothing on
        // this screen refreshes it while it stays open.
        tvDian.setText("手环电量：" + Constant.DIAN + "%");

        btnClock = (Button) findViewById(R.id.device_info_btn_alarmclock);
        btnClock.setOnClickListener(this);

        llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText("手环管理");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unbound:
                unBindMacRequest();
                break;
            case R.id.common_title_ll_return:
                finish();
                break;
            case R.id.device_info_btn_alarmclock:
                startActivity(new Intent(DeviceInfoActivity.this, AlarmClockSettingActivity.class));
                // Finishing after starting the alarm screen takes this screen off the back stack,
                // so going back from the alarm settings does not return here.
                finish();
                break;

            default:
                break;
        }

    }

    public void unBindMacRequest() {
        UnBindDeviceRequest unBindRequest = new UnBindDeviceRequest(
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject paramT) {
                        Log.e("我是解除绑定手环接口返回的信息", paramT.toString());
                        // Only a state of exactly "0" counts as success. A missing state
                        // (optString returns "") or any other value shows the failure toast and
                        // keeps the screen open.
                        if (!"".equals(paramT.optString("state")) && "0".equals(paramT.optString("state"))) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("address", "");
                            // commit writes synchronously, so the cleared address is stored before
                            // finish hands control back to the previous screen.
                            editor.commit();
                            Toast.makeText(DeviceInfoActivity.this,
                                    "解除手环绑定成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(DeviceInfoActivity.this,
                                    "解除绑定手环失败！", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the user sees no toast and the screen stays as
                // it was.
                Log.e("我是解除mac接口的失败：", error.toString() + error.getMessage());
            }
        }, DeviceInfoActivity.this);

        // Volley can cancel every queued request that carries this tag in one call, so tagging
        // with the activity groups this screen's requests.
        unBindRequest.setTag(DeviceInfoActivity.this);
        mRequestQueue.add(unBindRequest);
    }

}
