/*
 * POSTs to usergroups with no fields of its own; the only value sent is the user_id that
 * BaseRequest.getParams adds.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 获取用户加入的所有群
 */
public class ConversationUserGroupRequest extends BaseRequest {
    public ConversationUserGroupRequest(
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "usergroups", listener, errorListener, context);
    }

}
