/*
 * Builds a POST request to "persondayranking" with start and count, plus an optional branch_id, in
 * the inherited postParams.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class PersonDayRanking extends BaseRequest{

    public PersonDayRanking(String branch_id, String start, String count, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context){
        super(Method.POST, "persondayranking", listener, errorListener, context);
        // A null branch_id stores no branch_id key at all, while start and count are always
        // stored.
        if(branch_id != null){
            postParams.put("branch_id", branch_id);
        }
        postParams.put("start", start);
        postParams.put("count", count);
    }

}
