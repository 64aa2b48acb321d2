/*
 * Builds a POST request to "userrank" with period, start and count, plus an optional branch_id, in
 * the inherited postParams.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class UserRankingRequest extends BaseRequest {

    public UserRankingRequest(String period, String branch_id, String start, String count,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context){
        super(Method.POST, "userrank", listener, errorListener, context);
        postParams.put("period", period);
        // A null branch_id leaves the key out entirely, whereas period, start and count are stored
        // even when null.
        if(branch_id != null){
            postParams.put("branch_id", branch_id);
        }
        postParams.put("start", start);
        postParams.put("count", count);
    }
}
