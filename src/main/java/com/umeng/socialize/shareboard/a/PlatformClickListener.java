/*
 * Handles a tap on one share-board platform entry. It calls dismiss on the outer object's c, then
 * passes the platform and its SHARE_MEDIA to outer.a when a network is available or the platform
 * is SMS. Otherwise it shows a short network-unavailable toast.
 */
package com.umeng.socialize.shareboard.a;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;

class PlatformClickListener implements View.OnClickListener {
   final SnsPlatform platform;
   final a outer;

   PlatformClickListener(a outer, SnsPlatform platform) {
      super();
      this.outer = outer;
      this.platform = platform;
   }

   @Override
   public void onClick(View view) {
      // Dismissal runs before the check, so it happens whether or not sharing goes ahead.
      outer.c.dismiss();
      SHARE_MEDIA media = this.platform.mPlatform;
      // SMS does not need a network connection
      boolean canShare = DeviceConfig.isNetworkAvailable(this.outer.b) || media == SHARE_MEDIA.SMS;

      if(canShare) {
         this.outer.a(this.platform, media);
      } else {
         Toast.makeText(this.outer.b, "您的网络不可用,请检查网络连接...", Toast.LENGTH_SHORT).show();
      }
   }
}
