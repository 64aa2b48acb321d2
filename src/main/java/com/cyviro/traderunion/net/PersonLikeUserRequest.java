/*
 * Builds a POST request to "likeuser" that stores the target user id under the key like_user_id in
 * the inherited postParams.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class PersonLikeUserRequest extends BaseRequest {

    public PersonLikeUserRequest(String like_user_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "likeuser", listener, errorListener, context);
        postParams.put("like_user_id", like_user_id);
    }
}
