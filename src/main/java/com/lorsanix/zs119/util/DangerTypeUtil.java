/*
 * Keeps a list of unique names as a JSON string array in SharedPreferencesUtil's danger-type
 * entry. Each change reads the whole list, edits it, and writes the whole list back as JSON.
 */
package com.lorsanix.zs119.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DangerTypeUtil {

    /**
     * Returns null rather than an empty list when nothing is stored, so callers must check for
     * null.
     */
    public static List<String> getList(SharedPreferencesUtil spUtil) {
        if (TextUtils.isEmpty(spUtil.getDangerType())) {
            return null;
        } else {
            List<String> data = new Gson().fromJson(spUtil.getDangerType(), new TypeToken<List<String>>() {
            }.getType());
            return data;
        }
    }

    public static boolean save(SharedPreferencesUtil spUtil, String name) {
        List<String> data = getList(spUtil);

        if (data == null)
            data = new ArrayList<String>();
        // A duplicate name returns false and writes nothing, which keeps the stored names unique.
        if (data.contains(name)) {
            return false;
        } else {
            data.add(name);
            spUtil.setDangerType(new Gson().toJson(data));
            return true;
        }
    }

    public static boolean delete(SharedPreferencesUtil spUtil, String name) {
        List<String> data = getList(spUtil);

        // When nothing is stored, nothing is written. The method returns true even when the name
        // was absent.
        if (data != null) {
            data.remove(name);
            spUtil.setDangerType( new Gson().toJson(data));
        }
        return true;
    }
}
