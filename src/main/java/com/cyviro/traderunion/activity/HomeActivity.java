/*
 * Hosts five bottom tabs and shows one tab's fragment at a time in content_layout. Each tab click
 * maps its view id to a number from 1 to 5 for onTabChange. That method resets all five icons to
 * unchecked, checks the chosen one, creates the tab's fragment on first use and replaces the
 * container with it. The index tab (3) opens on creation, and again on resume whenever
 * Constant.isToIndex has been set to 1. Several static Constant fields are written into the
 * saved-instance bundle and read back on restore, and onDestroy stores false under the
 * "ISFIRSTSETMAC" preference key.
 */
package com.cyviro.traderunion.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.fragment.FragmentAccount;
import com.cyviro.traderunion.fragment.FragmentIndex;
import com.cyviro.traderunion.fragment.FragmentMessage;
import com.cyviro.traderunion.fragment.FragmentStore;
import com.cyviro.traderunion.net.SetUserRequest;
import com.cyviro.traderunion.net.SingletonQueue;
import com.cyviro.traderunion.net.UserInfoRequest;
import com.cyviro.traderunion.util.Constant;

import org.json.JSONObject;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Each tab's fragment is cached here after it is first created, so returning to a tab reuses
     * the same instance instead of building a new one.
     */
    public Fragment fragment1 = null;
    public Fragment fragment2 = null;
    public Fragment fragment3 = null;
    public Fragment fragment4 = null;
    public Fragment fragment5 = null;
    // 标签
    private RelativeLayout rl1, rl2, rl3, rl4, rl5;
    // 图片
    private ImageView iv1, iv2, iv3, iv4, iv5;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // Kept as a field because onDestroy writes the "ISFIRSTSETMAC" flag through this same
        // reference.
        sp = MyApplication.getInstance().getSp();
        initView();

        // Number 3 is the index tab; see the id-to-number mapping in onClick.
        onTabChange(3);
        Log.e("------我homoe activity=======================", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Works as a one-shot flag: it is reset to 0 right after switching, so later resumes leave
        // the user on whatever tab they picked.
        if (Constant.isToIndex == 1) {
            onTabChange(3);
            Constant.isToIndex = 0;
        }
    }

    /**
     * Queues a SetUserRequest built from fixed sample profile values, then a UserInfoRequest. Both
     * requests go on the shared queue, and all four listeners ignore the reply.
     */
    public void testNetRequest() {

        String userId = "0";
        String nickName = "测试";
        String mobile = "13800000000";
        String email = "user@mail.example";
        String height = "170";
        String weight = "60";
        String birthday = "2015-01-02";
        String targetWeight = "20.00";
        String remarks = "这个软件真好用";

        // Uses the process-wide queue held by SingletonQueue, because this class extends
        // FragmentActivity directly rather than BaseActivity.
        RequestQueue mQueue = SingletonQueue.getInstance().getRequestQueue();


        SetUserRequest sRequest = new SetUserRequest(userId, nickName, mobile,
                email, height, weight, birthday, targetWeight, remarks,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, this);

        mQueue.add(sRequest);


        UserInfoRequest uRequest = new UserInfoRequest(
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, this);

        mQueue.add(uRequest);

    }

    /**
     * Tab numbering used throughout: 1 message, 2 activity, 3 index, 4 vip, 5 account. The icons
     * must be looked up here before onTabChange runs, because that method sets every icon's image.
     */
    public void initView() {
        rl1 = (RelativeLayout) findViewById(R.id.home_activity_rl_message);
        iv1 = (ImageView) findViewById(R.id.home_activity_rl_message_img);
        rl2 = (RelativeLayout) findViewById(R.id.home_activity_rl_activity);
        iv2 = (ImageView) findViewById(R.id.home_activity_rl_activity_img);
        rl3 = (RelativeLayout) findViewById(R.id.home_activity_rl_index);
        iv3 = (ImageView) findViewById(R.id.home_activity_rl_index_img);
        rl4 = (RelativeLayout) findViewById(R.id.home_activity_rl_vip);
        iv4 = (ImageView) findViewById(R.id.home_activity_rl_vip_img);
        rl5 = (RelativeLayout) findViewById(R.id.home_activity_rl_account);
        iv5 = (ImageView) findViewById(R.id.home_activity_rl_account_img);

        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_activity_rl_account:
                onTabChange(5);
                break;

            case R.id.home_activity_rl_activity:
                onTabChange(2);
                break;

            case R.id.home_activity_rl_index:
                onTabChange(3);
                break;

            case R.id.home_activity_rl_message:
                onTabChange(1);
                break;
            case R.id.home_activity_rl_vip:
                onTabChange(4);
                break;

            default:
                break;
        }

    }

    /**
     * For example, which = 4: all icons are reset, iv4 gets tab7_checked, FragmentStore is created
     * if fragment4 is null, and it replaces the container. A value outside 1–5 leaves every icon
     * unchecked and commits a transaction with no operations.
     */
    public void onTabChange(int which) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // 先把所有标签的图片恢复成未选中的状态
        iv1.setImageResource(R.mipmap.tab4_unchecked);
        iv2.setImageResource(R.mipmap.tab6_unchecked);
        iv3.setImageResource(R.mipmap.tab1_unchecked);
        iv4.setImageResource(R.mipmap.tab7_unchecked);
        iv5.setImageResource(R.mipmap.tab2_unchecked);
        switch (which) {
            case 1:
                iv1.setImageResource(R.mipmap.tab4_checked);

                if (fragment1 == null) {
                    fragment1 = new FragmentMessage();
                }
                // replace removes whatever fragment currently sits in content_layout before adding
                // this one, so only one tab's fragment is attached at a time.
                fragmentTransaction.replace(R.id.content_layout, fragment1);

                break;
            case 2:

                iv2.setImageResource(R.mipmap.tab6_checked);

                if (fragment2 == null) {
                    // The fully qualified name is needed because the simple name FragmentActivity
                    // here means the support-library class this activity extends.
                    fragment2 = new com.cyviro.traderunion.fragment.FragmentActivity();
                }
                fragmentTransaction.replace(R.id.content_layout, fragment2);

                break;
            case 3:
                iv3.setImageResource(R.mipmap.tab1_checked);

                if (fragment3 == null) {
                    fragment3 = new FragmentIndex();
                }
                fragmentTransaction.replace(R.id.content_layout, fragment3);

                break;
            case 4:
                iv4.setImageResource(R.mipmap.tab7_checked);

                if (fragment4 == null) {
                    fragment4 = new FragmentStore();
                }
                fragmentTransaction.replace(R.id.content_layout, fragment4);
                break;
            case 5:
                iv5.setImageResource(R.mipmap.tab2_checked);

                if (fragment5 == null) {
                    fragment5 = new FragmentAccount();
                }
                fragmentTransaction.replace(R.id.content_layout, fragment5);
                break;

            default:
                break;
        }

        // commit is asynchronous: the swap happens when the main thread next runs pending fragment
        // transactions, not before this method returns.
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("我的程序级别的销毁", "我的程序级别的销毁");
        // Stores false when this activity is destroyed, so the next read of "ISFIRSTSETMAC" sees
        // false unless something sets it again.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ISFIRSTSETMAC", false);
        editor.commit();
    }

    // 隐藏所有已创建的碎片
    private void hideFragments(FragmentTransaction ft) {
        // Each check skips tabs whose fragment was never created, so only fragments that already
        // exist are passed to hide.
        if (fragment1 != null) {
            ft.hide(fragment1);
        }
        if (fragment2 != null) {
            ft.hide(fragment2);
        }
        if (fragment3 != null) {
            ft.hide(fragment3);
        }
        if (fragment4 != null) {
            ft.hide(fragment4);
        }
        if (fragment5 != null) {
            ft.hide(fragment5);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Static fields are lost when the process is killed. Reading them back here restores the
        // values written in onSaveInstanceState, and missing keys fall back to defaults such as
        // "0" steps or "未连接" for battery.
        Constant.IS_EXPERIENCE_USER = savedInstanceState.getBoolean(
                "IS_EXPERIENCE_USER", false);
        Constant.commonPath = savedInstanceState.getString("commonPath", "");
        Constant.shareUrl = savedInstanceState.getString("shareUrl", "");
        Constant.mStep = savedInstanceState.getString("mStep", "0");
        Constant.mDistance = savedInstanceState.getString("mDistance", "0");
        Constant.mKcal = savedInstanceState.getString("mKcal", "0");
        Constant.mDian = savedInstanceState.getString("mDian", "未连接");
        Constant.mSleepState = savedInstanceState.getString("mSleepState", "无");
        Constant.curOpenTargetId = savedInstanceState.getString("curOpenTargetId", "");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every key written here must match the name read back in onRestoreInstanceState, or that
        // field silently restores to its default.
        outState.putBoolean("IS_EXPERIENCE_USER",
                Constant.IS_EXPERIENCE_USER);
        // 存储相关的全局变量
        outState.putString("commonPath", Constant.commonPath);
        outState.putString("shareUrl", Constant.shareUrl);
        outState.putString("mStep", Constant.mStep);
        outState.putString("mDistance", Constant.mDistance);
        outState.putString("mKcal", Constant.mKcal);
        outState.putString("mDian", Constant.mDian);
        outState.putString("mSleepState", Constant.mSleepState);
        outState.putString("curOpenTargetId", Constant.curOpenTargetId);
    }

}
