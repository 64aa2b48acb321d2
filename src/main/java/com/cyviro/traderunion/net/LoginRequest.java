/*
 * Builds a POST request to "login", storing the name and password under keys "name" and "password"
 * in the inherited postParams, which only exist after the BaseRequest constructor has run.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class LoginRequest extends BaseRequest {

    public LoginRequest(String name, String pwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context){
        super(Method.POST, "login", listener, errorListener, context);
        postParams.put("name", name);
        postParams.put("password", pwd);
    }
}
