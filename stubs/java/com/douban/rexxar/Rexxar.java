package com.douban.rexxar;

import android.content.Context;

import com.douban.rexxar.route.RouteManager;

/**
 * Stand-in of the web container (not served): set up once with the application and the asset file
 * that lists the routes of the app's pages.
 */
public class Rexxar {

    public static void initialize(Context context, String routesAsset) {
        RouteManager.getInstance().load(context, routesAsset);
    }
}
