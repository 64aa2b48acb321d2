/*
 * POSTs the like_branch_id argument to unlikebranch, the counterpart of BranchLikeUserRequest,
 * which posts the same field to likebranch.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 删除喜欢支部
 */
public class BranchUnLikeUserRequest extends BaseRequest {
    public BranchUnLikeUserRequest(
            String like_branch_id,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "unlikebranch", listener, errorListener, context);
        postParams.put("like_branch_id", like_branch_id);
    }

}
