package com.douban.rexxar.network;

import android.net.Uri;

/**
 * Stand-in of the web container (not served): a native API a page fetches; a request whose path is
 * getPath() is answered with the JSON text call returns.
 */
public interface RexxarContainerAPI {
    String getPath();

    String call(Uri request);
}
