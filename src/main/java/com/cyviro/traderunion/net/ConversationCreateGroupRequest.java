/*
 * POSTs to creategroup with group_name, member, description, type and is_verify sent as given;
 * avatar_url is the only optional field.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;
import com.cyviro.traderunion.util.Tools;

import org.json.JSONObject;

/**
 * 创建群
 */
public class ConversationCreateGroupRequest extends BaseRequest {
    public ConversationCreateGroupRequest(
            String group_name,
            String member,
            String description,
            String type,
            String is_verify,
            String avatar_url,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "creategroup", listener, errorListener, context);
        postParams.put("group_name", group_name);
        postParams.put("member", member);
        postParams.put("description", description);
        postParams.put("type", type);
        postParams.put("is_verify", is_verify);
        // An empty avatar_url leaves the key out of the body, so a group can be created without an
        // image URL; the other five fields are always present even when empty.
        if (!Tools.isEmptyString(avatar_url)){
            postParams.put("avatar_url", avatar_url);
        }
    }

}
