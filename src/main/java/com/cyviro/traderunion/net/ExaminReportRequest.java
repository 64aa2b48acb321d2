/*
 * POSTs to examinreportlist with no fields of its own, so the body holds just the user_id from
 * BaseRequest.getParams.
 */
package com.cyviro.traderunion.net;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 考试报告
 */
public class ExaminReportRequest extends BaseRequest {
    public ExaminReportRequest(
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            Context context) {

        super(Method.POST, "examinreportlist", listener, errorListener, context);
    }
}
