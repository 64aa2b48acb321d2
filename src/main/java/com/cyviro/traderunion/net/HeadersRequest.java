/*
 * Builds a POST request to the "headers" endpoint with no extra parameters, handing listeners and
 * context to BaseRequest.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class HeadersRequest extends BaseRequest {

    public HeadersRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "headers", listener, errorListener, context);
    }
}
