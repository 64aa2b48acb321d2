/*
 * POSTs the like_branch_id argument to likebranch; BranchUnLikeUserRequest sends the same field to
 * unlikebranch.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 添加喜欢支部
 */
public class BranchLikeUserRequest extends BaseRequest {
    public BranchLikeUserRequest(
            String like_branch_id,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "likebranch", listener, errorListener, context);
        postParams.put("like_branch_id", like_branch_id);
    }

}
