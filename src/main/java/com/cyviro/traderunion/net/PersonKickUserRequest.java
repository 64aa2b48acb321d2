/*
 * Builds a POST request to "kickuser" that stores the target user id under the key kick_user_id in
 * the inherited postParams.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class PersonKickUserRequest extends BaseRequest {

    public PersonKickUserRequest(String kick_user_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "kickuser", listener, errorListener, context);
        postParams.put("kick_user_id", kick_user_id);
    }
}
