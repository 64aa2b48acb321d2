/*
 * POSTs start and count to branchdayranking exactly as given; nothing is checked for empty, and
 * BaseRequest adds user_id when sending.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 获取日排行榜
 */
public class BranchDayRanking extends BaseRequest {

    public BranchDayRanking(String start, String count,
                            Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener,
                            Context context) {
        super(Method.POST, "branchdayranking", listener, errorListener, context);
        postParams.put("start", start);
        postParams.put("count", count);
    }

}
