/*
 * POSTs start and count to groups exactly as given, with no check for empty; BaseRequest adds
 * user_id when the body is built.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 获取所有群
 */
public class ConversationAllGroupRequest extends BaseRequest {
    public ConversationAllGroupRequest(
            String start, String count,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "groups", listener, errorListener, context);
        postParams.put("start", start);
        postParams.put("count", count);
    }

}
