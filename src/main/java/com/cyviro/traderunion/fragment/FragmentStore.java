/*
 * Shows a score shop page in a Rexxar web view, with native widgets and container APIs registered,
 * and passes data between the app and the page. When the page finishes loading and on each resume,
 * the stored login id and score are pushed to page functions, while getUserInfo refreshes the
 * stored score in the background. A type "3" event from EventBus starts a Volley POST. Its
 * response is saved in shared preferences under cur_net_url and cur_net_response before
 * successPostCallBack is called. After that, any page request whose URL ends with the saved URL is
 * answered from the saved body. The EventBus subscription is held only between onResume and
 * onPause.
 */
package com.cyviro.traderunion.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.douban.rexxar.route.RouteManager;
import com.douban.rexxar.view.RexxarWebView;
import com.douban.rexxar.view.RexxarWebViewClient;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.module.EventBean;
import com.cyviro.traderunion.net.CommonPostRequest;
import com.cyviro.traderunion.net.UserInfoRequest;
import com.cyviro.traderunion.util.SharedPreferencesUtil;
import com.cyviro.traderunion.util.Tools;
import com.cyviro.traderunion.util.gjson.JsonHelp;
import com.cyviro.traderunion.widget.AlertDialogWidget;
import com.cyviro.traderunion.widget.ChooseUpImageWidget;
import com.cyviro.traderunion.widget.FrodoContainerAPIs;
import com.cyviro.traderunion.widget.GetFormDataWidget;
import com.cyviro.traderunion.widget.IntentWidget;
import com.cyviro.traderunion.widget.PullToRefreshWidget;
import com.cyviro.traderunion.widget.TitleWidget;
import com.cyviro.traderunion.widget.ToastWidget;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStore extends BaseFragment {

    /**
     * Filled by FragmentStore_ViewBinding and set to null again by unbind in onDestroyView, which
     * is why the async callbacks check it for null before use.
     */
    @BindView(R.id.fragment4_webview)
    RexxarWebView webview;
    Unbinder unbinder;
    private Activity mactivity;
    /**
     * Becomes true only after onPageFinished has pushed the score, so onResume does not call page
     * functions before the page has loaded once.
     */
    private boolean loadover=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_fragmenttab4, container, false);
        // The Unbinder is kept so onDestroyView can release the bound webview.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mactivity = getActivity();
        // Runs here rather than in onCreateView because it needs the activity, and by this point
        // the webview is already bound.
        initView();

    }

    private void initView() {
        // All widgets and container APIs are registered before loadUri, so they are in place when
        // the page starts.
        webview.addRexxarWidget(new TitleWidget());
        webview.addRexxarWidget(new AlertDialogWidget());
        webview.addRexxarWidget(new ToastWidget());
        webview.addRexxarWidget(new IntentWidget());
        webview.addRexxarWidget(new PullToRefreshWidget());
        webview.addRexxarWidget(new GetFormDataWidget());
        webview.addRexxarWidget(new ChooseUpImageWidget());
        webview.addContainerApi(new FrodoContainerAPIs.LocationAPI());
        webview.addContainerApi(new FrodoContainerAPIs.LogAPI());
        webview.setWebViewClient(new RexxarWebViewClient() {

        });
        RouteManager.getInstance().getRoutes();

        String uri = "cg://cyviro.com/page/shop/jifen_shangcheng";



        webview.loadUri(uri);
        // The pull-to-refresh gesture is disabled, so the listener below is not triggered by the
        // user.
        webview.enableRefresh(false);
        webview.setOnRefreshListener(new RexxarWebView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                Log.e("webview onrefresh", "");
            }
        });

//页面加载完成后把用户ID和积分传给页面，并用缓存的请求结果拦截对应地址
        webview.setWebViewClient(new RexxarWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An empty login id means no user is stored, and set_curuser_id is then skipped.
                String user_id=SharedPreferencesUtil.init().getString("loginid","");
                if (!Tools.isEmptyString(user_id)){
                    if (webview!=null){
                        webview.callFunction("set_curuser_id",user_id);
                    }
                }

                // The score defaults to "0" until getUserInfo has stored one; a stored "120" is
                // sent as "xxx?score=120".
                String user_score=SharedPreferencesUtil.init().getString("user_score","0");
                if (webview!=null){
                    webview.callFunction("getParams","xxx?score="+user_score);
                    loadover=true;
                }



            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // These two values are written together by toCommonPostRequest; when no URL is
                // stored, every request passes through to the default handling.
                String net_response=SharedPreferencesUtil.init().getString("cur_net_response","");
                String net_url=SharedPreferencesUtil.init().getString("cur_net_url","");
                // Matching is by suffix, so a stored "api/save" also matches a request ending in
                // "/v1/api/save". The saved body is served as text/html whatever it contains.
                if (!Tools.isEmptyString(net_url)&&s!=null&&s.endsWith(net_url)){
                    return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(net_response.getBytes()));
                }
                return super.shouldInterceptRequest(webView,s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // The WebResourceRequest overload is only called on API 21 and later, so the else
                // branch only passes the request through.
                if (Build.VERSION.SDK_INT >= 21) {
                    String net_response=SharedPreferencesUtil.init().getString("cur_net_response","");
                    String net_url=SharedPreferencesUtil.init().getString("cur_net_url","");
                    if (!Tools.isEmptyString(net_url)&&webResourceRequest.getUrl().toString().endsWith(net_url)){
                        return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(net_response.getBytes()));
                    }
                    return super.shouldInterceptRequest(webView,webResourceRequest);

                } else {
                    return super.shouldInterceptRequest(webView,webResourceRequest);

                }
            }
        });
        webview.setScrollbarFadingEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);

    }


    @Override
    public void onResume() {
        super.onResume();
        // getUserInfo is asynchronous, so the score pushed below is the value already stored; a
        // new score reaches the page on the next resume or page load.
        getUserInfo();
        if (webview != null) {
            String user_id= SharedPreferencesUtil.init().getString("loginid","");
            if (!Tools.isEmptyString(user_id)){
                webview.callFunction("set_curuser_id",user_id);
            }

        }
        // Skipped until the first page load has finished, because before that the page functions
        // may not exist yet.
        if (webview != null && loadover){

            String loginid=SharedPreferencesUtil.init().getString("loginid","");

            String user_score=SharedPreferencesUtil.init().getString("user_score","0");

            webview.callFunction("getParams","xxx?score="+user_score);
            loadover = true;
        }

        // EventBus throws if a subscriber registers twice, so this must stay paired with the
        // unregister in onPause.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * MAIN thread mode lets the toasts and the later web view calls run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean bean) {
        // Only events of type "3" are handled; all other types are ignored.
        if (bean != null && "3".equals(bean.getType())) {

            JSONObject postdata = bean.getFormdata();
            if (postdata != null) {
                try {
                    // Every form field, including request_url and callbacktype, becomes a POST
                    // parameter. A failed conversion or cast is caught and shown as a toast.
                    HashMap<String, String> map = (HashMap<String, String>) JsonHelp.jsonToMap(postdata.toString());
                    toCommonPostRequest(postdata.optString("request_url", ""), map);
                } catch (Exception e) {
                    Toast.makeText(mactivity, "数据异常", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mactivity, "数据异常", Toast.LENGTH_SHORT).show();

            }
        }

    }



    public void toCommonPostRequest(final String url, final HashMap<String, String> params) {
        if (url != null && url.contains("questionIsCollection")) {

        }
        CommonPostRequest req = new CommonPostRequest(url, params, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // callbacktype is copied into the response JSON so the page can tell which request
                // the response belongs to.
                if (!Tools.isEmptyString(params.get("callbacktype"))) {
                    try {
                        response.put("callbacktype", params.get("callbacktype"));
                    } catch (JSONException e) {
                    }
                }
                // The cached pair is cleared first, so a stale response is not served when the web
                // view is already gone.
                SharedPreferencesUtil.init().commitString("cur_net_url","");
                SharedPreferencesUtil.init().commitString("cur_net_response","");
                if (webview != null) {
                    // Both values are committed before successPostCallBack, so requests the page
                    // makes for this URL are already intercepted.
                    SharedPreferencesUtil.init().commitString("cur_net_url",url);
                    SharedPreferencesUtil.init().commitString("cur_net_response",response.toString());
                    webview.callFunction("successPostCallBack", url);
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mactivity);
        // The request is added to the request queue inherited from BaseFragment.
        mRequestQueue.add(req);
    }


    public void getUserInfo() {

        UserInfoRequest req = new UserInfoRequest(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是获取用户信息接口返回的json：", response.toString());

                // Only state "0" counts as success; any other state leaves the stored score
                // unchanged.
                if (!"".equals(response.optString("state"))
                        && "0".equals(response.optString("state")) ) {
                    JSONObject body = response.optJSONObject("body");
                    if (body != null) {
                        // optString returns "" when score is absent, and that empty value
                        // overwrites the stored score.
                        SharedPreferencesUtil.init().commitString(
                                "user_score", body.optString("score"));

                    }
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取用户信息接口返回的error：",
                        error.toString() + error.getMessage());

            }
        }, mactivity);
        // Tagging with the activity allows all of its requests to be cancelled together by tag.
        req.setTag(mactivity);
        mRequestQueue.add(req);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets webview to null; calling it a second time throws.
        unbinder.unbind();

        mactivity = getActivity();


    }
}
