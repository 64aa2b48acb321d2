/*
 * Builds a POST request to the "home" endpoint with no extra parameters, handing both listeners
 * and context to BaseRequest.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class HomeRequest extends BaseRequest {


    public HomeRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                       Context context) {
        super(Method.POST, "home", listener, errorListener, context);
    }
}
