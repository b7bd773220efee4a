/*
 * Keeps one process-wide key-value store in a static map created on first use; get, remove and put
 * each create it if absent, so setting map to null starts over empty.
 */
package com.caldelix.retail.util;

import java.util.HashMap;
import java.util.Map;

public class MapVo {
    public static Map<String, Object> map;

    public static Object get(String key) {
        if (map == null) {
            map = getMap();
        }
        return map.get(key);
    }
    public static Object remove(String key) {
        if (map == null) {
            map = getMap();
        }
        return map.remove(key);
    }

    public static void put(String key, Object obj) {
        if (map == null) {
            map = getMap();
        }
        map.put(key, obj);
    }

    public static Map<String, Object> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }
}
