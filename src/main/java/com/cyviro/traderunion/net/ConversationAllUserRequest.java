/*
 * POSTs to users. start and count are always sent, while branch_id and name are added only when
 * Tools.isEmptyString reports them as not empty.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;
import com.cyviro.traderunion.util.Tools;

import org.json.JSONObject;

/**
 * 获取用户列表
 */
public class ConversationAllUserRequest extends BaseRequest {
    public ConversationAllUserRequest(
            String start, String count, String branch_id, String name,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "users", listener, errorListener, context);
        postParams.put("start", start);
        postParams.put("count", count);
        // An empty filter keeps its key out of the body entirely rather than sending it blank, so
        // the server never sees an empty branch_id or name.
        if (!Tools.isEmptyString(branch_id)) {
            postParams.put("branch_id", branch_id);
        }
        if (!Tools.isEmptyString(name)) {
            postParams.put("name", name);
        }
    }

}
