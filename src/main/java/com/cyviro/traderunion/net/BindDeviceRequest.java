/*
 * POSTs a device name and MAC to binddevice. The values are put after super(), which creates
 * postParams, and BaseRequest.getParams adds user_id when the body is built.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 绑定手环
 */
public class BindDeviceRequest extends BaseRequest {

    public BindDeviceRequest(
            String tdevice_name,String device_mac,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "binddevice", listener, errorListener, context);
        postParams.put("device_name", tdevice_name);
        postParams.put("device_mac", device_mac);
    }

}
