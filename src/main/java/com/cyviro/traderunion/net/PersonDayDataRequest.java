/*
 * Builds a POST request to "persondaylist" that stores the start and count strings in the
 * inherited postParams once the BaseRequest constructor has run.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class PersonDayDataRequest extends BaseRequest {

    public PersonDayDataRequest(String start, String count, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "persondaylist", listener, errorListener, context);
        postParams.put("start", start);
        postParams.put("count", count);
    }

}
