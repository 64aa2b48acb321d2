/*
 * Builds a POST request to the "scoreurl" endpoint with no extra parameters, handing listeners and
 * context to BaseRequest.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class ScoreShopRequest extends BaseRequest {

    public ScoreShopRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context){
        super(Method.POST, "scoreurl", listener, errorListener, context);
    }
}
