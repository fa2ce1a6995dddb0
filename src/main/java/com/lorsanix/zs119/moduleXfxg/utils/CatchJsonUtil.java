/*
 * Keeps a list of XfsjBean records in WghSpUtil as the text of a JSON array, with a start date
 * that is set only when the list is first written. saveCatch appends new array text, and
 * merginCatch joins two arrays by editing their text rather than parsing them. getCatchList reads
 * the list back by wrapping the stored text in an object and parsing it with Gson into
 * XfxgCatchList. checkMonthPic and getUploadCatch build on that list: the first drops entries
 * whose picture files are gone and writes the rest back, and the second turns every entry into one
 * upload string.
 */
package com.lorsanix.zs119.moduleXfxg.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.util.WghSpUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 巡更缓存的读写与合并
 */
public class CatchJsonUtil {

    private static String TAG = CatchJsonUtil.class.getSimpleName();
    /**
     * Gson target: its field name must match the "xfxgCatchList" key that getCatchList wraps
     * around the stored array, or the list comes back empty.
     */
    static class XfxgCatchList{
        private List<XfsjBean> xfxgCatchList = new ArrayList<>();

        public void setXfxgCatchList(List<XfsjBean> xfxgCatchList) {
            this.xfxgCatchList = xfxgCatchList;
        }

        public List<XfsjBean> getXfxgCatchList() {
            return xfxgCatchList;
        }
    }

    /**
     * 根据巡查项目添加缓存
     *
     * @param addJson   添加的缓存
     * @param addQrcode 未使用
     */
    public static void saveCatch( WghSpUtil spUtil, String addJson, String addQrcode) {

        // The date is only written when the cache starts empty, so appending later never moves it.
        String cuDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String cacheDate = spUtil.getXGCacheDate();
        String cacheInfo = spUtil.getXGCacheInfo();
        LogUtil.d(TAG, "添加巡更缓存-历史缓存："+cacheInfo+" 添加缓存："+addJson);
        // Either value missing means there is nothing to merge with, so the new text replaces
        // whatever is stored.
        if (TextUtils.isEmpty(cacheDate) || TextUtils.isEmpty(cacheInfo)) {
            //设置缓存
            spUtil.setXGCacheInfo(addJson);
            spUtil.setXGCacheDate(cuDate);
        } else {
            //添加缓存
            String newInfo = merginCatch(cacheInfo, addJson);
            spUtil.setXGCacheInfo(newInfo);
        }
        LogUtil.d(TAG, "添加巡更缓存-完成："+ spUtil.getXGCacheInfo());
    }

    /**
     * Entries with pictures are checked file by file, and every such entry's id and paths go into
     * picMap, even entries that are then dropped. Surviving picture entries are also added to
     * monthCatchList. Returns true if any file was missing.
     */
    public static boolean checkMonthPic( WghSpUtil spUtil,List<XfsjBean> monthCatchList,
                                        Map<String, List<String>> picMap) {
        boolean picWasNotFund = false;
        //先取缓存
        String  cacheInfo =  spUtil.getXGCacheInfo();
        LogUtil.i(TAG, "检查图片之前的巡更缓存：" + cacheInfo);
        if (!TextUtils.isEmpty(cacheInfo)) {
            List<XfsjBean> catchList = getCatchList(spUtil);
            List<Integer> lostIndex = new ArrayList<>();
            if (catchList != null && catchList.size() > 0) {
                for (int i = 0; i < catchList.size(); i++) {
                    XfsjBean catchInfo = catchList.get(i);
                    List<String> picList = catchInfo.getUpload_pic();
                    if (picList != null && picList.size() > 0) {
                        LogUtil.i(TAG,"此缓存为月项");
                        //含有图片的为月巡检
                        for (String picPath : catchInfo.getUpload_pic()) {
                            File file = new File(picPath);
                            if (file.exists() && !file.isDirectory()) {

                            } else {
                                LogUtil.e(TAG, "月巡更缓存的图片丢失了：" + picPath);
                                picWasNotFund = true;
                                // An index is added once per missing file, so an entry with two
                                // missing pictures appears twice in the list.
                                lostIndex.add(i);
                            }
                        }
                        picMap.put(catchInfo.getId(), catchInfo.getUpload_pic());
                    } else {
                        LogUtil.i(TAG,"此缓存为周项");
                    }
                }
            }
            //移除丢失图片的缓存项
            List<XfsjBean> lostList = new ArrayList<>();
            for (int index : lostIndex) {
                lostList.add(catchList.get(index));
            }
            for (XfsjBean catchInfo : lostList) {
                catchList.remove(catchInfo);
            }
            String  newCatch = "";
            for (XfsjBean xfsj : catchList) {
                List<String> picList = xfsj.getUpload_pic();
                if (picList != null && picList.size() > 0) {
                    monthCatchList.add(xfsj);
                    // Entries with pictures are written back with mergeMonthCatchJson and the
                    // others with mergeJsonForCommit, so both kinds survive in the rebuilt text.
                    newCatch = merginCatch(newCatch, xfsj.mergeMonthCatchJson(1));
                } else {
                    newCatch = merginCatch(newCatch, xfsj.mergeJsonForCommit(1));
                }
            }
            // Nothing was read from the stored text (for example it could not be parsed), so it is kept.
            if (catchList.size() > 0 || lostList.size() > 0) {
                spUtil.setXGCacheInfo(newCatch);
            }
            LogUtil.d(TAG, "检查图片是否存在后的缓存信息："+newCatch);
        }
        return picWasNotFund;
    }

    /**
     * Rebuilds the whole stored list into one array string through mergeJsonForCommit(1); an empty
     * list gives "".
     */
    public static String getUploadCatch(WghSpUtil spUtil) {
        String catchInfo = "";
        List<XfsjBean> list = getCatchList(spUtil);
        for (XfsjBean bean: list) {
            catchInfo = merginCatch(catchInfo, bean.mergeJsonForCommit(1));
        }
        return catchInfo;
    }

    /**
     * Splices two array texts: "[a]" and "[b]" become "[a" + "," + "b]" = "[a,b]". If either side
     * is empty, the other side is returned as it is.
     */
    private static String merginCatch(String weekJson, String monthJson) {
        //合并缓存
        if (!TextUtils.isEmpty(weekJson) && !TextUtils.isEmpty(monthJson)) {
            if (weekJson.endsWith("]")) {
                weekJson = weekJson.substring(0, weekJson.lastIndexOf("]"));
            }
            weekJson += "," + (monthJson.startsWith("[") ? monthJson.substring(1, monthJson.length()) : monthJson);
            return weekJson;
        }else if (TextUtils.isEmpty(weekJson)) {
            return monthJson;
        }else if (!TextUtils.isEmpty(monthJson)) {
            return "";
        }else {
            return weekJson;
        }
    }

    private static List<XfsjBean> getCatchList(WghSpUtil spUtil) {
        String cacheInfo =  spUtil.getXGCacheInfo();
        // A stored text of "[x]" becomes {"xfxgCatchList":[x]} so Gson can fill the holder class.
        String tempMonthCacheInfo = "{\"xfxgCatchList\":" + cacheInfo + "}";
        XfxgCatchList xfxgCatchList = new XfxgCatchList();
        LogUtil.i(TAG,"封装巡更缓存："+tempMonthCacheInfo);
        Gson gson = new Gson();
        Type cvbType = new TypeToken<XfxgCatchList>(){}.getType();
        try {
            // If parsing fails, the fresh holder built above is kept, so the caller gets its empty
            // list.
            xfxgCatchList = gson.fromJson(tempMonthCacheInfo,cvbType);
        } catch (JsonSyntaxException e) {
            if (TextUtils.isEmpty(cacheInfo)) {
                LogUtil.v(TAG,"巡更缓存信息为空");
            }else{
                e.printStackTrace();
            }
        }
        return xfxgCatchList.getXfxgCatchList();
    }
}
