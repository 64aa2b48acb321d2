/*
 * Builds a POST request to "unkickuser" that stores the user id under kick_user_id, the same key
 * the kickuser request uses.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class PersonUnKickUserRequest extends BaseRequest {

    public PersonUnKickUserRequest(String kick_user_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "unkickuser", listener, errorListener, context);
        postParams.put("kick_user_id", kick_user_id);
    }
}
