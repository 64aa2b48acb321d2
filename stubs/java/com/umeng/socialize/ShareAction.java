package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.a.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in of the share SDK (not served): builds a share and opens the share board.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SHARE_MEDIA> platforms = new ArrayList<>();
    private final List<ShareContent> contents = new ArrayList<>();
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms.clear();
        platforms.addAll(Arrays.asList(list));
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setContentList(ShareContent... list) {
        contents.clear();
        for (ShareContent content : list) {
            if (content.mMedia == null) {
                content.mMedia = media;
            }
            contents.add(content);
        }
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        listener = listeners.length > 0 ? listeners[0] : null;
        return this;
    }

    public void open() {
        // The dialog shares nothing and only reports the chosen platform to the listener, unlike
        // the SDK's board, which shares to the platform.
        new a(activity, platforms, contents, listener).show();
    }
}
