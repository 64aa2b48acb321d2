/*
 * POSTs group_id and member to jiongroup, both sent as given; the format of member is left to the
 * caller.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 加入群
 */
public class ConversationAddGroupRequest extends BaseRequest {
    public ConversationAddGroupRequest(
            String group_id,
            String member,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "jiongroup", listener, errorListener, context);
        postParams.put("group_id", group_id);
        postParams.put("member", member);
    }

}
