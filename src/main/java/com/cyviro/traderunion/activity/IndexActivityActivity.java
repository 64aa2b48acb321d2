/*
 * Shows one of three server lists, chosen by the "index" intent extra: union activities,
 * association management, or the home vote board. initView builds a single FragmentMessageAdapter
 * over an empty JSONArray, sets the title and fires the matching request on the inherited queue. A
 * reply with state "0" and a non-empty "body" array passes that array and a section label to the
 * adapter's setJa. The vote list also treats state "1" as a server message, hiding the list and
 * showing the "reason" text instead. initwebview sets up a WebView with a progress bar and
 * back-key history navigation.
 */
package com.cyviro.traderunion.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.FragmentMessageAdapter;
import com.cyviro.traderunion.net.UnionActivityRequest;
import com.cyviro.traderunion.net.UnionManageListRequest;
import com.cyviro.traderunion.net.VoteListRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexActivityActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llReturn, llcontent;
    private TextView tvTitle, tvTip;
    private RelativeLayout rlcontent;
    private WebView webview;
    private ProgressBar pb;

    //公会活动的listview
    private ListView listview;
    /**
     * Holds the most recent "body" array; each successful reply replaces it before passing it to
     * the adapter.
     */
    private JSONArray ja;
    /**
     * Selects the list: 1 activities, 2 association management, 3 vote board. A value of 4 loads
     * nothing and leaves the title as the layout sets it, and any other value falls back to 1.
     */
    private int index = 1;
    private FragmentMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_index_activity);
        initView();
    }

    public void initView() {
        llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);

        rlcontent = (RelativeLayout) findViewById(R.id.fragment_idnex_activity_rl);
        webview = (WebView) findViewById(R.id.fragment_index_activity_webview);
        llcontent = (LinearLayout) findViewById(R.id.fragment_index_activity_llcontent);
        pb = (ProgressBar) findViewById(R.id.pb);

        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTip = (TextView) findViewById(R.id.index_activity_activity_tvtips);

        index = getIntent().getIntExtra("index", 1);

        listview = (ListView) findViewById(R.id.fragment_message_listview);
        ja = new JSONArray();

        // The adapter starts on an empty array, so the list stays blank until a reply arrives.
        // Replies push their data in through setJa instead of building a new adapter; the label
        // passed here only covers the empty start.
        adapter = new FragmentMessageAdapter(IndexActivityActivity.this, ja, "工会活动");
        listview.setAdapter(adapter);


        switch (index) {
            case 1:
                //工会活动列表
                tvTitle.setText("工会活动");
                getData1();

                break;
            case 2:
                //协会管理列表
                tvTitle.setText("协会管理");
                getData2();

                break;
            case 3:
                //家园表决台列表
                tvTitle.setText("家园表决台");
                getData3();

                break;
            case 4:
                break;

            default:
                tvTitle.setText("工会活动");
                getData1();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_ll_return:
                finish();
                break;

            default:
                break;
        }
    }

    public void getData1() {
        UnionActivityRequest  unionActivityRequest = new UnionActivityRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject paramT) {
                Log.e("我是公会活动接口返回的json：", paramT.toString());
                // A missing state is ignored silently. Only "0" updates the list, and any other
                // state does nothing here, unlike the other two lists, which show a toast.
                if ("".equals(paramT.optString("state"))) {

                } else if ("0".equals(paramT.optString("state"))) {
                    ja = paramT.optJSONArray("body");
                    // A null or empty body leaves the adapter's current data untouched, so an
                    // empty result never clears what is shown.
                    if (ja != null && ja.length() > 0) {
                        adapter.setJa(ja, "工会活动");
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是公会活动接口返回的error：", error.toString()
                        + error.getMessage());
                    }
        }, IndexActivityActivity.this);

        unionActivityRequest.setTag(IndexActivityActivity.this);
        mRequestQueue.add(unionActivityRequest);
    }

    public void getData2() {
        UnionManageListRequest unionManageListRequest = new UnionManageListRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject paramT) {
                Log.e("我是协会管理接口返回的json：", paramT.toString());
                // Any state other than "0", including a missing one, is reported to the user as a
                // login timeout.
                if (!"".equals(paramT.optString("state")) && "0".equals(paramT.optString("state"))) {
                    ja = paramT.optJSONArray("body");
                    if (ja != null && ja.length() > 0) {
                        adapter.setJa(ja, "协会管理");
                    }
                } else {
                    Toast.makeText(IndexActivityActivity.this, "登录超时", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是协会管理接口返回的error：", error.toString()
                        + error.getMessage());
            }
        }, IndexActivityActivity.this);

        unionManageListRequest.setTag(IndexActivityActivity.this);
        mRequestQueue.add(unionManageListRequest);
    }

    public void getData3() {
        VoteListRequest voteListRequest = new VoteListRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject paramT) {
                Log.e("我是投票选举接口返回的json：", paramT.toString());
                if (!"".equals(paramT.optString("state")) && "0".equals(paramT.optString("state"))) {
                    ja = paramT.optJSONArray("body");
                    if (ja != null && ja.length() > 0) {
                        adapter.setJa(ja, "家园表决台");
                    }
                } else if (!"".equals(paramT.optString("state")) && "1".equals(paramT.optString("state"))){
                    listview.setVisibility(View.GONE);
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText(paramT.optString("reason"));
                }else{
                    Toast.makeText(IndexActivityActivity.this, "登录超时", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是投票选举接口返回的error：", error.toString()
                        + error.getMessage());
            }
        }, IndexActivityActivity.this);

        // The same activity tag is used for all three list requests, so a single tag-based cancel
        // covers whichever one was sent.
        voteListRequest.setTag(IndexActivityActivity.this);
        mRequestQueue.add(voteListRequest);
    }

    public void initwebview() {
        // Returns early when the layout supplied no WebView, so none of the settings below are
        // applied.
        if (null == webview) {
            return;
        }

        try {
            WebSettings ws = webview.getSettings();

            ws.getUserAgentString();
            // Pages are always fetched from the network. The application cache is also switched
            // off further down, even though a cache path is set.
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            ws.setUseWideViewPort(true);
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            ws.setJavaScriptEnabled(true);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setAllowFileAccess(true);
            ws.setSupportZoom(true);
            ws.setBuiltInZoomControls(true);
            ws.setLoadWithOverviewMode(true);
            ws.setUseWideViewPort(true);
            ws.setDomStorageEnabled(true);
            String dir = getApplicationContext().getCacheDir()
                    .getAbsolutePath();
            ws.setAppCachePath(dir);
            ws.setAllowFileAccess(true);
            // 设置缓存
            ws.setAppCacheEnabled(false);
            // Cookies
            CookieManager.getInstance().setAcceptCookie(true);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("--------wap url-----" + url);

                    view.loadUrl(url);
                    return true;
                }
            });

            webview.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // At 100 the bar is set to GONE. Below 100 it is made visible again only when
                    // it is INVISIBLE, so a bar already GONE from an earlier finished load stays
                    // hidden while its progress value keeps updating.
                    if (newProgress == 100) {
                        // 网页加载完成
                        pb.setVisibility(View.GONE);
                    } else {
                        // 加载中
                        if (View.INVISIBLE == pb.getVisibility()) {
                            pb.setVisibility(View.VISIBLE);
                        }
                        pb.setProgress(newProgress);
                    }

                    super.onProgressChanged(view, newProgress);
                }
            });

            ws.setSavePassword(false);

            webview.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On key-down, Back walks the WebView history while there is a page to return
                    // to. When none is left it returns false, so the activity handles Back in its
                    // normal way.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (webview.canGoBack()) {
                                webview.goBack();// 返回前一个页面
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            webview.loadUrl("  ");
        } catch (Exception e) {
            // Any exception raised during setup is printed, and the settings applied before it
            // stay in effect.
            e.printStackTrace();
        }
    }
}
