/*
 * Handles page requests on the alert path by building an AlertDialog from the JSON in the data
 * query parameter. The path is matched first, then the JSON is parsed, then up to three buttons
 * are added. Each button runs its action string in the same WebView as a javascript: URL. Once the
 * path matches, the request counts as handled, even when no dialog can be built.
 */
package com.cyviro.traderunion.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.douban.rexxar.view.RexxarWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面弹出对话框的widget: /widget/alert_dialog?data={title,message,buttons:[{text,action}]}. Each
 * button runs its action as the page's JavaScript; at most three buttons are shown.
 */
public class AlertDialogWidget implements RexxarWidget {

    static final String KEY_DATA = "data";

    @Override
    public boolean handle(final WebView view, String url) {
        // Returning false lets other widgets try the URL; only a matching path is claimed.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.equals(uri.getPath(), getPath())) {
            return false;
        }
        JSONObject data;
        try {
            // A missing data parameter gives null, which the JSONObject constructor rejects with
            // NullPointerException. Both that and malformed JSON are caught, and the request is
            // still consumed with no dialog shown.
            data = new JSONObject(uri.getQueryParameter(KEY_DATA));
        } catch (JSONException | NullPointerException e) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                .setTitle(data.optString("title"))
                .setMessage(data.optString("message"));
        JSONArray buttons = data.optJSONArray("buttons");
        // The loop index picks the slot: 0 is positive, 1 is negative and 2 is neutral. A
        // non-object entry is skipped but still uses up its slot. Entries past the third are
        // ignored.
        for (int i = 0; buttons != null && i < buttons.length() && i < 3; i++) {
            JSONObject button = buttons.optJSONObject(i);
            if (button == null) {
                continue;
            }
            final String action = button.optString("action");
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty or missing action only closes the dialog; a non-empty one runs as
                    // script in the page.
                    if (!TextUtils.isEmpty(action)) {
                        view.loadUrl("javascript:" + action);
                    }
                }
            };
            if (i == 0) {
                builder.setPositiveButton(button.optString("text"), click);
            } else if (i == 1) {
                builder.setNegativeButton(button.optString("text"), click);
            } else {
                builder.setNeutralButton(button.optString("text"), click);
            }
        }
        builder.show();
        return true;
    }

    @Override
    public String getPath() {
        return "/widget/alert_dialog";
    }
}
