/*
 * Forwards form data sent by the web page at /widget/get_form_data as a type "3" EventBus event.
 * Its form data is a JSONObject, or null when the value is empty or not valid JSON. One event is
 * posted on every matching call, so subscribers must handle the null case.
 */
package com.cyviro.traderunion.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.douban.rexxar.view.RexxarWidget;
import com.cyviro.traderunion.module.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取form 数据
 */
public class GetFormDataWidget implements RexxarWidget {

    static final String KEY = "data";

    @Override
    public boolean handle(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.equals(uri.getPath(), getPath())) {
            // Takes everything after "?data=" (six characters) to the end of the URL and decodes
            // it, so a value containing '&' stays whole; for example "?data=%7B%7D" yields "{}".
            String data = Uri.decode(url.substring(url.indexOf("?data=")+6, url.length()));
            if (!TextUtils.isEmpty(data)) {
                EventBean ebean = new EventBean();
                ebean.setType("3");
                JSONObject jodata = null;
                try{
                    jodata = new JSONObject(data);
                }catch(JSONException e){

                }
                ebean.setFormdata(jodata);
                EventBus.getDefault().post(ebean);
            }else{
                EventBean ebean = new EventBean();
                ebean.setType("3");
                ebean.setFormdata(null);
                EventBus.getDefault().post(ebean);
            }
            return true;
        }
        return false;
    }

    @Override
    public String getPath() {
        return "/widget/get_form_data";
    }
}
