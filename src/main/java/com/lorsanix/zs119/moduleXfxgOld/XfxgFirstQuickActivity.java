/*
 * Runs the quick patrol screen. It shows a week list and a month list, both built from the local
 * facility-point table and the server's month history, and it handles QR scans that mark weekly
 * points as done. When online, loading first uploads any cached patrol data (checkCache, then
 * commitCacheQrInfo) and then fetches the history (getHistory). The history request's onAfter
 * always calls getTodayWatchInfo, which rebuilds both adapters; when offline, that rebuild runs
 * directly. A scan that matches a weekly point stamps today into its row and posts it through
 * commitTask; on failure the data goes into the shared cache. The cache date and info kept in
 * wghmidSpUtil are shared state: data left over from an earlier day blocks new patrols until it is
 * uploaded, and CATCH_COMMITING allows only one upload at a time.
 */
package com.lorsanix.zs119.moduleXfxgOld;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lidroid.xutils.util.LogUtils;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.Qyxz;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleXfxg.bean.XfxgHistory;
import com.lorsanix.zs119.moduleXfxg.utils.CatchJsonUtil;
import com.lorsanix.zs119.moduleXfxgOld.bean.DayWatchNewBean;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.FileUtils;
import com.lorsanix.zs119.util.PhoneUtil;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.util.ViewUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.lorsanix.zs119.view.WghmidSubmitCacheDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxing.ErCodeScanActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the three protected hooks of ItotemBaseActivity. initData depends on views bound in
 * initView: initWeekDay writes the two title views, and the adapters are attached to the bound
 * ListViews.
 */
public class XfxgFirstQuickActivity extends ItotemBaseActivity {
    /**
     * Request code shared by the week-main screen and the month-task screen. An OK result from
     * either one rebuilds both lists from the local table through getTodayWatchInfo(false, false).
     */
    private static final int REQUEST_WATCH_MAIN = 100; //巡查巡检主界面
    /**
     * Request code for the QR scanner. An OK result carries the scanned text in the "result"
     * extra, which onActivityResult matches against the QR codes stored in the local table.
     */
    private static final int REQUEST_CAPTURE_NEW = 110;    //二维码扫描
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.lv_list_week)
    ListView lv_list_week;
    @BindView(R.id.lv_list_month)
    ListView lv_list_month;
    @BindView(R.id.tv_title_week)
    TextView tv_title_week;
    @BindView(R.id.tv_title_month)
    TextView tv_title_month;

    @BindView(R.id.help_img)  //帮助按钮
    ImageView help_img;
    @BindView(R.id.struc_text)        //动画文字
    TextView struc_text;
    @BindView(R.id.lineLayout)
    RelativeLayout lineLayout;

    /**
     * Screen size, read once in setListener. It gives the centre point that the help text moves to
     * when opening and moves back from when closing.
     */
    private int mScreenW;          // 屏幕宽度
    private int mScreenH;         // 屏幕高度
    /**
     * The icon and text coordinates stay 0 until the first help click measures them with
     * getLocationInWindow. Because 0 means "not measured yet", a view that really sits at x 0 is
     * measured again on every click.
     */
    private int imgInfoX;        // 帮助图标的X坐标
    private int imgInfoY;
    private int imgInfoW;        // 帮助图标的宽度
    private int imgInfoH;
    private int textX;
    private int textY;
    /**
     * Duration in milliseconds for both the opening and the closing help animation.
     */
    private static final int ANIMOTION_DURATION = 500;

    /**
     * Set by initWeekDay. On a Sunday the week adapter shows only the rows it actually has and
     * does not pad the list up to REQUIRE_TIME rows.
     */
    private boolean todayIsSunday = false;
    private XgHistoryWeekAdapter adapterWeek;
    private XgHistoryMonthAdapter adapterMonth;
    /**
     * Earlier days of the current week that the server reports as finished, each with finish 1.
     * getHistory creates and fills it; the offline path never calls getHistory, so the list stays
     * null and the week list then holds only today's row.
     */
    private List<XfxgHistory.WeekDayHistory> weekFinishedList;
    XfsjDaoImpl xfsjDao;

    @BindView(R.id.title_view)
    TitleLayout titleView;

    /**
     * True while a cache upload request is running. A second commitCacheQrInfo call during that
     * time only shows the progress dialog and sends nothing. onAfter clears the flag after both
     * success and error.
     */
    private boolean CATCH_COMMITING = false;
    /**
     * Today's date as yyyy-MM-dd. It is compared with each row's is_finish value and with the
     * server's finished dates, so initWeekDay must set it before getHistory or getTodayWatchInfo
     * compares anything.
     */
    private String toDay;
    /**
     * Passed to mergeJsonForCommit. It is always 0 when commitTask runs, because commitTask is
     * only called from the weekly branch right after that branch sets 0.
     */
    private int tastType = 0;

    /**
     * Set by getHistory from the enterprise type: type 0 gives 2 and type 1 gives 1. It stays -1
     * when offline or for any other type, and then the week list shows only its actual rows.
     */
    private int REQUIRE_TIME = -1; 	//一周要求巡检次数，-1为未获取，1小铺，2大铺

    /**
     * Binding has to come before the title setup, because titleView is one of the bound fields.
     * The right-hand title button opens the history screen with isFromMain set to false.
     */
    protected void initView() {
        setContentView(R.layout.xfxg_activity_first_quick);

        ButterKnife.bind(this);

        titleView.setTitleName(R.string.everyday_watch);
        titleView.setLeft1Show(true);
        titleView.setLeft1(R.drawable.selector_btn_back);
        titleView.setTvRight1Show(true);
        titleView.setTvRight1Size(13);
        titleView.setTvRight1("历史\n记录");

        titleView.setLeft1Listener(v -> finish());
        titleView.setTvRight1ClickListener(v -> {
            Intent itent = new Intent(mContext, XfxgHistoryActivity.class);
            itent.putExtra("isFromMain", false);
            startActivity(itent);
        });

    }

    protected void initData() {

        // The DAO reads the local facility-point rows that both getTodayWatchInfo and the scan
        // handler use.
        xfsjDao = new XfsjDaoImpl();

        // Sets toDay and todayIsSunday before anything compares dates or counts week rows.
        initWeekDay();

        // Both adapters must exist before any load path runs, because every path ends in
        // getTodayWatchInfo, which calls setData on both.
        adapterWeek = new XgHistoryWeekAdapter();
        lv_list_week.setAdapter(adapterWeek);

        adapterMonth = new XgHistoryMonthAdapter();
        lv_list_month.setAdapter(adapterMonth);

        // Online, both calls start asynchronous requests: getHistory rebuilds the lists in its
        // onAfter whatever the result, and the cache upload runs alongside it. Offline, the lists
        // are built at once with isInit set to true, so a day whose week items are all done and
        // whose cache holds data brings up the upload prompt.
        if (PublicUtil.isNetworkAvailable(mContext)) {
            checkCache();        //提交缓存信息
            getHistory();        //获取历史信息
        } else {
            ToastAlone.show("未请求到历史巡更数据，您可以离线巡更，巡更数据将保存并在网络恢复时提交。");
            getTodayWatchInfo(false, true);
        }
    }

    /**
     * 本周的日期
     *
     */
    private void initWeekDay() {
        // Finds the Sunday that closes the current week. Setting DAY_OF_WEEK to SUNDAY moves to
        // the Sunday of the calendar's current week, and the log calls that day the previous
        // Sunday. Adding one week then gives the closing Sunday, which assumes the calendar's week
        // starts on Sunday.
        Calendar cal = Calendar.getInstance();
        toDay = DateUtil.date2Str(cal.getTime(), "yyyy-MM-dd");
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);//1表示周日，2表示周一
        // On a Sunday, the code steps back one day to Saturday first. Setting SUNDAY then lands on
        // the previous Sunday, and adding a week returns to today. Without this step, today's own
        // Sunday would be taken as the start and the title would jump a week ahead.
        if (1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            LogUtil.v(TAG, "今天：" + toDay + "  是周日");

            todayIsSunday = true;
        }
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        LogUtil.v(TAG, "今天的日期：" + toDay + " 上周日：" + DateUtil.date2Str(cal.getTime(), "yyyy-MM-dd"));
        // The week title uses the month of the Sunday that ends this week. A week that starts on
        // the 30th and ends on the 3rd shows the later month. The month title uses today's month.
        cal.add(Calendar.WEEK_OF_YEAR, 1);// 增加一周
        String strtitle = DateUtil.date2Str(cal.getTime(), "yyyy年MM月");
        tv_title_week.setText(strtitle + " 本周任务");
        // The month title always uses the current date, so near a month boundary the week title
        // and the month title can name different months.
        tv_title_month.setText(DateUtil.date2Str(new Date(), "yyyy年MM月") + " 本月任务");
    }

    protected void setListener() {
        // A cache from an earlier day that still holds data blocks scanning and starts checkCache,
        // which asks the user to submit it. A cache dated today does not block, so several offline
        // scans on the same day keep adding to it.
        tv_start.setOnClickListener(v -> {
            String cacheDate = wghmidSpUtil.getXGCacheDate();
            String cacheInfo = wghmidSpUtil.getXGCacheInfo();
            String cuDate = DateUtil.getCuDate();
            if (!cuDate.equals(cacheDate) && !TextUtils.isEmpty(cacheInfo)) {
                ToastAlone.show("您有巡更数据未提交，请提交后再巡更");
                checkCache();
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, ErCodeScanActivity.class);
                intent.putExtra("hintText", getResources().getString(R.string.xfxg_ercodehint));
                // The scanner returns to onActivityResult with REQUEST_CAPTURE_NEW; the hint
                // string is shown inside the scanner screen.
                startActivityForResult(intent, REQUEST_CAPTURE_NEW);
            }

        });

        // Index 0 is the width and index 1 is the height, as the assignments below use them.
        int[] screenWH = PhoneUtil.getScreenWH(this);    // 获得手机屏幕的宽度和高度
        mScreenW = screenWH[0];
        mScreenH = screenWH[1];

        help_img.setOnClickListener(v -> {
            // The size is read on every click, but the position is read only once, because a 0
            // coordinate is taken to mean "not measured".
            imgInfoW = help_img.getWidth();    // 获得控件宽度
            imgInfoH = help_img.getHeight();
            if (imgInfoX == 0) {
                int[] location = new int[2];    // 获得坐标位置
                help_img.getLocationInWindow(location);

                imgInfoX = location[0];    // 获得X坐标
                imgInfoY = location[1];
            }
            if (textX == 0) {
                int[] locationText = new int[2];    // 获得坐标位置
                struc_text.getLocationInWindow(locationText);

                textX = locationText[0];    // 获得X坐标
                textY = locationText[1];
            }

            LogUtil.v("cxm", "tempX=" + imgInfoX + ",tempY=" + imgInfoY + "mBtnW=" + imgInfoW + ",mBtnH=" + imgInfoH + ",textX=" + textX + ",textY=" + textY);

            // 响应动画---缩放、透明度、位移
            lineLayout.setVisibility(View.VISIBLE);
            struc_text.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            // The text starts centred on the icon and ends centred on the screen. For example,
            // with the icon at x 600 and 40 wide and the text 200 wide, the start X is 600 - 100 +
            // 20 = 520; on a screen 1080 wide the end X is 540 - 100 = 440. Y uses the same
            // formula with heights. Scale grows from 0.2 to 1 and alpha from 0.5 to 1, all in
            // parallel.
            animatorSet.playTogether(ObjectAnimator.ofFloat(struc_text, "X", new float[]{imgInfoX - struc_text.getWidth() / 2 + imgInfoW / 2, mScreenW / 2 - struc_text.getWidth() / 2}),
                    ObjectAnimator.ofFloat(struc_text, "Y", new float[]{imgInfoY - struc_text.getHeight() / 2 + imgInfoH / 2, mScreenH / 2 - struc_text.getHeight() / 2}),
                    ObjectAnimator.ofFloat(struc_text, "scaleX", new float[]{0.2f, 1f}),
                    ObjectAnimator.ofFloat(struc_text, "scaleY", new float[]{0.2f, 1f}),
                    ObjectAnimator.ofFloat(struc_text, "alpha", new float[]{0.5f, 1f})
            );
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(ANIMOTION_DURATION).start();


            // The listener only logs, so nothing changes state when the opening animation ends.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    LogUtils.e("onAnimationStart,imgW=" + struc_text.getWidth() + ",imgH=" + struc_text.getHeight());
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });

        });

        lineLayout.setOnClickListener(v -> {
            // The check stops a tap on the overlay from replaying the closing animation once both
            // views have been set INVISIBLE.
            if (struc_text.getVisibility() != View.INVISIBLE) {// 动画--结束.
                AnimatorSet animatorSet = new AnimatorSet();
                // The same start and end points as the opening animation, in reverse, but the text
                // shrinks only to 0.3 instead of 0.2, and an accelerate-only interpolator is used.
                animatorSet.playTogether(ObjectAnimator.ofFloat(struc_text, "X", new float[]{mScreenW / 2 - struc_text.getWidth() / 2, imgInfoX - struc_text.getWidth() / 2 + imgInfoW / 2}),
                        ObjectAnimator.ofFloat(struc_text, "Y", new float[]{mScreenH / 2 - struc_text.getHeight() / 2, imgInfoY - struc_text.getHeight() / 2 + imgInfoH / 2}),
                        ObjectAnimator.ofFloat(struc_text, "scaleX", new float[]{1f, 0.3f}),
                        ObjectAnimator.ofFloat(struc_text, "scaleY", new float[]{1f, 0.3f}),
                        ObjectAnimator.ofFloat(struc_text, "alpha", new float[]{1f, 0.5f}) // alpha
                );
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.setDuration(ANIMOTION_DURATION).start();// 播放动画

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        LogUtils.e("onAnimationStart---,imgW=" + struc_text.getWidth() + ",imgH=" + struc_text.getHeight());
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        LogUtils.e("onAnimationEnd---");
                        // Hiding both views at the end removes the overlay that catches taps and
                        // makes the next help click start again from an invisible text.
                        lineLayout.setVisibility(View.INVISIBLE);
                        struc_text.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }
                });

            }
        });
    }

    /**
     * 1.检查巡更缓存信息
     *
     */
    private void checkCache() {
        // Decides whether and how to upload the cached patrol data. An empty cache does nothing.
        LogUtil.v(TAG, "1.检查巡更缓存信息##############");
        String cuDate = DateUtil.getCuDate();
        String cacheDate = wghmidSpUtil.getXGCacheDate();
        String cacheInfo = wghmidSpUtil.getXGCacheInfo();

        LogUtil.i(TAG, "检查巡更缓存：日期：" + cacheDate + "   今天：" + cuDate + "\n缓存信息：" + cacheInfo);
        if (!TextUtils.isEmpty(cacheInfo)) {
            // A cache dated today is uploaded without a progress dialog or error toast (both flags
            // false). A cache from another day asks first; if the user cancels, the cache stays,
            // and the start button and month rows keep blocking new patrols.
            if (cuDate.equals(cacheDate)) {
                commitCacheQrInfo(false, false);
            } else {
                WghmidSubmitCacheDialog dialog = new WghmidSubmitCacheDialog(mContext);
                dialog.setCancelListener(v -> dialog.dismiss());
                dialog.setSubmitListener(v -> {
                    commitCacheQrInfo(true, false);
                    dialog.dismiss();
                });
                dialog.show();
            }
        }
    }

    /**
     * 2.提交巡更缓存信息
     *
     */
    @SuppressLint("SimpleDateFormat")
    private void commitCacheQrInfo(final boolean showDialog, final boolean isNoNetCommit) {
        LogUtil.v(TAG, "2.提交巡更缓存信息##############");
        // Stops a second upload while the first request is still running; the progress dialog is
        // the only feedback.
        if (CATCH_COMMITING) {
            dialogUtil.showProgressDialog();
        } else {
            CATCH_COMMITING = true;

            Map<String, List<String>> picMap = new HashMap<>();
            List<XfsjBean> monthCatchList = new ArrayList<>();

            // Fills monthCatchList with the cached month items and picMap with each item's photo
            // paths, keyed by item id. It returns true when a photo is missing, and the toast then
            // tells the user that the item is void.
            boolean picWasNotFund = CatchJsonUtil.checkMonthPic(wghmidSpUtil, monthCatchList, picMap);

            if (picWasNotFund) {
                ToastAlone.show("月巡更任务中的拍摄的照片有丢失，此项巡更将作废");
            }


            String cacheDate = wghmidSpUtil.getXGCacheDate();
            // The final JSON to upload. An empty result means there is nothing to send, so the
            // else branch only clears the busy flag.
            String cacheInfo = CatchJsonUtil.getUploadCatch(wghmidSpUtil); //获取最终提交缓存的json
            if (!TextUtils.isEmpty(cacheInfo)) {
                LogUtil.e(TAG, "获取最终提交缓存的json ：" + cacheInfo);
                Map<String, String> params = new HashMap<>();

                params.put("userId", spUtil.getUserId());       //服务器返回的用户id
                params.put("wgArea", wghmidSpUtil.getUserArea());       //用户巡更的区域编码
                params.put("wgId", wghmidSpUtil.getUserWghId());       //用户巡检id
                params.put("jobId", wghmidSpUtil.getUserJobId());           //用户职位
                params.put("date", cacheDate);                /*巡更时间*/
                params.put("jsonStr", cacheInfo);        /*二维码内容*/

                // This URL is only written to the log; the request sends the same values as form
                // fields through params.
                String url = UrlUtil.getCommitQRCode() + "&userId=" + spUtil.getUserId() + "&wgArea=" + wghmidSpUtil.getUserArea() + "&wgId=" + wghmidSpUtil.getUserWghId()
                        + "&jobId=" + wghmidSpUtil.getUserJobId() + "&date=" + cacheDate + "&jsonStr=" + cacheInfo;
                PostFormBuilder formBuilder = OkHttpUtils.post().url(UrlUtil.getCommitQRCode()).params(params);
                if (monthCatchList != null && monthCatchList.size() > 0) {
                    for (XfsjBean xfsj : monthCatchList) {
                        List<String> pics = picMap.get(xfsj.getId());
                        LogUtil.i(TAG, "添加id为：" + xfsj.getId() + "的图片");
                        for (int i = 0; i < pics.size(); i++) {
                            String picPath = pics.get(i);
                            LogUtil.i(TAG, "添加图片：" + picPath);
                            File picFile = new File(picPath);
                            // Each photo becomes a file part named from "pic_", the item id and a
                            // 1-based index. For example, the second photo of item id 12 is sent
                            // as "pic_122".
                            formBuilder.addFile("pic_" + xfsj.getId() + (i + 1), picFile.getName(), picFile);
                        }
                    }
                }
                LogUtil.v(TAG, "提交缓存的巡更任务：" + url);
                formBuilder.build()
                        .execute(new StringCallback() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                // The progress dialog appears only when showDialog is true; the
                                // silent upload that checkCache starts for a same-day cache runs
                                // without it.
                                if (showDialog) {
                                    dialogUtil.setDialogText("离线任务提交中...");
                                    dialogUtil.showProgressDialog();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                LogUtil.e(TAG, "离线任务提交失败：" + e.getMessage());
                                if (showDialog)
                                    ToastAlone.show("缓存提交失败,请检查网络");
                                // When the upload comes from a no-network prompt, a failure opens
                                // setNotifyDialog, whose confirm button calls this method again
                                // with the same flags. Each failed retry therefore brings up the
                                // dialog again.
                                if (isNoNetCommit) {
                                    setNotifyDialog();
                                }
                            }

                            @Override
                            public void onResponse(String response) {

                                LogUtil.d(TAG, "离线任务提交：" + response);

                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        JSONObject jsonObj = new JSONObject(response);
                                        String result = jsonObj.optString("result");
                                        String msg = jsonObj.optString("msg");
                                        ToastAlone.show(msg);
                                        // Only result "1" clears the cache date, the cache info
                                        // and the month photo folder. Any other result, or a reply
                                        // that is not JSON, leaves the cache untouched so that it
                                        // can be sent later. The server's msg is shown as a toast
                                        // in every parsed case.
                                        if ("1".equals(result)) {
                                            wghmidSpUtil.setXGCacheDate("");
                                            wghmidSpUtil.setXGCacheInfo("");
                                            FileUtils.delAllFile(Constant.WGH_PIC_MONTH); //删除图片缓存
                                            if (isNoNetCommit) {
                                                ToastAlone.show("您的今日巡更任务已提交。");
                                            }
                                            getXfsjInfo();//获取消防数据
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // onAfter runs after both success and error, so the busy flag
                                // always resets and the next call can upload again.
                                CATCH_COMMITING = false;
                                dialogUtil.dismissProgressDialog();
                            }
                        });

            } else {
                // Nothing was sent, so the flag is cleared here, because no callback will clear
                // it.
                CATCH_COMMITING = false;
            }
        }
    }

    private void setNotifyDialog() {
        // The negative button, labelled "确认", retries the upload with both flags set to true. The
        // "稍后提醒" button only closes the dialog and leaves the cache in place.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("未检测到网络，请联网后上传。")
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        commitCacheQrInfo(true, true);
                    }
                }
        ).setPositiveButton("稍后提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }


    /**
     * 3.获取最新的消防数据
     *
     */
    private void getXfsjInfo() {
        // Called after a successful cache upload; it only logs the step and fetches no data.
        LogUtil.v(TAG, "3.获取最新的消防数据##############");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled scan or sub-screen leaves the lists as they
        // are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_WATCH_MAIN:
                    getTodayWatchInfo(false, false);
                    break;
                case REQUEST_CAPTURE_NEW: //二维码扫描
                    final String qrcode_result_new = data.getStringExtra("result");
                    // An empty scan result stops here with a toast, before the local table is
                    // read.
                    if (TextUtils.isEmpty(qrcode_result_new)) {
                        ToastAlone.show("二维码信息为空");
                        return;
                    }
                    // The month type codes are copied into a list so that contains() can test each
                    // row's type.
                    List<Integer> monthTypes = new ArrayList<>();
                    for (int monthType : Constant.XFSJ_TEPY_MONTH) {
                        monthTypes.add(monthType);
                    }
                    boolean isMatch = false;//巡更二维码是否匹配
                    // Every local row is checked in table order; the loop stops at the first
                    // weekly row whose QR code equals the scan.
                    final List<XfsjBean> qr_xfsjs = xfsjDao.findAll();
                    if (!qr_xfsjs.isEmpty()) {
                        for (XfsjBean bean : qr_xfsjs) {
                            String qrCode = bean.getQRCode();
                            // The stored type is text and is parsed as an int before it is
                            // compared with the month type codes.
                            int type = Integer.parseInt(bean.getType());
                            if (qrcode_result_new.equals(qrCode)) {
                                // A matching month row of type 8 is skipped, and the search goes
                                // on to later rows with the same code. A matching month row of any
                                // other type ends the handler with a toast that quick patrol is
                                // for weekly items only. If the only match is a type-8 row,
                                // isMatch stays false and the mismatch toast appears.
                                if (monthTypes.contains(type)) {//月任务
                                    tastType = 1;
                                    if (type == 8) { //月任务不处理灭火器
                                        LogUtil.v(TAG, "扫描的是灭火器...");
                                        continue;
                                    }
                                    ToastAlone.show("快捷巡更只适用于周项");
                                    return;
                                } else { //周任务

                                    tastType = 0;
                                    //判断设施在当天是否已完成巡检
                                    if (DateUtil.getCuDate().equals(bean.getIs_finish())) {
                                        ToastAlone.show("该点位巡更已完成");
                                        return;
                                    }

                                    //不管第一次还第二次巡更，首先改变数据库该条数据的巡更完成
                                    bean.setIs_finish(DateUtil.getCuDate());
                                    xfsjDao.updata(bean);

                                    commitTask(bean);
                                    isMatch = true;
                                    break;
                                }
                            }
                        }
                        // When the local table is empty, no toast is shown at all, because this
                        // check sits inside the non-empty branch.
                        if (!isMatch) {
                            ToastAlone.show("二维码信息不匹配");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 巡更任务提交
     *
     * @param bean
     */
    private void commitTask(final XfsjBean bean) {
        // Sends one weekly point, with today's date and the JSON built by mergeJsonForCommit. The
        // URL string is only logged; the values go out as form fields.
        final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
        final String merJson = bean.mergeJsonForCommit(tastType);
        Map<String, String> params = new HashMap<>();
        params.put("userId", spUtil.getUserId());        /*服务器返回的用户id*/
        params.put("wgArea", wghmidSpUtil.getUserArea());        /*用户巡更的区域编码*/
        params.put("wgId", wghmidSpUtil.getUserWghId());        /*用户巡检id*/
        params.put("jobId", wghmidSpUtil.getUserJobId());            /*用户职位*/
        params.put("date", DateUtil.getCuDate());                /*巡更时间*/
        params.put("jsonStr", merJson);        /*二维码内容*/
        String url = UrlUtil.getCommitQRCode() + "&userId=" + spUtil.getUserId() + "&wgArea=" + wghmidSpUtil.getUserArea() + "&wgId=" + wghmidSpUtil.getUserWghId() + "&jobId=" + wghmidSpUtil.getUserJobId()
                + "&date=" + DateUtil.getCuDate() + "&jsonStr=" + merJson;
        LogUtil.v(TAG, "提交巡更任务：" + url);
        OkHttpUtils.post().url(UrlUtil.getCommitQRCode()).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog.showProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error stores the item in the local cache and still tells the
                        // user that the patrol is complete; a later checkCache uploads it.
                        LogUtil.v(TAG, "提交失败，缓存到本地");
                        // 保存缓存到本地
                        CatchJsonUtil.saveCatch(wghmidSpUtil, merJson, bean.getQRCode());
                        ToastAlone.show("巡更完成");
                    }

                    @Override
                    public void onResponse(String response) {
                        // Stays false for an empty reply, a reply that is not JSON, or any result
                        // other than "1". All of these fall through to saving the cache.
                        boolean committed = false;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                Logger.json(response);
                                String msg = jsonObj.optString("msg");
                                LogUtil.d(TAG, "msg:" + msg);
                                // Only result "1" is reported as success; any other reply stores
                                // the item in the local cache like a failed request.
                                committed = "1".equals(jsonObj.optString("result"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (committed) {
                            ToastAlone.show("提交成功");
                        } else {
                            CatchJsonUtil.saveCatch(wghmidSpUtil, merJson, bean.getQRCode());
                            ToastAlone.show("巡更完成");
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismissProgressDialog();
                        // Runs after every outcome. It rebuilds both lists with isCommit set to
                        // true, so that once every weekly item is done the user sees either an
                        // "already submitted" toast or an upload prompt.
                        getTodayWatchInfo(true, false);
                    }
                });
    }


    /**
     * 4.获取本月的历史信息，获取进度后从本地数据库获取完成情况
     */
    private void getHistory() {
        LogUtil.v(TAG, "4.获取本月巡更历史信息##############");

        // The history is asked for by month (yyyy-MM), but only the current-week entries in the
        // reply are used.
        String month = DateUtil.date2Str(new Date(), "yyyy-MM");
        // The list is reset before the request, so a failed request leaves it empty rather than
        // holding last load's days.
        weekFinishedList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        params.put("date", month);
        LogUtil.v(TAG, "  获取巡更历史：" + UrlUtil.getMonthDayHistory()
                + "&wgArea=" + wghmidSpUtil.getUserArea()
                + "&wgId=" + wghmidSpUtil.getUserWghId()
                + "&jobId=" + wghmidSpUtil.getUserJobId()
                + "&date=" + month);

        OkHttpUtils.post().url(UrlUtil.getMonthDayHistory())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialogUtil.showProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG, "获取巡更信息失败:" + e.getMessage());
                        ToastAlone.show("获取巡更信息失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            LogUtil.v(TAG, "  获取月巡更记录：" + response);

                            // Stays null if Gson cannot parse the reply, and the history is then
                            // ignored.
                            BaseDataBean<XfxgHistory> result = null;

                            Gson gson = new Gson();
                            Type cvbType =
                                    new TypeToken<BaseDataBean<XfxgHistory>>() {
                                    }.getType();
                            try {
                                result = gson.fromJson(response, cvbType);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // Any result other than "0" is accepted. A "0" result or a parse
                            // failure skips this block, but the lists are still rebuilt in onAfter
                            // from local data.
                            if (result != null && !"0".equals(result.getResult())) {
                                XfxgHistory history = result.getData();
                                if (history != null) {

                                    //根据企业性质，获取企业id，根据企业id获得是大铺还是小铺
                                    int type = 0;//标记大小铺

                                    int myQyxz = history.getQyxz();   //获取本人企业id
                                    List<Qyxz> qyxzList = history.getQyxzList();  //所有企业性质信息
                                    if (qyxzList != null && qyxzList.size() > 0) {
                                        for (Qyxz qyxz : qyxzList) {
                                            if (myQyxz == qyxz.getId()) {
                                                type = qyxz.getType();
                                                LogUtil.v(TAG, "企业性质为：" + qyxz);
                                            }
                                        }
                                    }
                                    //依据要求的每周巡查次数，展示一周的任务条数（未开始多次巡查时）
                                    if (type == 0) {//大铺,一周巡查两次
                                        REQUIRE_TIME = 2;
                                    } else if (type == 1) {//小铺，一周巡查一次
                                        REQUIRE_TIME = 1;
                                    } else {
                                        LogUtil.e("企业性质出错");
                                    }

                                    //添加本周的已完成数据
                                    ArrayList<XfxgHistory.WeekHistory> weeks = history.getList();
                                    if (weeks != null && weeks.size() > 0) {
                                        for (XfxgHistory.WeekHistory weekHistory : weeks) {
                                            //本周
                                            if (1 == weekHistory.getIs_cur_week()) {
                                                LogUtil.i(TAG, "本周完成的日期：" + weekHistory.getDate());
                                                if (!TextUtils.isEmpty(weekHistory.getDate())) {
                                                    String[] finishedDate = weekHistory.getDate().split(",");
                                                    for (String date : finishedDate) {
                                                        if (!toDay.equalsIgnoreCase(date)) { //已完成的日期不是今天
                                                            weekFinishedList.add(new XfxgHistory.WeekDayHistory(date, 1)); //添加已完成的天数
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialogUtil.dismissProgressDialog();

                        // Runs after success or error, so the lists always get built, even from
                        // local data alone.
                        getTodayWatchInfo(false, false);//获取本周和本月的进度
                    }

                });

    }


    /**
     * 5.从本地数据库获取今天的巡更状态
     */
    private void getTodayWatchInfo(boolean isCommit, boolean isInit) {
        // isCommit is true only after a scan upload, and isInit only on the offline first load.
        // Both change only what happens when every weekly item is done.
        LogUtil.v(TAG, "5.从本地数据库获取今天的巡更状态##############");

        Map<Integer, String> monthName = new HashMap<>();
        // The month names are matched to type codes by index, so the string array must be in the
        // same order as Constant.XFSJ_TEPY_MONTH.
        String types_month[] = getResources().getStringArray(R.array.qyxx_xfsj_types_month);
        for (int i = 0; i < Constant.XFSJ_TEPY_MONTH.length; i++) {
            int type = Constant.XFSJ_TEPY_MONTH[i];
            monthName.put(type, types_month[i]);
        }

        // One status bean per weekly type, in the order of Constant.XFSJ_TEPY_WEEK.
        ArrayList<DayWatchNewBean> mWeekBeans = new ArrayList<>();//一周未完成的任务
        int smallWeekAllNum = 0; //本周设施点总条数
        for (int type : Constant.XFSJ_TEPY_WEEK) {
            DayWatchNewBean newBean = new DayWatchNewBean();
            // -2 means "no row seen yet"; a type with no rows at all becomes -1 and is never
            // counted as unfinished.
            newBean.setStatus(-2);            //确保条目拥有状态
            List<XfsjBean> xfsjs = xfsjDao.findByCondition("type = ? ", new String[]{type + ""}, null);
            if (xfsjs.isEmpty()) {
                newBean.setStatus(-1);
            } else {
                int size = xfsjs.size();//某种房型下条数
                smallWeekAllNum += size;
                for (int j = 0; j < size; j++) {
                    XfsjBean infoBean = xfsjs.get(j);
                    String QRCode = infoBean.getQRCode();
                    String is_finish = infoBean.getIs_finish(); //上次巡更完成的日期
                    // Each row can change the status. A row without a QR code sets 0, and a QR row
                    // not done today sets 2; both of these add one to the unfinished count. A row
                    // done today sets 1 only while the status is still -2. For rows done, not
                    // done, done, the status goes -2, 1, 2 and stays 2, and the unfinished count
                    // is 1.
                    if (TextUtils.isEmpty(QRCode)) {
                        newBean.setStatus(0);
                        newBean.setUnfinishChildCount(newBean.getUnfinishChildCount() + 1);
                    } else {
                        if (toDay.equals(is_finish)) {
                            if (newBean.getStatus() == -2) {
                                newBean.setStatus(1);
                            }
                        } else {
                            newBean.setStatus(2);
                            newBean.setUnfinishChildCount(newBean.getUnfinishChildCount() + 1);
                        }
                    }
                }
            }
            mWeekBeans.add(newBean);
        }

        List<MonthTask> monthTasks = new ArrayList<>();//月任务要先全扫描，最后按月形式显示
        for (int type : Constant.XFSJ_TEPY_MONTH) {
            // Counts only rows that have a QR code and are stamped with today. size still counts
            // every row of the type, so a type that has a row without a QR code can never reach 1.
            int finishNum = 0;
            int size = 0;
            List<XfsjBean> xfsjs = xfsjDao.findByCondition("type = ? ", new String[]{type + ""}, null);
            MonthTask monthTask = new MonthTask();
            monthTask.name = monthName.get(type);
            monthTask.type = type;
            if (!xfsjs.isEmpty()) {
                size = xfsjs.size();
                for (int j = 0; j < size; j++) {
                    XfsjBean infoBean = xfsjs.get(j);
                    String QRCode = infoBean.getQRCode();
                    String is_finish = infoBean.getIs_finish(); //上次巡更完成的日期
                    if (!TextUtils.isEmpty(QRCode)) {
                        if (toDay.equals(is_finish)) {
                            finishNum++;
                        }
                    }
                }
            }
            // Types with no rows are left out of the month list. Otherwise 0 done gives 0, some
            // done gives 2, and all done gives 1; for example, 2 of 3 done gives 2.
            if (size > 0) {
                if (finishNum == 0) {
                    monthTask.finish = 0;
                    monthTasks.add(monthTask);
                } else {
                    if (size > finishNum) {
                        monthTask.finish = 2;
                        monthTasks.add(monthTask);
                    } else if (size == finishNum) {
                        monthTask.finish = 1;
                        monthTasks.add(monthTask);
                    }
                }
            }
        }


        // The week rows are the finished earlier days from the server plus one row for today,
        // added below.
        List<XfxgHistory.WeekDayHistory> weekList = new ArrayList<>();
        if (weekFinishedList != null && weekFinishedList.size() > 0) {
            weekList.addAll(weekFinishedList);
        }

        int bigWeekUnfinsh = 0; //本周未完成的任务
        int smallWeekUnfinish = 0; //本周未完成的点位，用于提交检查

        // A type counts as an unfinished item when its status is 0 or 2. The unfinished point
        // counts are added up over all types.
        for (DayWatchNewBean dayBean : mWeekBeans) {
            int status = dayBean.getStatus();//-2每类任务都没有，-1每类第一次状态，0未完成，1已完成，2进行中
            int unfinishChildCount = dayBean.getUnfinishChildCount();
            if (status == 0 || status == 2) {
                bigWeekUnfinsh++;
            }

            smallWeekUnfinish += unfinishChildCount;

        }

        // Also true when no weekly type has any rows. In that case smallWeekAllNum is 0 and no row
        // is added for today.
        if (bigWeekUnfinsh == 0) { //本周所有任务均已完成

            //添加今天
            if (smallWeekAllNum > 0) {
                weekList.add(new XfxgHistory.WeekDayHistory(toDay, 1));
            }

            //如果本地有缓存，要把本地缓存全部传送到服务端
            String cacheDate = wghmidSpUtil.getXGCacheDate(); //巡更日期
            String cacheInfo = wghmidSpUtil.getXGCacheInfo(); //巡更数据

            LogUtil.v(cacheDate + " ---- " + cacheInfo);

            // On the offline first load with a non-empty cache, offers to upload it. The "提交"
            // button calls commitCacheQrInfo(true, true); the other button just closes the dialog.
            if (isInit && !TextUtils.isEmpty(cacheInfo)) {
                //进入快捷巡更主界面先执行
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("恭喜您！今日巡更任务已完成！点击\"确认\"提交巡更数据。").setNegativeButton("提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commitCacheQrInfo(true, true);
                            }
                        }
                ).setPositiveButton("稍后提醒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
            // After a scan upload: online with an empty cache, the user is told the day is
            // submitted; online with cached data, nothing is shown; offline with cached data, the
            // upload prompt appears.
            if (isCommit) {
                if (PublicUtil.isNetworkAvailable(mContext)) {
                    if (TextUtils.isEmpty(cacheInfo)) {
                        ToastAlone.show("您的今日巡更任务已提交");
                    }
                } else {
                    if (!TextUtils.isEmpty(cacheInfo)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("恭喜您！今日巡更任务已完成！点击\"确认\"提交巡更数据。").setNegativeButton("提交", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        commitCacheQrInfo(true, true);
                                    }
                                }
                        ).setPositiveButton("稍后提醒", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    }
                }
            }
        } else {
            //判断是进行中还是未开始(则显示今天为进行中)
            if (smallWeekAllNum > 0 && smallWeekAllNum > smallWeekUnfinish) {
                weekList.add(new XfxgHistory.WeekDayHistory(toDay, 2)); //本周某天
            } else {
                weekList.add(new XfxgHistory.WeekDayHistory(toDay, 0));
            }
        }
        // {-2每类任务都没有，-1每类第一次状态，0未完成，1已完成，2进行中}
        adapterWeek.setData(weekList);
        adapterMonth.setData(monthTasks);

        ViewUtil.setListViewHeightBasedOnChildren(lv_list_week);
        ViewUtil.setListViewHeightBasedOnChildren(lv_list_month);

    }


    //**********************adapter************************************

    /**
     * 巡更历史adapter
     *
     */
    class XgHistoryWeekAdapter extends BaseAdapter {
        /**
         * Shows one row per patrol of the week, built from the past days and today's row. Rows
         * past the end of the data become "not started" placeholders, up to the required count.
         */
        private LayoutInflater mInFlater = LayoutInflater.from(mContext);
        private List<XfxgHistory.WeekDayHistory> finishList;

        /**
         * A null list is ignored and the old rows stay. Otherwise the rows are replaced and the
         * view refreshed.
         */
        public void setData(List<XfxgHistory.WeekDayHistory> list) {
            LogUtil.d(TAG, "展示周任务：" + list);
            if (finishList == null) {
                finishList = new ArrayList<>();
            }
            if (list != null) {
                finishList.clear();
                finishList.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Off a Sunday, with REQUIRE_TIME set, the count is the larger of the data size and
            // the requirement. For example, 1 finished day with a requirement of 2 gives 2 rows,
            // and the second is a placeholder. On a Sunday, or with REQUIRE_TIME at -1, only the
            // real rows are shown.
            int count = 0;
            if (REQUIRE_TIME > 0) {//被巡单位的要求
                if (todayIsSunday) {
                    //显示已巡更次数
                    if (finishList != null) {
                        count = finishList.size();
                    }
                } else {
                    //显示已巡更次数，但至少要显示要求巡更次数
                    count = finishList.size() > REQUIRE_TIME ? finishList.size() : REQUIRE_TIME;
                }
            } else if (REQUIRE_TIME == -1) {//断网情况
                //显示已巡更次数
                if (finishList != null) {
                    count = finishList.size();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            if (finishList != null) {
                if (position < finishList.size()) {
                    return finishList.get(position);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            XfxgHistory.WeekDayHistory history = null;
            // Positions past the data give a null history, which draws the "未开始" placeholder row.
            if (position < finishList.size()) {
                history = finishList.get(position);
            }
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInFlater.inflate(R.layout.xfxg_activity_first_quick_day_item, null);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                viewHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.iv_row = (ImageView) convertView.findViewById(R.id.iv_row);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Clears any listener left from a recycled row, so that only today's row opens the
            // week screen.
            convertView.setClickable(true);
            convertView.setOnClickListener(null);

            viewHolder.tv_time.setText("第" + (position + 1) + "次");
            viewHolder.tv_select.setVisibility(View.GONE);

            if (null == history) {//未提交信息
                viewHolder.tv_day.setText("");
                viewHolder.tv_status.setTextColor(getResources().getColor(R.color.color_title));
                viewHolder.tv_status.setText("未开始");
                viewHolder.iv_row.setVisibility(View.INVISIBLE);
            } else {
                // A date that is empty or has no '-' is shown as it stands, inside parentheses.
                if (TextUtils.isEmpty(history.getDate()) || !history.getDate().contains("-")) {
                    viewHolder.tv_day.setText("(" + history.getDate() + ")");
                } else {
                    // Splits yyyy-MM-dd and removes a leading zero from the month and the day; for
                    // example, month "03" and day "07" become "3月7日".
                    String[] strs = history.getDate().split("-");
                    String dayStr = (strs[1].startsWith("0") ? strs[1].replace("0", "") : strs[1]) + "月"
                            + (strs[2].startsWith("0") ? strs[2].replace("0", "") : strs[2]) + "日";
                    viewHolder.tv_day.setText("(" + dayStr + ")");
                }

                if (toDay.equalsIgnoreCase(history.getDate())) {
                    // Marks today's row when it lies beyond the required count. For example, with
                    // a requirement of 1, today at position 1 (the second row) is an extra patrol.
                    if (REQUIRE_TIME > 0 && position >= REQUIRE_TIME) {//被巡单位的要求
                        viewHolder.tv_select.setVisibility(View.VISIBLE);
                    }
                    switch (history.getFinish()) {
                        case 0:
                            viewHolder.tv_status.setTextColor(getResources().getColor(R.color.color_title));
                            viewHolder.tv_status.setText("未开始");
                            break;
                        case 1:
                            viewHolder.tv_status.setTextColor(getResources().getColor(R.color.zs119_textcolor_blue));
                            viewHolder.tv_status.setText("已完成");
                            break;
                        case 2:
                            viewHolder.tv_status.setTextColor(getResources().getColor(R.color.color_title));
                            viewHolder.tv_status.setText("进行中");
                            break;
                    }
                    viewHolder.iv_row.setVisibility(View.VISIBLE);

                    // Only today's row opens the week screen; its OK result comes back as
                    // REQUEST_WATCH_MAIN and rebuilds the lists.
                    convertView.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.setClass(mContext, XfxgWeekMainActivity.class);
                        startActivityForResult(intent, REQUEST_WATCH_MAIN);
                    });

                } else {
                    // Any other date comes from the server's finished list, so it is always shown
                    // as completed, with no arrow and no click.
                    viewHolder.tv_status.setTextColor(getResources().getColor(R.color.zs119_textcolor_blue));
                    viewHolder.tv_status.setText("已完成");
                    viewHolder.iv_row.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * 巡更历史adapter
     *
     */
    class XgHistoryMonthAdapter extends BaseAdapter {
        /**
         * Shows one row per month type that has local rows, with the status that getTodayWatchInfo
         * worked out.
         */
        private LayoutInflater mInFlater = LayoutInflater.from(mContext);
        private List<MonthTask> monthTasks;

        public XgHistoryMonthAdapter() {
        }

        /**
         * A null list is ignored; otherwise the rows are replaced and the view refreshed.
         */
        public void setData(List<MonthTask> list) {
            if (monthTasks == null) {
                monthTasks = new ArrayList<>();
            }
            if (list != null) {
                monthTasks.clear();
                monthTasks.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return monthTasks == null ? 0 : monthTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return monthTasks == null ? null : monthTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MonthTask task = monthTasks.get(position);
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInFlater.inflate(R.layout.xfxg_activity_first_quick_day_item, null);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                viewHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.iv_row = (ImageView) convertView.findViewById(R.id.iv_row);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            convertView.setClickable(true);
            // Clears a recycled row's listener before the row's own click handler is set below.
            convertView.setOnClickListener(null);

            viewHolder.tv_time.setText(task.name);
            viewHolder.tv_day.setText("");
            viewHolder.tv_select.setVisibility(View.GONE);

            // finish uses the values that getTodayWatchInfo assigns: 2 is in progress, 1 is
            // completed and 0 is not started.
            if (task.finish == 2) { //执行中
                viewHolder.tv_status.setTextColor(getResources().getColor(R.color.color_title));
                viewHolder.tv_status.setText("进行中");
            } else if (task.finish == 1) {
                viewHolder.tv_status.setTextColor(getResources().getColor(R.color.zs119_textcolor_blue));
                viewHolder.tv_status.setText("已完成");
            } else if (task.finish == 0) { //未开始
                viewHolder.tv_status.setTextColor(getResources().getColor(R.color.color_title));
                viewHolder.tv_status.setText("未开始");
            }
            viewHolder.iv_row.setVisibility(View.VISIBLE);

            // Uses the same rule as the start button: a cache from an earlier day that still holds
            // data blocks the month task. Unlike the start button, this path does not call
            // checkCache, so it only shows the toast.
            convertView.setOnClickListener(v -> {
                String cacheDate = wghmidSpUtil.getXGCacheDate();
                String cacheInfo = wghmidSpUtil.getXGCacheInfo();
                String cuDate = DateUtil.getCuDate();
                if (!cuDate.equals(cacheDate) && !TextUtils.isEmpty(cacheInfo)) {
                    ToastAlone.show("您有巡更数据未提交，请提交后再巡更");
                } else {
                    Intent intent = new Intent(mContext, XfxgTaskMonthActivity.class);
                    // The month screen gets the row's type code, and its OK result rebuilds the
                    // lists through REQUEST_WATCH_MAIN.
                    intent.putExtra("typeId", task.type);
                    startActivityForResult(intent, REQUEST_WATCH_MAIN);
                }
            });
            return convertView;
        }
    }

    /**
     * Both adapters share this holder, because both inflate the same item layout.
     */
    class ViewHolder {
        TextView tv_time;
        TextView tv_day;
        TextView tv_select;
        TextView tv_status;
        ImageView iv_row;
    }

    /**
     * One row of the month list, built fresh on each rebuild by getTodayWatchInfo. name comes from
     * the string array at the same index as the type code.
     */
    class MonthTask {
        public int finish;//月执行状态，0未开始，1表示完成，2表示进行中
        public String name;
        public int type;
    }
}
