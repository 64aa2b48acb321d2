/*
 * Builds a POST request to "changeavatar" that stores the filepath argument under the key
 * avatar_name rather than a key named after the parameter.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public class UploadPhotoPathRequest extends BaseRequest {

    public UploadPhotoPathRequest(String filepath, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(Method.POST, "changeavatar", listener, errorListener, context);
        postParams.put("avatar_name", filepath);
    }
}
