/*
 * POSTs to a token endpoint with no fields of its own; the listener gets the server's JSON reply,
 * and the body carries only the user_id from BaseRequest.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class GetConversationTokenRequest extends BaseRequest {
    public GetConversationTokenRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "getrongcloudtoken", listener, errorListener, context);
    }
}
