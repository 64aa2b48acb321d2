package com.douban.rexxar.route;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in of the web container (not served): the routes from app URIs such as
 * "cg://host/page/shop/x" to the pages that show them, read from a JSON asset
 * {"items":[{"uri":regex,"page":path}]}.
 */
public class RouteManager {
    private static final RouteManager instance = new RouteManager();
    private final List<Route> routes = new ArrayList<>();

    public static RouteManager getInstance() {
        return instance;
    }

    public synchronized void load(Context context, String asset) {
        routes.clear();
        try (InputStream in = context.getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONArray items = new JSONObject(out.toString("UTF-8")).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                routes.add(new Route(item.getString("uri"), item.getString("page")));
            }
        } catch (Exception e) {
            Log.e("RouteManager", "routes not loaded from " + asset, e);
        }
    }

    public synchronized List<Route> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<>(routes));
    }

    /** The page of the first route matching uri, or null. */
    public synchronized String findPage(String uri) {
        for (Route route : routes) {
            String page = route.pageFor(uri);
            if (page != null) {
                return page;
            }
        }
        return null;
    }
}
