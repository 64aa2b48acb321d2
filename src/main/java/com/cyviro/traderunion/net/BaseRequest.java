/*
 * Base class for the app's JSON API calls on Volley. Each subclass passes an endpoint path, which
 * is appended to HOST, and fills postParams in its constructor. While a request with a context is
 * being built, a loading dialog held in Constant.kai_dlg is shown. Delivering a response or an
 * error, or failing to parse one, dismisses that dialog and clears it. getParams adds the user id
 * to every body and a timed signature for product and order paths, and getHeaders sends a
 * User-agent built from the system agent and the app version.
 */
package com.cyviro.traderunion.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.SharedPreferencesUtil;
import com.cyviro.traderunion.util.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseRequest extends Request<JSONObject>{

	protected String method;
    public Context context;

	protected final Response.Listener<JSONObject> mListener;
    /**
     * Prefix for every request URL; subclasses pass only the endpoint path, such as binddevice.
     */
    public static String HOST = "https://api.tradeunion.example/trade/laravel/public/api/";
    /** Where uploaded files are served; the upload's key follows it. */
    public static String FILE_HOST = "https://cdn.upload.example/";
    /**
     * Created in the constructor so that subclass constructors can fill it right after super(). It
     * is read back by getParams and by CommonGetRequest.getUrl.
     */
    protected Map<String, String> postParams;

	public AlertDialog.Builder builder;

    public BaseRequest(int method, String url, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener, Context context) {
        super(method, HOST + url, errorListener);
        Log.e("Net", "url: " + HOST + url);
        this.mListener = listener;
        postParams = new HashMap<String, String>();
        this.context = context;
        // With no context, neither the loading dialog nor the retry policy below is set up, so
        // Volley's defaults apply.
        if (context != null) {
            if (Constant.isrequestsavesleep == false) {
                Constant.isrequestsavesleep = false;

                if (Constant.kai_dlg == null) {
                    // All requests share one dialog through Constant.kai_dlg. It is built once and
                    // then reused, and whichever request finishes first dismisses and clears it.
                    Constant.kai_dlg = new AlertDialog.Builder(context).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {

                        // setCancelable(false) blocks the back key and taps outside the dialog, so
                        // this runs only when cancel() is called from code.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (Constant.kai_dlg != null) {
                                Constant.kai_dlg.dismiss();
                                Constant.kai_dlg = null;
                            }
                        }
                    }).show();
                    // Set after show() because an AlertDialog installs its own layout when it is
                    // first shown, which would replace a view set earlier.
                    Constant.kai_dlg.setContentView(R.layout.lib_loading);
                } else {
                    Constant.kai_dlg.show();
                }

                // This only warns; the constructor carries on and the request is still built.
                if (!Tools.isConnectNet(context)) {
                    Toast.makeText(context, "亲！您的网络不给力", Toast.LENGTH_SHORT).show();
                }
            }

            // A 30-second timeout with zero retries, so a single failed attempt goes straight to
            // deliverError.
            setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,//不需要重连接
                    1f));//退避乘数（Backoff multiplier）
        }
    }

    public BaseRequest(String url, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener, Context context) {
        this(Method.GET, url, listener, errorListener, context);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // The listener runs before the dialog is dismissed.
        mListener.onResponse(response);

        if (Constant.kai_dlg != null) {
            Constant.kai_dlg.dismiss();
            Constant.kai_dlg = null;
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // Decodes the body as UTF-8 whatever the response headers say; the fallback uses the
            // platform's default charset.
            json = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        Log.e("Net", "reponse:" + json);

        try {
            // Any body that is not a JSON object, including an empty one, becomes a ParseError and
            // reaches the error listener.
            return Response.success(
                    new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {

            if (Constant.kai_dlg != null) {
                Constant.kai_dlg.dismiss();
                Constant.kai_dlg = null;
            }


            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);

        if (Constant.kai_dlg != null) {
            Constant.kai_dlg.dismiss();
            Constant.kai_dlg = null;
        }


    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        try {

            // Signing applies to any URL containing these paths. For example, .../api/orderlist
            // contains api/order, so it is signed, but it skips the receiver save below, which
            // needs endsWith.
            if(getUrl()!=null && (getUrl().contains("api/productlist")
                    ||getUrl().contains("api/order") || getUrl().contains("api/orderlist")
                    )){

                if(getUrl().endsWith("api/order")){/*如果是创建订单的请求， 本地保存收货人信息*/
                    SharedPreferencesUtil.init().commitString("order_mobile",postParams.get("mobile"));
                    SharedPreferencesUtil.init().commitString("order_receiver",postParams.get("receiver"));
                    SharedPreferencesUtil.init().commitString("order_address",postParams.get("address"));

                }

                // key is the current time in milliseconds, and sign is Tools.md5 of user id + key
                // + a fixed suffix. For example, loginid 42 at 1234 ms hashes "421234" followed by
                // the suffix.
                String key=System.currentTimeMillis()+"";
                String userid= SharedPreferencesUtil.init().getString("loginid","");
                String sign= userid+key+"SIGN_SALT_PLACEHOLDER";/*用户ID+动态口令+固定串 */
                String md5sign=Tools.md5(sign);
                postParams.put("key",key);
                postParams.put("sign",md5sign);
                Log.e("请求加密数据：","key:"+key+"   加密后sign:"+md5sign);
            }

            // Added to every body, overwriting any user_id a subclass put there; it is an empty
            // string when no loginid is stored.
            String user_id = SharedPreferencesUtil.init().getString("loginid", "");
            postParams.put("user_id", user_id);
            Log.e("Net", "post: " + postParams.toString());
            return postParams;
        }catch (Exception e){
            Log.e("Net","Exception: " + e.toString());
        }
        // Reached only if a step above throws.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The app version is appended to the system agent; if Tools.getVersion throws, the map
        // comes back with no header.
        String def = System.getProperty("http.agent");
        try {
            String UA = def +"tradeunion"+ Tools.getVersion(context);
            headers.put("User-agent", UA);
        } catch (Exception e) {
        }
        return headers;
    }

}
