package com.cyviro.traderunion.util.gjson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON helpers for the web pages' form data.
 */
public class JsonHelp {

    /**
     * The top-level keys of a JSON object with their values as text: {"a":1,"b":"x"} gives
     * a="1", b="x". Nested objects and arrays keep their JSON text.
     */
    public static Map<String, String> jsonToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.isNull(key) ? "" : String.valueOf(object.get(key)));
        }
        return map;
    }
}
