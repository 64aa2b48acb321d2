/*
 * Builds a POST request to the "unionmanagelist" endpoint with no extra parameters, handing both
 * listeners and context to BaseRequest.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class UnionManageListRequest extends BaseRequest {

    public UnionManageListRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "unionmanagelist", listener, errorListener, context);
    }
}
