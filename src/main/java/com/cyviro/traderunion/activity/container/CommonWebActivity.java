/*
 * Shows a hybrid web page in a RexxarWebView loaded from the "param" intent extra, with native
 * widgets and container APIs added. After each page load it sends the stored login id, optional
 * address info and parameters taken from the URL into page JavaScript through callFunction. While
 * the activity is resumed, EventBus EventBean events from the page add or delete picked images,
 * send POST requests, close the page or resend parameters. Camera and gallery images go into two
 * parallel lists and are reported back through "addImg". POST results are saved in shared
 * preferences so the intercepting WebViewClient can return them when the page requests that URL.
 */
package com.cyviro.traderunion.activity.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.douban.rexxar.view.RexxarWebView;
import com.douban.rexxar.view.RexxarWebViewClient;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.BaseActivity;
import com.cyviro.traderunion.itf.OnPermissionsResultListener;
import com.cyviro.traderunion.module.EventBean;
import com.cyviro.traderunion.net.CommonPostRequest;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.SharedPreferencesUtil;
import com.cyviro.traderunion.util.Tools;
import com.cyviro.traderunion.util.gjson.JsonHelp;
import com.cyviro.traderunion.view.SelectPicturePopupWindow;
import com.cyviro.traderunion.widget.AlertDialogWidget;
import com.cyviro.traderunion.widget.ChooseUpImageWidget;
import com.cyviro.traderunion.widget.FrodoContainerAPIs;
import com.cyviro.traderunion.widget.GetFormDataWidget;
import com.cyviro.traderunion.widget.IntentWidget;
import com.cyviro.traderunion.widget.PullToRefreshWidget;
import com.cyviro.traderunion.widget.SendDataWidget;
import com.cyviro.traderunion.widget.TitleWidget;
import com.cyviro.traderunion.widget.ToastWidget;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the popup listener so the picture popup can report which option was tapped back to
 * OnSelected.
 */
public class CommonWebActivity extends BaseActivity implements SelectPicturePopupWindow.OnSelectedListener {
    private SelectPicturePopupWindow mSelectPicturePopupWindow;
    @BindView(R.id.common_tv_right)
    TextView tvright;
    @BindView(R.id.common_title_ll_return)
    LinearLayout llreturn;
    @BindView(R.id.common_llright)
    LinearLayout llright;
    @BindView(R.id.common_title_tv)
    TextView tvtitle;
    @BindView(R.id.fragment1_webview)
    RexxarWebView webview;


    /**
     * Page address from the intent; getParamJson reads it again after every load and resume.
     */
    private String url;
    private String urlparams;

    /**
     * Comes from the "pagetype" extra and defaults to 0. A value of 1000 shows the right title
     * button. A value of 33 makes each picked image replace the lists and calls toUpImage instead
     * of "addImg".
     */
    private int pagetype = 0;
    /**
     * Index that toUpImage reads from filearray. With pagetype 33 the list holds one entry, so
     * index 0 selects it.
     */
    private int fileindex = 0;
    private String strimages="";
    /**
     * Parsed from the "page_params" extra. Malformed JSON falls back to an empty object.
     */
    private JSONObject joparams = new JSONObject();
    private Handler handler = new Handler();
    private JSONObject savejo=new JSONObject();

    //最多三张图片
    private List<String> filearray = new ArrayList<>();

    //无前缀
    private List<String> filearrayRe = new ArrayList<>();

    //拍照的文件路径
    private String takePhotoPath = "";


    /**
     * Set by the first "change_timetitle" send_data event, so later events of that kind are
     * ignored.
     */
    private boolean time_start = false;
    private Handler timehandler = null;

    /**
     * 是否需要重新加载
     */
    private boolean webview_needreload = false;

    /**
     * web页面加载成功
     */
    private boolean webview_loadingover = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_commonweb);
        // Views must be bound before initview, because initview reads the title views and the web
        // view right away.
        ButterKnife.bind(this);
        initview();
    }


    /**
     * Sets up the container, reads the intent extras, loads the page and installs the client that
     * does all the work after loading.
     */
    public void initview() {
        //添加webview容器 widget
        webview.addRexxarWidget(new TitleWidget());
        webview.addRexxarWidget(new AlertDialogWidget());
        webview.addRexxarWidget(new ToastWidget());
        webview.addRexxarWidget(new IntentWidget());
        webview.addRexxarWidget(new PullToRefreshWidget());
        webview.addRexxarWidget(new GetFormDataWidget());
        webview.addRexxarWidget(new SendDataWidget());
        webview.addRexxarWidget(new ChooseUpImageWidget());
        webview.addContainerApi(new FrodoContainerAPIs.LocationAPI());
        webview.addContainerApi(new FrodoContainerAPIs.LogAPI());


        //自定义WebViewClient
        webview.setWebViewClient(new RexxarWebViewClient() {

        });


        // Refresh is off, and the listener below stops the spinner at once in case a refresh still
        // starts.
        webview.enableRefresh(false);

        // 添加 webview上下拉刷新监听
        webview.setOnRefreshListener(new RexxarWebView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("webview onrefresh", "");
                webview.setRefreshing(false);
            }
        });
        pagetype = getIntent().getIntExtra("pagetype", 0);
        String pageparams = getIntent().getStringExtra("page_params");
        // An empty or missing page_params keeps the empty JSONObject set at field declaration.
        if (!Tools.isEmptyString(pageparams)) {
            try {
                joparams = new JSONObject(pageparams);
            } catch (JSONException e) {
                joparams = new JSONObject();
            }
        }
        url = getIntent().getStringExtra("param");
        webview.loadUri(url);
        webview.setWebViewClient(new RexxarWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);

                // The title bar shows the title of the loaded document.
                tvtitle.setText(view.getTitle());

                final String loginid = SharedPreferencesUtil.init().getString("loginid", "");
                // The page receives set_curuser_id only when a login id is saved, so logged-out
                // users get no call.
                if (!Tools.isEmptyString(loginid)) {
                    webview.callFunction("set_curuser_id", loginid);
                }

                //设置地址
                if(url!=null&&url.contains("shangpinxiangqing")) {
                    final String usermobile = SharedPreferencesUtil.init().getString("order_mobile", "");
                    final String ordername = SharedPreferencesUtil.init().getString("order_receiver", "");
                    final String orderadd = SharedPreferencesUtil.init().getString("order_address", "");
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("mobile", usermobile);
                        jo.put("receiver", ordername);
                        jo.put("address", orderadd);
                    } catch (JSONException e) {

                    }
                    webview.callFunction("setAddressInfo", jo.toString());
                }


                // Records that the page has loaded, so onResume may resend parameters. The first
                // push happens here right after load.
                webview_loadingover = true;
                getParamJson();

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                String cur_net_response = SharedPreferencesUtil.init().getString("cur_net_response", "");
                String cur_net_url = SharedPreferencesUtil.init().getString("cur_net_url", "");
                // Returns the saved POST response as a UTF-8 HTML body when a URL is saved and the
                // requested URL ends with it. For example, a saved "/api/list" matches any request
                // ending in "/api/list". Other requests load normally.
                if (!Tools.isEmptyString(cur_net_url) && url != null && url.endsWith(cur_net_url)) {
                    return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(cur_net_response.getBytes()));
                }


                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This overload supplies a WebResourceRequest and applies the same suffix match.
                // Below API 21 it simply defers to the parent client.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String cur_net_response = SharedPreferencesUtil.init().getString("cur_net_response", "");
                    String cur_net_url = SharedPreferencesUtil.init().getString("cur_net_url", "");
                    if (!Tools.isEmptyString(cur_net_url) && request.getUrl().toString().endsWith(cur_net_url)) {
                        return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(cur_net_response.getBytes()));
                    }


                    return super.shouldInterceptRequest(view, request);
                }
                return super.shouldInterceptRequest(view, request);
            }


        });

        // Only pagetype 1000 shows the right title button, and onViewClicked acts on that button
        // only for the same value.
        if (pagetype == 1000) {
            llright.setVisibility(View.VISIBLE);
            tvright.setText("专家库");
        }


    }

    /**
     * Return closes the page. The right button opens another instance of this activity with
     * pagetype 1001, and that page does not show the button again.
     */
    @OnClick({R.id.common_title_ll_return, R.id.common_llright})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_title_ll_return:
                finish();
                break;
            case R.id.common_llright:
                //跳转到网页版
                if (pagetype == 1000) {
                    Intent intent = new Intent(view.getContext(), CommonWebActivity.class);
                    intent.putExtra("param", "cg://app.example/page/" + "doctor/expert_type_list.html");
                    intent.putExtra("pagetype", 1001);
                    view.getContext().startActivity(intent);
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause means page events only reach the activity
        // while it is in the foreground.
        EventBus.getDefault().register(this);
        // Resends URL parameters when returning to a page that has already loaded. The web view
        // keeps its state, so the page only needs its data pushed again.
        if (webview != null && webview_loadingover && webview_needreload) {
            getParamJson();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();


        // The flag is never cleared, so after the first pause every resume of a loaded page
        // resends the parameters.
        webview_needreload = true;
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroys the web view with the activity so its page and scripts do not outlive it.
        if (webview != null) {
            webview.destroy();
        }

    }


    /**
     * Handles EventBean events on the main thread, chosen by type: "1", "2", "3", "4", "send_data"
     * and "refresh_view". Null events and other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {


        if (eventBean != null && "2".equals(eventBean.getType())) {
            //删除单个图片

            String deleteindex = eventBean.getDeleteid();
            // The index must be within the list. For example, with three images, "2" removes the
            // last one and "3" is ignored. Both lists drop the same position so they stay aligned.
            if (filearray.size() > 0 && deleteindex.length() > 0 && Integer.parseInt(deleteindex) <= filearray.size() - 1) {
                filearray.remove(Integer.parseInt(deleteindex));
                filearrayRe.remove(Integer.parseInt(deleteindex));
            }

        } else if (eventBean != null && "1".equals(eventBean.getType())) {

            //添加图片
            chooseImage();

        } else if (eventBean != null && "3".equals(eventBean.getType())) {
            // Type "3" turns the page's form JSON into a map and posts it to its "request_url"
            // field. A failure while converting or sending shows a toast.
            JSONObject jo = eventBean.getFormdata();
            if(jo!=null) {
                try {
                    HashMap params = (HashMap) JsonHelp.jsonToMap(jo.toString());
                    toCommonPostRequest(jo.optString("request_url",""),params);
                } catch (Exception e) {
                    showToast("接口请求异常，请重试");
                }
            }else{
                showToast("数据异常，请重试");
            }
        }else if(eventBean != null && "send_data".equals(eventBean.getType())) {
            JSONObject jo = eventBean.getFormdata();
            if(jo!=null) {
                String datatype = jo.optString("type", "");
                if(!Tools.isEmptyString(datatype)){
                    // Only the first "change_timetitle" event after creation sets time_start.
                    if("change_timetitle".equals(datatype)){
                        if(!time_start) {
                            //设置时间
                            int alltime = jo.optInt("alltime", 0);//总时间 s
                            time_start = true;
                        }
                    }
                }
            }
        } else if (eventBean != null && "4".equals(eventBean.getType())) {
            // Type "4" closes this page only when its current WebView URL equals the saved
            // "event_bus_viewurl". The value defaults to "0" when unset.
            final String eventbus_viewurl = SharedPreferencesUtil.init().getString("event_bus_viewurl", "0");
            if (eventbus_viewurl.equals(webview.getWebView().getUrl())) {
                //关闭
                finish();
            }

        }else if(eventBean != null && "refresh_view".equals(eventBean.getType())){
            // "refresh_view" sends the URL parameters to the page again.
            if(webview!=null) {
                getParamJson();
            }
        }

    }










    /**
     * Builds and shows the picture popup on the UI thread, because EventBus callers may post from
     * elsewhere. The choice comes back through OnSelected.
     */
    public void chooseImage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化头像选择弹窗
                mSelectPicturePopupWindow = new SelectPicturePopupWindow(CommonWebActivity.this);
                //监听回调
                mSelectPicturePopupWindow.setOnSelectedListener(CommonWebActivity.this);
                //显示弹窗
                mSelectPicturePopupWindow.showPopupWindow(CommonWebActivity.this);
            }
        });


    }


    public void toSave(JSONObject joparams) {
        switch (pagetype) {


        }


    }


    /**
     * Sends parameters only when the URL has a query string. For "shangpinxiangqing?strjson" or
     * "jifen_details?strjson" URLs it sends only the text after "strjson=" (indexOf plus 8, the
     * length of that key). For example, "...?strjson={\"id\":5}" sends {"id":5}. Any other URL
     * with a "?" is sent whole.
     */
    public void getParamJson() {

        if (!Tools.isEmptyString(url)) {
            urlparams = url;
            if (!Tools.isEmptyString(urlparams) && urlparams.contains("?")) {
                if (urlparams.contains("shangpinxiangqing?strjson") || urlparams.contains("jifen_details?strjson")) {
                    webview.callFunction("getParams", urlparams.substring(urlparams.indexOf("strjson=") + 8, urlparams.length()));
                } else {
                    webview.callFunction("getParams", urlparams);
                }
            }
        }

    }


    /**
     * Popup positions map as follows: 0 takes a photo, 1 picks from the gallery, 2 cancels. The
     * first two paths dismiss the popup themselves.
     */
    @Override
    public void OnSelected(View v, int position) {
        switch (position) {
            case 0: {
                takePhoto();
                break;
            }
            case 1: {
                takeImages();
                break;
            }
            case 2: {
                mSelectPicturePopupWindow.dismissPopupWindow();
                break;
            }
        }
    }

    /**
     * On Android M and later, storage permission is requested first and camera permission only
     * after that succeeds. A denial shows a toast and no camera starts. The timestamped target
     * path is kept in takePhotoPath because the camera result carries no file.
     */
    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先判断读写是否好了
            requestReqCodePermission(new OnPermissionsResultListener() {
                @Override
                public void onResult() {

                    requestReqCameraPermission(new OnPermissionsResultListener() {
                        @Override
                        public void onResult() {

                            mSelectPicturePopupWindow.dismissPopupWindow();
                            takePhotoPath = Constant.commonPath + "/temp/takephoto/" + System.currentTimeMillis() + "takeimg.jpg";
                            Intent takephotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // From M onward the file is exposed through this FileProvider
                            // authority. Older versions get a plain file Uri.
                            takephotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CommonWebActivity.this, "com.cyviro.traderunion.provider", new File(takePhotoPath)));
                            startActivityForResult(takephotoIntent, Constant.CAMERA_RESULT_CODE);
                        }

                        @Override
                        public void onFail() {
                            showToast("需要赋予相机权限才能进行下一步");
                        }
                    });

                }

                @Override
                public void onFail() {
                    showToast("需要赋予存储权限才能进行下一步");
                }
            });


        } else {
            mSelectPicturePopupWindow.dismissPopupWindow();
            takePhotoPath = Constant.commonPath + "/temp/takephoto/" + System.currentTimeMillis() + "takeimg.jpg";
            Intent takephotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takephotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takePhotoPath)));
            startActivityForResult(takephotoIntent, Constant.CAMERA_RESULT_CODE);
        }
    }

    /**
     * 打开相册选择图片
     */
    private void takeImages() {

        // The gallery needs only storage permission. It asks for any image from external media and
        // returns through GALLERY_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先判断读写是否好了
            requestReqCodePermission(new OnPermissionsResultListener() {
                @Override
                public void onResult() {
                    mSelectPicturePopupWindow.dismissPopupWindow();
                    Intent intent = new Intent(Intent.ACTION_PICK, null);

                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, Constant.GALLERY_REQUEST_CODE);
                }

                @Override
                public void onFail() {
                    showToast("需要赋予存储权限才能进行下一步");
                }
            });


        } else {
            mSelectPicturePopupWindow.dismissPopupWindow();
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, Constant.GALLERY_REQUEST_CODE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A camera result relies on takePhotoPath set before launch. Cancelled results are
        // ignored.
        if (requestCode == Constant.CAMERA_RESULT_CODE && resultCode == Activity.RESULT_OK) {

            Tools.getNewFile(this, takePhotoPath);

            // With pagetype 33 the photo replaces any earlier selection and is handed to
            // toUpImage. The return skips the gallery check below.
            if (pagetype == 33) {
                filearray = new ArrayList<>();
                filearrayRe = new ArrayList<>();
                filearray.add(takePhotoPath);
                filearrayRe.add(takePhotoPath);
                toUpImage();
                return;

            } else {

                // Otherwise at most three images are kept; a fourth is dropped silently. The id is
                // the new last index, so the third image gets "2". The same index later removes it
                // through a type "2" event.
                if (filearray.size() < 3) {
                    filearray.add(takePhotoPath);
                    filearrayRe.add(takePhotoPath);
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("id", (filearray.size() - 1) + "");
                        jo.put("path", "content://com.packagename" + takePhotoPath);
                    } catch (JSONException e) {

                    }
                    webview.callFunction("addImg", jo.toString());
                }
            }

        }

        if (requestCode == Constant.GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleCropResult(data);

        }

    }


    /**
     * Prefers the picked item's Uri. When there is none, it saves the "data" bitmap extra to
     * MediaStore to get a Uri. Either way it copies the image to a timestamped file, then applies
     * the same pagetype 33 or three-image rule as the camera path.
     */
    private void handleCropResult(Intent data) {

        if (data != null) {
            Uri outuri = data.getData();

            if (outuri != null) {
                File file = Tools.getNewFile(this, Tools.getRealPathFromURI(this, outuri), System.currentTimeMillis() + "takeimg");

                if (pagetype == 33) {
                    filearray = new ArrayList<>();
                    filearrayRe = new ArrayList<>();
                    filearray.add(file.getAbsolutePath());
                    filearrayRe.add(file.getAbsolutePath());
                    toUpImage();
                } else {
                    if (filearray.size() < 3) {
                        filearray.add(file.getAbsolutePath());
                        filearrayRe.add(file.getAbsolutePath());
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("id", (filearray.size() - 1) + "");
                            jo.put("path", "content://com.packagename" + file.getAbsolutePath());
                        } catch (JSONException e) {

                        }
                        webview.callFunction("addImg", jo.toString());
                    }
                }
            } else {

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap mBitmap = bundle.getParcelable("data");

                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, null, null));
                    if (uri != null) {
                        File file = Tools.getNewFile(this, Tools.getRealPathFromURI(this, uri), System.currentTimeMillis() + "takeimg.jpg");

                        if (pagetype == 33) {
                            filearray = new ArrayList<>();
                            filearrayRe = new ArrayList<>();
                            filearray.add(file.getAbsolutePath());
                            filearrayRe.add(file.getAbsolutePath());
                            toUpImage();
                        } else {

                            if (filearray.size() < 3) {
                                filearray.add(file.getAbsolutePath());
                                filearrayRe.add(file.getAbsolutePath());
                                JSONObject jo = new JSONObject();
                                try {
                                    jo.put("id", (filearray.size() - 1) + "");
                                    jo.put("path", "content://com.packagename" + file.getAbsolutePath());
                                } catch (JSONException e) {

                                }
                                webview.callFunction("addImg", jo.toString());
                            }
                        }
                    }


                }
            }
        }


    }


    /**
     * Puts the filearray entry at fileindex into a one-element list. With pagetype 33 that entry
     * is the single image just chosen.
     */
    public void toUpImage() {
        List<File> fileList = new ArrayList<>();
        fileList.add(new File(filearray.get(fileindex)));//添加需要上传的文件
    }


    /**
     * Posts params to tourl using mRequestQueue. Failures get no handling in this method.
     */
    public void toCommonPostRequest(String tourl, final HashMap<String, String> params) {
        if (tourl != null && tourl.contains("questionIsCollection")) {


        }
        CommonPostRequest mMvpRequest = new CommonPostRequest(tourl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Copies the request's "callbacktype" into the response so the page can tell which
                // of its calls this answer belongs to.
                if (!Tools.isEmptyString(params.get("callbacktype"))) {
                    try {
                        response.put("callbacktype", params.get("callbacktype"));
                    } catch (JSONException e) {

                    }

                }
                // Clears the cache first so that, if the web view is gone, no old response is left
                // to be intercepted.
                SharedPreferencesUtil.init().commitString("cur_net_url", "");
                SharedPreferencesUtil.init().commitString("cur_net_response", "");
                if (webview != null) {

                    // Saves the URL and JSON before calling successPostCallBack. When the page
                    // then requests that URL, the intercepting client returns this response.
                    SharedPreferencesUtil.init().commitString("cur_net_url", tourl);
                    SharedPreferencesUtil.init().commitString("cur_net_response", response.toString());
                    webview.callFunction("successPostCallBack", tourl);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, CommonWebActivity.this);
        mRequestQueue.add(mMvpRequest);
    }


    /**
     * The EditText must be made focusable and take focus before showSoftInput. SHOW_FORCED keeps
     * the keyboard open until it is explicitly hidden.
     */
    public void showkeyBoard(final EditText etdata) {
        //获得tv输入焦点
        etdata.setFocusable(true);
        etdata.setFocusableInTouchMode(true);
        etdata.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etdata, InputMethodManager.SHOW_FORCED);

    }
}
