/*
 * Turns web-page calls to /widget/chooseupimage into EventBus events: a non-empty deleteid query
 * value posts a type "2" event carrying that id, and otherwise a type "1" event with no id is
 * posted. The handler returns true only for that path and false for an empty URL or any other
 * path.
 */
package com.cyviro.traderunion.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.douban.rexxar.view.RexxarWidget;
import com.cyviro.traderunion.module.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择上传照片或删除照片
 */
public class ChooseUpImageWidget implements RexxarWidget {

    static final String KEY = "deleteid";

    @Override
    public boolean handle(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The path comparison ignores the query string, so any parameters still match.
        if(TextUtils.equals(uri.getPath(), getPath())) {

            String deleteid = uri.getQueryParameter(KEY);
            //删除照片
            if(!TextUtils.isEmpty(deleteid)){
                EventBean ebean = new EventBean();
                ebean.setType("2");
                ebean.setDeleteid(deleteid);
                EventBus.getDefault().post(ebean);
            }else{
                //上传照片
                EventBean ebean = new EventBean();
                ebean.setType("1");
                EventBus.getDefault().post(ebean);
            }
            return true;
        }
        return false;
    }

    @Override
    public String getPath() {
        return "/widget/chooseupimage";
    }
}
