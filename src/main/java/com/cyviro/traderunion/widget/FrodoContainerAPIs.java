/*
 * Two container endpoints the page can call by path, each returning a JSON string. LocationAPI
 * reads the GPS provider's cached fix from the application context and only reads it when fine
 * location permission is granted. It never requests a new fix. LogAPI writes the event and label
 * to logcat and echoes them back.
 */
package com.cyviro.traderunion.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;

import com.cyviro.traderunion.MyApplication;
import com.douban.rexxar.network.RexxarContainerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 容器提供给页面的接口: /geo answers the phone's last known position {lat,lng} (zeros when
 * none is known or allowed), /log writes the page's event and label to the log.
 */
public class FrodoContainerAPIs {

    public static class LocationAPI implements RexxarContainerAPI {
        @Override
        public String getPath() {
            return "/geo";
        }

        @Override
        public String call(Uri request) {
            double lat = 0;
            double lng = 0;
            Context context = MyApplication.getInstance();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Without the fine location permission, or without a LocationManager, the answer stays
            // {lat:0, lng:0}.
            if (manager != null && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Only the GPS provider's last fix is read. If that provider has no cached fix,
                // the result is null and the zeros are kept.
                Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                }
            }
            JSONObject json = new JSONObject();
            // org.json's put rejects only NaN or infinite doubles, and that failure would leave
            // the object without that key.
            try {
                json.put("lat", lat);
                json.put("lng", lng);
            } catch (JSONException e) {
            }
            return json.toString();
        }
    }

    public static class LogAPI implements RexxarContainerAPI {
        @Override
        public String getPath() {
            return "/log";
        }

        @Override
        public String call(Uri request) {
            String event = request.getQueryParameter("event");
            String label = request.getQueryParameter("label");
            // A missing parameter is null here and appears as the text "null" in the log line.
            Log.i("FrodoLog", event + " " + label);
            JSONObject json = new JSONObject();
            try {
                // With org.json, putting a null value removes the key, so a missing parameter is
                // left out of the returned JSON.
                json.put("event", event);
                json.put("label", label);
            } catch (JSONException e) {
            }
            return json.toString();
        }
    }
}
