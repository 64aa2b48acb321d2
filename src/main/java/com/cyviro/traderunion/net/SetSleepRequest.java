/*
 * Builds a POST request to "setsleeprecord" from a Sleep object's light, deep and score values
 * plus the given day.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;
import com.drariro.air.ble.Sleep;

import org.json.JSONObject;

public class SetSleepRequest extends BaseRequest {

    public SetSleepRequest(Sleep mSleep, String date, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "setsleeprecord", listener, errorListener, context);
        // Concatenating with "" turns each Sleep field into its string form, so a lightTime of 90
        // is stored as "90"; a null mSleep throws here.
        postParams.put("light_sleep_minute", mSleep.lightTime + "");
        postParams.put("deep_sleep_minute", mSleep.deepTime + "");
        postParams.put("sleep_score", mSleep.sleepScore + "");
        postParams.put("day", date);
    }
}
