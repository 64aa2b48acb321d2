/*
 * Builds a POST request to "changepwd"; the constructor takes the new password first and the old
 * one second, stored as new_pwd and old_pwd.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class UpdatePwdRequest extends BaseRequest {

    public UpdatePwdRequest(String newPwd, String oldPwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "changepwd", listener, errorListener, context);
        postParams.put("new_pwd", newPwd);
        postParams.put("old_pwd", oldPwd);
    }
}
