package com.umeng.socialize.shareboard.a;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.List;

/**
 * Stand-in of the share SDK's share board (not served): a dialog with a button for each platform,
 * each handled by PlatformClickListener. A share service is not rebuilt: sharing to a platform
 * reports the platform to the listener.
 */
public class a {
    final Context b;
    final Dialog c;
    private final List<ShareContent> contents;
    private final List<SHARE_MEDIA> platforms;
    private final UMShareListener listener;

    public a(Context context, List<SHARE_MEDIA> platforms, List<ShareContent> contents, UMShareListener listener) {
        this.b = context;
        this.platforms = platforms;
        this.contents = contents;
        this.listener = listener;
        c = new Dialog(context);
        c.setTitle("分享到");
        LinearLayout row = new LinearLayout(context);
        for (SHARE_MEDIA media : platforms) {
            Button button = new Button(context);
            button.setText(media.getShowWord());
            button.setOnClickListener(new PlatformClickListener(this, new SnsPlatform(media)));
            row.addView(button);
        }
        c.setContentView(row);
        c.setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel(null);
            }
        });
    }

    public void show() {
        c.show();
    }

    /** The content to share on the platform: its own, else the first one. */
    ShareContent contentFor(SHARE_MEDIA media) {
        int index = platforms.indexOf(media);
        if (index >= 0 && index < contents.size()) {
            return contents.get(index);
        }
        return contents.isEmpty() ? null : contents.get(0);
    }

    void a(SnsPlatform platform, SHARE_MEDIA media) {
        if (listener == null) {
            return;
        }
        ShareContent content = contentFor(media);
        if (content == null || content.mMedia == null && content.mText == null) {
            listener.onError(media, new IllegalArgumentException("nothing to share"));
        } else {
            listener.onResult(media);
        }
    }
}
