// Part of the stand-in for the app's own backend (the real server can't be had): helpers to build
// the JSON answers.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {

    /** Serialises the answers (null fields and map values are left out). Also fine for reading JSON params. */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** obj("result", "1", "code", "200", "data", x) → an ordered map; keys are Strings. */
    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The rows [start, start+limit) of a list (empty past its end), as a new list. */
    public static <T> List<T> page(List<T> all, int start, int limit) {
        int from = Math.min(Math.max(start, 0), all.size());
        int to = Math.min(from + Math.max(limit, 0), all.size());
        return new ArrayList<>(all.subList(from, to));
    }
}
