/*
 * Builds a POST request to "setinfo" that stores all nine profile strings, gender through sign,
 * under keys of the same names in the inherited postParams.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class SetUserRequest extends BaseRequest {

    public SetUserRequest(String gender, String nickname, String mobile, String email, String height,
                          String weight, String birthday, String bmi, String sign,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "setinfo", listener, errorListener, context);
        // Every key is put regardless of its value, since no argument is checked for null before
        // being stored.
        postParams.put("gender", gender);
        postParams.put("nickname", nickname);
        postParams.put("mobile", mobile);
        postParams.put("email", email);
        postParams.put("height", height);
        postParams.put("weight", weight);
        postParams.put("birthday", birthday);
        postParams.put("bmi", bmi);
        postParams.put("sign", sign);
    }
}
