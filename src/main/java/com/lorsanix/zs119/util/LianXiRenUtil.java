/*
 * Stores ten emergency-contact slots as a JSON array of LianXiRenBean in SharedPreferencesUtil.
 * Blank beans mark empty slots. Every method calls getList, which seeds the slots if needed, then
 * reads, edits and writes the whole array, so slot positions 0 through 9 stay fixed.
 */
package com.lorsanix.zs119.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsanix.zs119.bean.LianXiRenBean;

import java.util.ArrayList;
import java.util.List;

public class LianXiRenUtil {
    public static void init(SharedPreferencesUtil spUtil) {
        // Only on first use does it write ten blank beans. Because getList calls this every time,
        // positions 0 through 9 exist whenever the stored value starts out empty.
        if (TextUtils.isEmpty(spUtil.getLianXiRen())) {
            List<LianXiRenBean> data = new ArrayList<LianXiRenBean>();
            for (int i = 0; i < 10; i++) {
                data.add(new LianXiRenBean());
            }
            spUtil.setLianXiRen( new Gson().toJson(data));
        }
    }

    public static List<LianXiRenBean> getList(SharedPreferencesUtil spUtil) {
        init(spUtil);
        List<LianXiRenBean> data = new Gson().fromJson(spUtil.getLianXiRen(), new TypeToken<List<LianXiRenBean>>() {
        }.getType());
        return data;
    }

    /**
     * 判断是否为空
     *
     * @param spUtil
     * @return
     */
    public static boolean checkEmp(SharedPreferencesUtil spUtil) {
        List<LianXiRenBean> data = getList(spUtil);
        boolean isEmp = true;
        // Counts as empty only if no slot has a non-empty name.
        for (LianXiRenBean bean : data) {
            if (!TextUtils.isEmpty(bean.getName())) {
                isEmp = false;
                break;
            }
        }
        return isEmp;
    }

    public static void delete(SharedPreferencesUtil spUtil, int position) {
        List<LianXiRenBean> data = getList(spUtil);
        // Replaces the slot with a blank bean instead of removing it, so the list keeps ten
        // entries and the other positions do not shift. A position outside 0 through 9 throws
        // IndexOutOfBoundsException.
        data.set(position, (new LianXiRenBean()));
        spUtil.setLianXiRen( new Gson().toJson(data));
    }

    public static boolean add(SharedPreferencesUtil spUtil, int position, LianXiRenBean bean) {
        List<LianXiRenBean> data = getList(spUtil);
        // Checks every slot, including the target one. Saving a number that is already stored,
        // even at the same position, returns false and writes nothing.
        for (LianXiRenBean l : data) {
            if (bean.getTelNum().equals(l.getTelNum())){
                return false;
            }
        }
        data.set(position, bean);
        spUtil.setLianXiRen(new Gson().toJson(data));
        return true;
    }

    public static boolean isHave(SharedPreferencesUtil spUtil, LianXiRenBean bean) {
        List<LianXiRenBean> data = getList(spUtil);
        for (LianXiRenBean l : data) {
            if (l.getTelNum().equals(bean.getTelNum())){
                return true;
            }
        }
        return false;
    }

    public static String getNames(SharedPreferencesUtil spUtil) {
        List<LianXiRenBean> data = getList(spUtil);
        StringBuilder builder = new StringBuilder();
        for (LianXiRenBean bean : data) {
            // Joins the non-empty names with a trailing comma, for example "A,B,".
            if (!TextUtils.isEmpty(bean.getName())){
                builder.append(bean.getName());
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public static String getNums(SharedPreferencesUtil spUtil) {
        List<LianXiRenBean> data = getList(spUtil);
        StringBuilder builder = new StringBuilder();
        for (LianXiRenBean bean : data) {
            // Filters on the name rather than the number, so only named slots contribute. The
            // numbers are joined with a trailing ";".
            if (!TextUtils.isEmpty(bean.getName())){
                builder.append(bean.getTelNum());
                builder.append(";");
            }
        }
        return builder.toString();
    }
}
