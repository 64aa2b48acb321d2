package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in of the share SDK (not served): what one platform shares.
 */
public class ShareContent {
    public UMImage mMedia;
    public String mText;
    public String mTargetUrl;
}
