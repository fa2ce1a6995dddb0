/*
 * Holds fixed values shared across the app: the signing key for interface timestamps, the coins
 * for daily quiz answers, folder paths on external storage, and the facility type codes for weekly
 * and monthly inspections. Two helpers supply a default province and build the text shared after a
 * quiz.
 */
package com.lorsanix.zs119.util;

import android.os.Environment;
import android.text.TextUtils;

/**
 * 常量：接口密钥、本地目录、消防设施类型
 */
public class Constant {

    /**
     * 接口时间戳签名密钥
     */
    public static final String interface_KEY = "YOUR_INTERFACE_KEY";

    /**
     * 每日答题获得、消耗的金币
     */
    public static final int day_earncoin = 10;
    public static final int day_spendcoin = 10;

    /**
     * Read once when the class loads, so every path below is fixed from then on.
     */
    private static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 应用目录（头像等）
     */
    public static final String LEGALD_AILY_SD = SD_ROOT + "/legaldaily";
    /**
     * 安装包下载目录
     */
    public static final String UPDATE_DIR = LEGALD_AILY_SD + "/update";
    /**
     * 网格化管理目录，以下目录均在其中
     */
    public static final String WGH_DIR = SD_ROOT + "/wghmid";
    /**
     * All the WGH_ folders sit under WGH_DIR, which is separate from the LEGALD_AILY_SD folder.
     */
    public static final String WGH_PIC_TEMP = WGH_DIR + "/pic_temp";
    /**
     * 月巡更照片，提交成功后删除
     */
    public static final String WGH_PIC_MONTH = WGH_DIR + "/pic_month";
    public static final String WGH_QYXFPX_PIC_DIR = WGH_DIR + "/qyxfpx_pic";
    public static final String WGH_QYXFPX_PIC_TEMPDIR = WGH_DIR + "/qyxfpx_pic_temp";
    public static final String WGH_QYXFPX_PXZS_PIC_DIR = WGH_DIR + "/qyxfpx_pxzs_pic";
    public static final String WGH_XFPX_UPLOAD_DIR = WGH_DIR + "/xfpx_upload";
    public static final String WGH_XFPX_PXZS_UPLOAD_DIR = WGH_DIR + "/xfpx_pxzs_upload";

    /**
     * 周巡更的消防设施类型，与R.array.qyxx_xfsj_types_week顺序一致
     */
    public static final int[] XFSJ_TEPY_WEEK = {1, 2, 6, 7};
    /**
     * 月巡更的消防设施类型，与R.array.qyxx_xfsj_types_month顺序一致
     */
    public static final int[] XFSJ_TEPY_MONTH = {3, 4, 5, 8};

    /**
     * 省份名称，为空时为北京
     */
    public static String getProvince(String province) {
        // Both null and "" give "北京".
        return TextUtils.isEmpty(province) ? "北京" : province;
    }

    /**
     * 分享答题成绩的文字
     */
    public static String getShareString(String level, String province, String scoreNum, boolean isContentLong) {
        // getShareString does not apply getProvince itself. For province "北京", score "90", empty
        // level and isContentLong false, the result is "我在北京消防安全知识答题中获得90分".
        String share = "我在" + province + "消防安全知识答题中获得" + scoreNum + "分";
        if (!TextUtils.isEmpty(level)) {
            share += "，等级：" + level;
        }
        return isContentLong ? share + "，快来和我一起学习消防安全知识吧！" : share;
    }
}
