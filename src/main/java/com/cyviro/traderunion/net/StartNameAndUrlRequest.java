/*
 * Builds a POST request that passes an empty endpoint name to BaseRequest and stores the given
 * mobile string under the key mobile.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class StartNameAndUrlRequest extends BaseRequest {

    public StartNameAndUrlRequest(String mobile, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "", listener, errorListener, context);
        postParams.put("mobile", mobile);
    }
}
