/*
 * Builds a POST request to the "kickuserlist" endpoint with no extra parameters, handing both
 * listeners and context to BaseRequest.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class PersonKickUserListRequest extends BaseRequest {


    public PersonKickUserListRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "kickuserlist", listener, errorListener, context);
    }
}
