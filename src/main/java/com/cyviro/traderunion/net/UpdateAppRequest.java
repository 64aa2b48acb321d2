/*
 * Builds a POST request to the "update" endpoint with no extra parameters, handing listeners and
 * context to BaseRequest.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class UpdateAppRequest extends BaseRequest {

    public UpdateAppRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context){
        super(Method.POST, "update", listener, errorListener, context);
    }
}
