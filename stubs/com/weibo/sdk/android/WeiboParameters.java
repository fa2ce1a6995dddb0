// Stand-in for the old Sina Weibo Android SDK (an outside service, not rebuilt): the parameters of
// a Weibo API request, in the order they were added.
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void add(String key, String value) {
        values.put(key, value);
    }

    public void add(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    /** The value added under key, or null. */
    public String getValue(String key) {
        return values.get(key);
    }
}
