/*
 * POSTs period, start and count to branchrank exactly as given. Unlike BranchDayRanking it also
 * has a period field, and no value is checked for empty.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class BranchRanking extends BaseRequest {

    public BranchRanking(String period, String start, String count,
                         Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener,
                         Context context) {
        super(Method.POST, "branchrank", listener, errorListener, context);
        postParams.put("period", period);
        postParams.put("start", start);
        postParams.put("count", count);

    }
}
