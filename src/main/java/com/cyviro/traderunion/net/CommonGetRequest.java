/*
 * A GET request to any endpoint path whose values come from a caller's map. getUrl puts every
 * entry of postParams, including the stored user_id, into the query string. Entries whose key or
 * value Tools.isEmptyString reports as empty are left out.
 */
package com.cyviro.traderunion.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.cyviro.traderunion.util.SharedPreferencesUtil;
import com.cyviro.traderunion.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用类
 */
public class CommonGetRequest extends BaseRequest {
    public CommonGetRequest(
            String url, HashMap<String, String> map,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.GET, url, listener, errorListener, context);

        // Skipped when no loginid is stored, unlike BaseRequest.getParams, which always puts a
        // user_id.
        String user_id = SharedPreferencesUtil.init().getString("loginid", "");
        if (!Tools.isEmptyString(user_id)){
            postParams.put("user_id", user_id);
        }

        for (String key:map.keySet()){
            if (!Tools.isEmptyString(key) && !Tools.isEmptyString(map.get(key))){
                postParams.put(key, map.get(key));
            }
        }

    }

    /** A GET request carries its values in the query string. */
    @Override
    public String getUrl() {
        // Rebuilt on each call from the HOST-prefixed URL, so later additions are included. For
        // example, map {page: "2"} with loginid 42 adds user_id=42 and page=2, in map iteration
        // order.
        Uri.Builder builder = Uri.parse(super.getUrl()).buildUpon();
        for (Map.Entry<String, String> e : postParams.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
