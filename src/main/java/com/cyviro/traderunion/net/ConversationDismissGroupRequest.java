/*
 * POSTs the group_id to dismissgroup; the acting user's id reaches the server only through the
 * user_id that BaseRequest.getParams adds.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 解散群
 */
public class ConversationDismissGroupRequest extends BaseRequest {
    public ConversationDismissGroupRequest(
            String group_id,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "dismissgroup", listener, errorListener, context);
        postParams.put("group_id", group_id);
    }

}
