package com.umeng.socialize.handler;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in of the share SDK (not served): the handler of QQ Zone shares. Sign-in services are not
 * rebuilt; this one only names its platform.
 */
public class QZoneSsoHandler {

    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QZONE;
    }
}
