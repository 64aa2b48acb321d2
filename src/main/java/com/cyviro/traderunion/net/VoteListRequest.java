/*
 * Builds a POST request to the "votelist" endpoint with no extra parameters, handing listeners and
 * context to BaseRequest.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class VoteListRequest extends BaseRequest {

    public VoteListRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context){
        super(Method.POST, "votelist", listener, errorListener, context);
    }
}
