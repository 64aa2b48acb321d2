/*
 * POSTs to branches with no fields of its own; the body carries only the user_id added by
 * BaseRequest.getParams.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 获取所有支部
 */
public class ConversationAllBranchesRequest extends BaseRequest {
    public ConversationAllBranchesRequest(
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "branches", listener, errorListener, context);
    }

}
