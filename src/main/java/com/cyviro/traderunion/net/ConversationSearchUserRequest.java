/*
 * POSTs to groupusers. start and count are always sent, and branch_id, name, group_id and in are
 * each added only when not empty.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;
import com.cyviro.traderunion.util.Tools;

import org.json.JSONObject;

/**
 * 搜索用户列表
 */
public class ConversationSearchUserRequest extends BaseRequest {
    public ConversationSearchUserRequest(
            String start, String count, String branch_id, String name, String group_id, String in,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "groupusers", listener, errorListener, context);
        postParams.put("start", start);
        postParams.put("count", count);
        // Each optional field is checked on its own, so any mix can be sent. For example, passing
        // only name "abc" gives a body of start, count, name and, once getParams runs, user_id.
        if (!Tools.isEmptyString(branch_id)) {
            postParams.put("branch_id", branch_id);
        }
        if (!Tools.isEmptyString(name)) {
            postParams.put("name", name);
        }
        if (!Tools.isEmptyString(group_id)) {
            postParams.put("group_id", group_id);
        }
        if (!Tools.isEmptyString(in)) {
            postParams.put("in", in);
        }

    }

}
