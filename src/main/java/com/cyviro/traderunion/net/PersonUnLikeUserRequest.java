/*
 * Builds a POST request to "unlikeuser" that stores the user id under like_user_id, the same key
 * the likeuser request uses.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class PersonUnLikeUserRequest extends BaseRequest {

    public PersonUnLikeUserRequest(String like_user_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "unlikeuser", listener, errorListener, context);
        postParams.put("like_user_id", like_user_id);
    }
}
