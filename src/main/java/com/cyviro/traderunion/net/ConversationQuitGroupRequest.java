/*
 * POSTs group_id and member to quitgroup as given, the same two fields that
 * ConversationAddGroupRequest posts to jiongroup.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 退出群
 */
public class ConversationQuitGroupRequest extends BaseRequest {
    public ConversationQuitGroupRequest(
            String group_id,
            String member,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "quitgroup", listener, errorListener, context);
        postParams.put("group_id", group_id);
        postParams.put("member", member);
    }

}
