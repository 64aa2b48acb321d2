/*
 * POSTs to likebranchlist with no fields of its own, so the body holds only the user_id that
 * BaseRequest.getParams adds.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 获取我喜欢的所有支部信息
 */
public class BranchLikeUserListRequest extends BaseRequest {
    public BranchLikeUserListRequest(
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "likebranchlist", listener, errorListener, context);
    }

}
