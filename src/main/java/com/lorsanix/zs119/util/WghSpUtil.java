/*
 * Keeps grid-related user data in one private SharedPreferences file named "wghmid", through pairs
 * of setters and getters over fixed or per-job keys. getInstance must first receive a non-null
 * context, because it is the only place that opens the file and its editor; both are then reused
 * by the single static instance. Each setter writes through the shared editor and commits, and
 * each getter returns "", false or -1 when its key was never written. Per-job keys add the job id
 * to a prefix, and the monthly reminder compares the stored month with the current one.
 */
package com.lorsanix.zs119.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.itotem.android.utils.LogUtil;

import java.util.Date;

/**
 * 网格化相关数据的本地缓存
 */
public final class WghSpUtil {
    /**
     * Created eagerly, so every getInstance call returns this same object.
     */
    private static WghSpUtil sharedPreferencesUtil = new WghSpUtil();
    /**
     * Stays null until getInstance gets a non-null context, and every getter dereferences it.
     */
    private static SharedPreferences saveInfo = null;
    private static SharedPreferences.Editor saveEditor = null;

    /** 用户是否查看过网格化首页帮助 */
    private static final String WGH_HELP = "wgh_help";
    /** 用户的id优 */
    private static final String USER_JOB_ID = "user_job_id";
    /** 网格化id */
    private static final String USER_WGH_ID = "wgh_id";
    /** 网格编号 */
    private static final String USER_AREA = "user_area";
    /** 网格权限 */
    private static final String USER_WGH_PERMISSION = "wgh_permission";
    /** 网格化消息的二维码的json */
    private static final String USER_WGH_QRCODE = "wgh_qrcode";
    /** 用户管理员的电话 */
    private static final String USER_GLY_PHONE = "gly_phone";
    /** 权限标识: 5_网格管理员 */
    public static final String PERMISSION_GLY = "5";
    /** 权限标识: 6_户籍员（负责街道或镇） */
    public static final String PERMISSION_YG = "6";
    /** 权限标识: 4_责任人(负责重点单位) */
    public static final String PERMISSION_ZRR = "4";
    /** 权限标识: 7_普通员工 */
    public static final String PERMISSION_YG_SQ = "7";
    private String TAG = WghSpUtil.class.getSimpleName();
    private static Context myContext;

    private WghSpUtil() {
    }

    public static WghSpUtil getInstance(Context context) {
        // The latest context is kept on every call, but the file is only opened on the first call
        // with a non-null context; later calls never reopen it.
        myContext = context;
        if (saveInfo == null && myContext != null) {
            String tabel = "wghmid";
            saveInfo = myContext.getSharedPreferences(tabel, Context.MODE_PRIVATE);
            saveEditor = saveInfo.edit();
        }
        return sharedPreferencesUtil;
    }


    /** 是否已经查看过网格化首页的帮助 */
    public void setWghHelp(boolean isViewed) {
        saveEditor.putBoolean(WGH_HELP, isViewed);
        // commit writes synchronously on the calling thread; its boolean result is ignored here
        // and in the other setters.
        saveEditor.commit();
    }

    public boolean getWghHelp() {
        return saveInfo.getBoolean(WGH_HELP, false);
    }

    /**
     * 设置用户的 jobId
     */
    public void setUserJobId(String jobId) {
        saveEditor.putString(USER_JOB_ID, jobId);
        saveEditor.commit();
    }

    // 用户的id优
    public String getUserJobId() {
        return saveInfo.getString(USER_JOB_ID, "");
    }

    /**
     * 设置网格化id
     */
    public void setUserWghId(String wgId) {
        saveEditor.putString(USER_WGH_ID, wgId);
        saveEditor.commit();
    }

    /** 用户的网格化id */
    public String getUserWghId() {
        return saveInfo.getString(USER_WGH_ID, "");
    }

    /**
     * The given value is stored under user_area and read back by getUserArea as the grid number.
     */
    public void setUserArea(String jobId) {
        saveEditor.putString(USER_AREA, jobId);
        saveEditor.commit();
    }

    /** 网格编号 */
    public String getUserArea() {
        return saveInfo.getString(USER_AREA, "");
    }

    /**
     * 设置网格权限
     */
    public void setUserPermission(String permission) {
        saveEditor.putString(USER_WGH_PERMISSION, permission);
        saveEditor.commit();
    }

    /**
     * 获取网格权限
     */
    public String getUserPermission() {
        return saveInfo.getString(USER_WGH_PERMISSION, "");
    }

    /** 设置工单的创建时间 */
    public void setJobCreateTime(String jobId, String time) {
        // The job id follows the prefix with no separator, e.g. job id "42" gives key
        // "create_time42"; a null id gives "create_timenull".
        saveEditor.putString(JOB_CREATETIME_KEY + jobId, time);
        saveEditor.commit();
    }

    /**
     * 获取工单的创建时间
     */
    public String getJobCreateTime(String jobId) {
        return saveInfo.getString(JOB_CREATETIME_KEY + jobId, "");
    }


    /**
     * 设置修网格化消息的二维码的json
     */
    public void setWghQrCode(String qrCode) {
        saveEditor.putString(USER_WGH_QRCODE, qrCode);
        saveEditor.commit();
    }

    /**
     * 获取修网格化消息的二维码的json
     */
    public String getWghQrCode() {
        return saveInfo.getString(USER_WGH_QRCODE, "");
    }

    /** 用户管理员的电话 */
    public void setGlyPhone(String glyPhone) {
        saveEditor.putString(USER_GLY_PHONE, glyPhone);
        saveEditor.commit();
    }

    // 用户管理员的电话
    public String getGLyPhone() {
        return saveInfo.getString(USER_GLY_PHONE, "");
    }

    /**
     * Writes the JSON and its version under two keys built from the same job id and commits both
     * in one call, e.g. job "42" uses "xfsj42" and "version42".
     */
    public void setXfsjAndVersion(String jobId, int version, String json) {
        saveEditor.putString(XFSJ_JSON_KEY + jobId, json);
        saveEditor.putInt(XFSJ_VERSION_KEY + jobId, version);
        LogUtil.i(TAG, "缓存key:" + (XFSJ_JSON_KEY + jobId));
        LogUtil.i(TAG, "缓存key:" + (XFSJ_VERSION_KEY + jobId) + ",  value:" + version);
        saveEditor.commit();
    }

    public int getXfsjVersion(String jobId) {
        // -1 means setXfsjAndVersion never stored a version for this job.
        int value = saveInfo.getInt(XFSJ_VERSION_KEY + jobId, -1);
        LogUtil.i(TAG, "获取缓存key:" + (XFSJ_VERSION_KEY + jobId) + ",  value:" + value);
        return value;
    }

    /** 设置新国缓存的日期 */
    public void setXGCacheDate(String date) {
        // The key resolves to "XGCatch_Date"; getXGCacheDate must build the same string to read it
        // back.
        String key = "XGCatch" + "_Date";
        saveEditor.putString(key, date);
        saveEditor.commit();
    }

    /** 获取新国缓存的日期 */
    public String getXGCacheDate() {
        String key = "XGCatch" + "_Date";
        String date = saveInfo.getString(key, "");
        return date;
    }

    /** 设置新国的缓存内容 */
    public void setXGCacheInfo(String json) {
        // Stored under "XGCatch_CATCH_JSON", apart from the date, so content and date are written
        // by two separate commits.
        String key = "XGCatch" + "_CATCH_JSON";
        saveEditor.putString(key, json);
        saveEditor.commit();
    }

    /** 获取新国的缓存内容 */
    public String getXGCacheInfo() {
        String key = "XGCatch" + "_CATCH_JSON";
        String json = saveInfo.getString(key, "");
        return json;
    }

    public void clearWgh() {
        // clear removes every key in the "wghmid" file, including the help flag, per-job entries
        // and cached content, so all getters return their defaults afterwards.
        saveEditor.clear();
        saveEditor.commit();
    }


    /** 刷新消防评估提醒的时间 */
    public void refreshXfpgRed() {
        Date d = new Date();
        // Only year and month are kept, so refreshing again in the same month writes the same
        // six-character string.
        String currDate = DateUtil.date2Str(d, "yyyyMM");
        LogUtil.i(TAG, "更新消防评估红点时间:" + currDate);
        saveEditor.putString(XFPG_RED_KEY, currDate);
        saveEditor.commit();
    }

    /** 获取消防评估是否需要显示提醒 */
    public boolean getXfpgRed() {
        boolean showRed = false;
        Date todayDate = new Date();
        String todayStr = DateUtil.date2Str(todayDate, "yyyyMM");
        LogUtil.i(TAG, "今天的日期是:" + todayStr);
        String lastDate = saveInfo.getString(XFPG_RED_KEY, "");
        // Nothing stored means refreshXfpgRed has never run, so the reminder shows.
        if (TextUtils.isEmpty(lastDate)) {
            // 本地时间为空，显示
            showRed = true;
        } else {
            LogUtil.i(TAG, "最后一次显示红点的时间:" + lastDate + "   本月：" + todayStr);
            LogUtil.i(TAG, "消防评估是否该显示红点:" + (todayStr.equalsIgnoreCase(lastDate) ? "不显示" : "显示"));
            // The reminder shows whenever the stored yyyyMM string differs from the current one,
            // so after a refresh it stays hidden until the calendar month changes.
            showRed = !(todayStr.equalsIgnoreCase(lastDate));
        }
        return showRed;
    }

    /** 消防评估红点最后显示的月份 */
    private final String XFPG_RED_KEY = "xfpgRed";
    /** 工单的创建时间 */
    private final String JOB_CREATETIME_KEY = "create_time";
    /** 缓存的数据 */
    private final String XFSJ_JSON_KEY = "xfsj";
    /** 缓存的版本号 */
    private final String XFSJ_VERSION_KEY = "version";
    /** 新国的缓存建 */
    private final String XG_KEY = "XGCatch";
}
