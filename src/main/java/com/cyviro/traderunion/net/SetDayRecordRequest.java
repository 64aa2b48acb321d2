/*
 * Builds a POST request to "setdayrecord" whose single parameter, data, holds one object of step,
 * distance, calorie and day values as JSON array text.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;
import com.cyviro.traderunion.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetDayRecordRequest extends BaseRequest {

    public SetDayRecordRequest(String date, String total_step, String total_distance, String calory,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "setdayrecord", listener, errorListener, context);
        JSONArray data = new JSONArray();
        JSONObject object = new JSONObject();
        // Each value first goes through a Tools helper; any exception is swallowed, leaving the
        // array empty.
        try{
            object.put("total_distance", Tools.nullToZeroStr(total_distance));
            object.put("total_step", Tools.nullToZeroStr(total_step));
            object.put("calory", Tools.nullToZeroStr(calory));
            object.put("day", Tools.nullToEmptyStr(date));
            data.put(object);
        }catch(Exception e){

        }
        // Runs after the try block, so data is stored in every case, as one-object array text or
        // as [] when building failed.
        postParams.put("data", data.toString());
    }
}
