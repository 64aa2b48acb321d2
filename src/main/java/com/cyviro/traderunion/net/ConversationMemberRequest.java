/*
 * POSTs a group_id to groupuserquery, and the listener receives the server's JSON reply;
 * BaseRequest adds user_id.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 群成员
 */
public class ConversationMemberRequest extends BaseRequest {
    public ConversationMemberRequest(
            String group_id,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "groupuserquery", listener, errorListener, context);
        postParams.put("group_id", group_id);
    }

}
