/*
 * POSTs a caller's map to any endpoint path. Each value goes through String.valueOf, and entries
 * whose key or value Tools.isEmptyString reports as empty are dropped. user_id is put here only
 * when one is stored, though BaseRequest.getParams sets it again when the body is built.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;
import com.cyviro.traderunion.util.SharedPreferencesUtil;
import com.cyviro.traderunion.util.Tools;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 通用类
 */
public class CommonPostRequest extends BaseRequest {
    public CommonPostRequest(
        String url, HashMap<String, String> map,
        Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener,
        Context context) {

        super(Method.POST, url, listener, errorListener, context);

        String user_id = SharedPreferencesUtil.init().getString("loginid", "");
        if (!Tools.isEmptyString(user_id)){
            postParams.put("user_id", user_id);
        }

        for (String key:map.keySet()){
            if (!Tools.isEmptyString(key) && !Tools.isEmptyString(String.valueOf(map.get(key)))){
                postParams.put(key, String.valueOf(map.get(key)));
            }
        }

    }

}
