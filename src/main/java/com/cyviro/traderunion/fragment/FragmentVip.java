/*
 * Shows a score shop page in a plain WebView that is part of the activity's layout. initView looks
 * up views through the activity, sets up the title, WebView settings, client and back-key handling
 * only when the tip view is found, and then always calls loadScoreShopUrl. That request returns a
 * state. State "0" with a non-empty body loads that URL, state "1" hides the WebView and shows the
 * given reason, and any other state shows a toast. The return button is shown only while the
 * WebView has back history, and it is rechecked after each page finishes.
 */
package com.cyviro.traderunion.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.FragmentVipAdapter;
import com.cyviro.traderunion.net.ScoreShopRequest;
import com.cyviro.traderunion.util.Tools;
import com.cyviro.traderunion.view.FRefreshListView;

import org.json.JSONObject;

public class FragmentVip extends BaseFragment implements View.OnClickListener {

    private FragmentVipAdapter adapter;
    private LinearLayout llReturn;
    private TextView tvTitle;
    private TextView tvTip;
    private FRefreshListView listview;
    private WebView webView;
    private Activity activity;
    /**
     * The shown code loads rootUrl only after replacing it with the URL from the response.
     */
    private String rootUrl = "http://www.duiba.com.cn/test/demoRedirectSAdfjosfdjdsa";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initView();
    }

    @SuppressWarnings("deprecation")
    public void initView() {
        // Views are found through the activity rather than the fragment view, which works because
        // the fragment's layout is attached to the activity by onActivityCreated.
        llReturn = (LinearLayout) activity.findViewById(R.id.common_title_ll_return);
        webView = (WebView) activity.findViewById(R.id.fragment_vip_webview);
        tvTitle = (TextView) activity.findViewById(R.id.common_title_tv);
        tvTip = (TextView) activity.findViewById(R.id.fragment_vip_tvtips);
        // If the tip view is missing, all setup is skipped, but loadScoreShopUrl below still runs.
        if (tvTip != null) {
            llReturn.setOnClickListener(this);
            tvTitle.setText("家园惠场");
            WebSettings webseting = webView.getSettings();
            String https = webseting.getUserAgentString();
            webseting.setJavaScriptEnabled(true);

            webseting.setJavaScriptCanOpenWindowsAutomatically(true);
            webseting.setAllowFileAccess(true);
            webseting.setSupportZoom(true); // 支持缩放
            webseting.setBuiltInZoomControls(true); // 设置是否出现缩放工具
            webseting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            webseting.setUseWideViewPort(true); // 支持viewport
            webseting.setDomStorageEnabled(true);
            // The application cache is kept in the app's cache directory.
            String appCachePath = activity.getApplicationContext().getCacheDir().getAbsolutePath();
            webseting.setAppCachePath(appCachePath);
            webseting.setAllowFileAccess(true);
            webseting.setAppCacheEnabled(true);
            CookieManager.getInstance().setAcceptCookie(true);


            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading each link in the same view keeps navigation inside the app and
                    // builds the back history that canGoBack uses.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Rechecked after each load, so the return button appears only when there is a
                    // page to go back to.
                    if (webView.canGoBack()) {
                        llReturn.setVisibility(View.VISIBLE);
                    } else {
                        llReturn.setVisibility(View.GONE);
                    }
                }
            });
            webseting.setSavePassword(false);
            webView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN is checked, so one back press goes back exactly one page
                    // and the matching key-up is ignored.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (webView.canGoBack()) {
                                webView.goBack();//返回上一页面
                                return true;
                            }
                        }
                    }
                    // Returning false lets the activity handle back when there is no web history
                    // left.
                    return false;
                }
            });

        }


        loadScoreShopUrl();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_ll_return:
                // Clicking return goes back one page in the WebView, with no effect when there is
                // no history.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;

        }

    }


    public void loadScoreShopUrl(){
        ScoreShopRequest request = new ScoreShopRequest(
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("我是获取家园惠场接口返回的json：", response.toString());

                        if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {

                            // body holds the URL to load, and an empty body leaves the WebView as
                            // it is.
                            String url_str = response.optString("body", "");

                            if (!Tools.isEmptyString(url_str)) {
                                rootUrl = url_str;
                                webView.loadUrl(rootUrl);
                            }
                        } else if (!"".equals(response.optString("state")) && "1".equals(response.optString("state"))) {

                            // In state "1" only the server's reason is shown, and the return
                            // button is hidden along with the WebView.
                            webView.setVisibility(View.GONE);
                            tvTip.setVisibility(View.VISIBLE);
                            tvTip.setText(response.optString("reason"));
                            llReturn.setVisibility(View.GONE);
                        } else {
                            // Any state other than "0" or "1", including a missing state, produces
                            // this login-timeout toast.
                            Toast.makeText(activity, "登录超时", Toast.LENGTH_LONG).show();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取家园惠场接口返回的error：",
                        error.toString() + error.getMessage());

            }
        }, activity);
        // Tagged with the activity so the request can be cancelled together with the activity's
        // other requests.
        request.setTag(activity);
        mRequestQueue.add(request);

    }

}
