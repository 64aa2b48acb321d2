/*
 * POSTs to changegroup. group_id is always sent, and every other field is added only when not
 * empty, so callers pass just the values they want to send.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;
import com.cyviro.traderunion.util.Tools;

import org.json.JSONObject;

/**
 * 修改群
 */
public class ConversationUpdateGroupRequest extends BaseRequest {
    public ConversationUpdateGroupRequest(
            String group_id,
            String group_name,
            String description,
            String type,
            String is_verify,
            String avatar_url,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "changegroup", listener, errorListener, context);
        postParams.put("group_id", group_id);
        // An empty value omits its key, so this request can never send a blank value for any of
        // these fields. For example, passing only a new group_name produces a body of group_id,
        // group_name and the user_id added later by getParams.
        if (!Tools.isEmptyString(group_name)) {
            postParams.put("group_name", group_name);
        }
        if (!Tools.isEmptyString(description)) {
            postParams.put("description", description);
        }
        if (!Tools.isEmptyString(type)) {
            postParams.put("type", type);
        }
        if (!Tools.isEmptyString(is_verify)) {
            postParams.put("is_verify", is_verify);
        }
        if (!Tools.isEmptyString(avatar_url)) {
            postParams.put("avatar_url", avatar_url);
        }
    }

}
