/*
 * Shows one month of fire patrol work: a row per patrol week and one summary row for the monthly
 * and quarterly items, each with a status icon that opens the matching detail screen. initData
 * works out the month and year, then getWeekHistory posts to the server, and its onAfter callback
 * calls getMonthHistory, so the month row is requested only after the week request ends. When a
 * request fails, local database records are used through getWeekDataFormDb and getMonthXfsjFromDB,
 * unless the screen was opened from the assessment flow (from_xfpg). That flag also turns off the
 * cache checks and the reloads on return. Cached offline patrol data kept in wghmidSpUtil is
 * submitted through commitCatch on entry and before a detail screen opens, and a successful submit
 * reloads the screen.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ActivityPageInfo;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.Qyxz;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleQygl.utils.CompanyUtil;
import com.lorsanix.zs119.moduleXfxg.bean.MonthTask;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjJiduFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjMonthFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjWeekFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfxgHistory;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.NetCallBack;
import com.lorsanix.zs119.util.NetHttpClient;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.lorsanix.zs119.view.WghmidSubmitCacheDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消防巡更
 */
public class ActivityXfxgHome extends ItotemBaseActivity {

    /**
     * View fields are filled by ButterKnife.bind in initView, so none of them may be used before
     * that call.
     */
    @BindView(R.id.titleView)
    TitleLayout titleView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_week)
    LinearLayout ll_week;
    @BindView(R.id.iv_month_status)
    ImageView iv_month_status;
    @BindView(R.id.rl_month)
    RelativeLayout rl_month;
    @BindView(R.id.iv_help_1)
    ImageView iv_help_1;
    /**
     * Month sent as the date parameter of the week-history request, normally in yyyy-MM form; in
     * the assessment flow it is the MONTH extra as received, and getWeekDataFormDb and the title
     * parse it as yyyy-MM.
     */
    private String monthStr;
    private String toDayStr;
    private boolean from_xfpg;//是否来源于消防评估

    private String year = "";//年份 例如2019
    /**
     * Outside the assessment flow this holds today's full yyyy-MM-dd date rather than monthStr; in
     * the assessment flow getMonthHistory overwrites it with monthStr plus -15.
     */
    private String currentMonth = "";//查询月项数据所用的日期
    private int monthTaskStatus = -1;//-1表示没有月项消防数据
    private ArrayList<MonthTask> monthTasks;//月度任务集合 里面的任务包含已完成和未完成的
    /**
     * Item lists per monthly or quarterly type, keyed by the four codes of
     * Constant.XFSJ_TEPY_MONTH; rebuilt whole by setMonthXfsjFromNet or getMonthXfsjFromDB before
     * parseMonthXfsj reads it, and read again when the month row is tapped in the assessment flow.
     */
    private Map<Integer, ArrayList<XfsjBean>> monthMap;

    /**
     * Value passed to the week screen: the company-type lookup in getWeekHistory sets it to 2 for
     * type 0 and 1 for type 1; any other type leaves the previous value, which is 100 until a
     * lookup succeeds.
     */
    private int REQUIRE_TIME = 100;
    /**
     * Quarterly and monthly finish flags; only setMonthXfsjFromNet writes them, and only
     * setMonthStatus in the assessment flow reads them, where both equal to 1 forces a finished
     * icon.
     */
    private int jiduFinishInt = 0;
    private int monthFinishInt = 0;
    private boolean monthHaveExinfo = false;//月度任务中含有异常


    @Override
    protected void initView() {
        // setContentView must come before ButterKnife.bind, because binding looks the annotated
        // views up in the inflated layout.
        setContentView(R.layout.activity_xfxg_home);
        ButterKnife.bind(this);
        // Users whose permission value is 4 get a different title text; any other value, or an
        // empty one, falls back to the string resource.
        if (!TextUtils.isEmpty(wghmidSpUtil.getUserPermission()) && "4".equals(wghmidSpUtil.getUserPermission())) {
            titleView.setTitleName("巡更管理");
        } else {
            titleView.setTitleName(R.string.everyday_watch);
        }
        titleView.setLeft1Show(true);
        titleView.setLeft1(R.drawable.selector_btn_back);
        titleView.setTvRight1Show(true);
        titleView.setTvRight1Size(13.0F);
        titleView.setTvRight1("管理\n规定");
        // Back reports RESULT_OK to the caller before finishing.
        titleView.setLeft1Listener(view -> {
            setResult(RESULT_OK);
            finish();
        });
        // The right-hand text button opens ActivityPageInfo with a fixed web page and the title
        // for the management rules.
        titleView.setTvRight1ClickListener(view -> {
            Intent intent = new Intent(mContext, ActivityPageInfo.class);
            intent.putExtra("WEB_URL", "http://pic.fireapp.example/web_page/glgd_xfxg.html");
            intent.putExtra("TITLE", "管理规定");
            mContext.startActivity(intent);
        });

    }

    @Override
    protected void initData() {
        toDayStr = DateUtil.date2Str(new Date(), "yyyy-MM-dd");

        //从消防评估进入时查看指定月份
        String monthFromXfpg = getIntent().getStringExtra("MONTH");
        from_xfpg = getIntent().getBooleanExtra("FROM_XFPG", false);
        // The MONTH extra is split on '-' and its first two parts are used as year and month, so
        // it must be in yyyy-MM form; for example 2019-07 gives the title 2019年07月份 and year 2019.
        // A null extra throws here.
        if (from_xfpg) {
            monthStr = monthFromXfpg;
            currentMonth = monthFromXfpg;
            String[] split = monthFromXfpg.split("-");
            tv_title.setText(split[0] + "年" + split[1] + "月份");
            year = split[0];
            LogUtil.e(TAG, "year===" + year);
        } else {
            //获取当前的时间
            currentMonth = monthStr = DateUtil.date2Str(new Date(), "yyyy-MM-dd");
            Date date2;
            Calendar cal = Calendar.getInstance();

            // The month is read before the calendar is moved, so it can be compared with the month
            // of the week's Sunday below.
            int nowMonth = cal.get(Calendar.MONTH) + 1;
            // Moves the calendar to the Sunday of its current week and keeps the time of day;
            // whether that Sunday lies before or after today depends on the calendar's first day
            // of week.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            date2 = cal.getTime();
            LogUtil.w(TAG, "本周日的日期为111：" + DateUtil.date2Str(date2, "yyyy-MM-dd"));


            LogUtil.e(TAG, "当前的日期1===" + new Date());
            LogUtil.e(TAG, "当前的日期2===" + date2);

            // Both dates are round-tripped through yyyy-MM-dd so the time of day is dropped and
            // compareTo tests only the calendar day.
            Date date3 = DateUtil.str2Date(DateUtil.date2Str(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd");
            Date date4 = DateUtil.str2Date(DateUtil.date2Str(date2, "yyyy-MM-dd"), "yyyy-MM-dd");

            // If that Sunday is today, the patrol month is the current month.
            if (date4.compareTo(date3) == 0) {
                monthStr = DateUtil.date2Str(new Date(), "yyyy-MM");
                LogUtil.w(TAG, "monthStr222222===" + monthStr);
            } else {
                // Otherwise the Sunday one week later decides. For example, with today 2019-07-31
                // and the found Sunday 2019-07-28, one week later is 2019-08-04; month 8 differs
                // from 7, so monthStr becomes 2019-08.
                cal.add(Calendar.WEEK_OF_YEAR, 1);
                date2 = cal.getTime();
                int sunMonth = cal.get(Calendar.MONTH) + 1;
                LogUtil.w(TAG, "本周日的日期为2222：" + DateUtil.date2Str(date2, "yyyy-MM-dd"));
                LogUtil.w(TAG, "本周日所在月为：" + sunMonth + "   当月：" + nowMonth);
                LogUtil.w(TAG, "sunday===" + date2);
                if (nowMonth != sunMonth) {
                    monthStr = DateUtil.date2Str(date2, "yyyy-MM");
                    LogUtil.w(TAG, "monthStr111111===" + monthStr);
                } else {
                    monthStr = DateUtil.date2Str(new Date(), "yyyy-MM");
                    LogUtil.w(TAG, "monthStr222222===" + monthStr);
                }
            }

            // Reformats monthStr for the title (2019-08 becomes 2019年08月份) and takes its first
            // four characters as year, which fillWeekView uses to build full dates from month.day
            // pairs.
            String tempString = DateUtil.date2Str(DateUtil.str2Date(monthStr, "yyyy-MM"), "yyyy年MM月份");
            tv_title.setText(tempString);
            year = tempString.substring(0, 4);
            LogUtil.e(TAG, "year===" + year);

        }

        // Starts the chained load of week history and then month data. The cache check runs
        // alongside it, and a successful cache submit calls getWeekHistory again.
        getWeekHistory();
        if (!from_xfpg)
            checkCache();

        // The help icon opens ActivityPageInfo with a fixed page that explains the patrol status
        // icons.
        iv_help_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityPageInfo.class);
                intent.putExtra("WEB_URL", "http://pic.fireapp.example/web_page/xgztsm.html");
                intent.putExtra("TITLE", "巡更状态");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 获取周巡更历史信息
     */
    private void getWeekHistory() {
        LogUtil.v(TAG, "获取" + monthStr + "巡更历史信息");
        // Request parameters are the grid user's stored area, id and job id plus monthStr; the
        // same job id selects the creation date compared in fillWeekView.
        Map<String, String> params = new HashMap<>();
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        params.put("date", monthStr);
        NetHttpClient.doPostSurpot(mContext,
                UrlUtil.getMonthDayHistory(),
                params, null, new NetCallBack() {
                    @Override
                    public void onBefore() {
                        // The progress dialog shown here is dismissed in onAfter.
                        dialogUtil.showProgressDialog();
                    }

                    @Override
                    public void onSecess(String response) {
                        // An empty body, a JSON parse failure (result stays null) or a result
                        // field of "0" leaves the week rows as they were, with no message shown.
                        if (!TextUtils.isEmpty(response)) {
                            BaseDataBean<XfxgHistory> result = null;
                            Gson gson = new Gson();
                            Type cvbType = new TypeToken<BaseDataBean<XfxgHistory>>() {
                            }.getType();
                            try {
                                result = gson.fromJson(response, cvbType);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (null != result && !"0".equals(result.getResult())) {
                                LogUtil.e(TAG, "getWeekHistory===result==" + result);

                                XfxgHistory history = result.getData();
                                if (history != null) {

                                    // type starts at 0, so when no entry of qyxzList matches the
                                    // company's qyxz id the company is handled as type 0; if
                                    // several entries match, the last one wins.
                                    int type = 0;
                                    int myQyxz = history.getQyxz();
                                    List<Qyxz> qyxzList = history.getQyxzList();
                                    if (qyxzList != null && qyxzList.size() > 0) {
                                        for (Qyxz qyxz : qyxzList) {
                                            if (myQyxz == qyxz.getId()) {
                                                type = qyxz.getType();
                                                LogUtil.v(TAG, "企业性质为：" + qyxz);
                                            }
                                        }
                                    }
                                    // Type 0 maps to 2 and type 1 maps to 1; any other type only
                                    // logs and keeps REQUIRE_TIME unchanged.
                                    if (type == 0) {
                                        REQUIRE_TIME = 2;
                                    } else if (type == 1) {
                                        REQUIRE_TIME = 1;
                                    } else {
                                        LogUtil.e("企业性质出错");
                                    }

                                    // fillWeekView parses each row's week_num text, so the server
                                    // text must follow the format that method expects.
                                    ArrayList<XfxgHistory.WeekHistory> weekHistories = history.getList();
                                    fillWeekView(weekHistories);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure outside the assessment flow, a single local week row is built
                        // from the database instead; in the assessment flow the rows stay as they
                        // were.
                        LogUtil.e(TAG, "获取巡更信息失败:" + msg);
                        ToastAlone.show(R.string.net_error);
                        if (!from_xfpg)
                            getWeekDataFormDb();
                    }

                    @Override
                    public void onAfter() {
                        // Month data is requested here, after the week request has ended, so the
                        // month row loads behind the week rows.
                        dialogUtil.dismissProgressDialog();
                        //获取月项消防数据
                        getMonthHistory();
                    }
                });

    }


    /**
     * 本地获取巡更信息
     */
    private void getWeekDataFormDb() {
        // Builds one local row for the current patrol. It is marked current, titled with monthStr
        // as yyyy年MM月, and treated as finished until an unfinished item is found.
        XfsjDaoImpl xfsjDao = new XfsjDaoImpl();
        List<XfxgHistory.WeekHistory> weekHistories = new ArrayList<>();
        XfxgHistory.WeekHistory weekH = new XfxgHistory.WeekHistory();
        weekH.setLocal(true);
        weekH.setIs_cur_week(1);
        weekH.setWeek_num(DateUtil.date2Str(DateUtil.str2Date(monthStr, "yyyy-MM"), "yyyy年MM月"));
        weekH.setFinish(1);
        // Scans the stored items of each week type in the order of Constant.XFSJ_TEPY_WEEK.
        for (int type : Constant.XFSJ_TEPY_WEEK) {
            LogUtil.e(TAG, "getWeekDataFormDb===type==" + type);
            ArrayList<XfsjBean> list = xfsjDao.findByCondition("type = ? ", new String[]{type + ""}, null);
            LogUtil.v(TAG, type + "本地消防数据" + list);
            //只要有一条设施未完成，本次巡更即为未完成
            if (list != null && list.size() > 0) {
                for (XfsjBean bean : list) {
                    String status = bean.getStatus();//0：异常
                    if (!TextUtils.isEmpty(status)) {
                        // status is a comma-separated list, and any element equal to "0" marks an
                        // abnormal check. Setting a non-empty finish_part_date is what
                        // fillWeekView reads as the abnormal icon.
                        String[] split = status.split(",");
                        if (split != null) {
                            for (int j = 0; j < split.length; j++) {
                                if ("0".equals(split[j])) {
                                    weekH.setFinish_part_date("12312321");
                                }
                            }
                        }
                    }
                    // The first item with is_finish "0" marks the row unfinished and renders it at
                    // once. The return skips the remaining items and types, so abnormal marks in
                    // them are not collected.
                    if ("0".equalsIgnoreCase(bean.getIs_finish())) {
                        weekH.setFinish(0);
                        weekHistories.add(weekH);
                        fillWeekView(weekHistories);
                        return;
                    }
                }
            }
        }
        // Reached only when no stored item is unfinished, which includes an empty database, so an
        // empty store shows a finished row.
        weekHistories.add(weekH);
        fillWeekView(weekHistories);
    }

    /**
     * 填充周的view
     */
    private void fillWeekView(List<XfxgHistory.WeekHistory> weekHistories) {
        // Old rows are cleared first, so each call replaces the list; a null or empty list leaves
        // the section blank.
        ll_week.removeAllViews();
        if (weekHistories != null && weekHistories.size() > 0) {
            // dayNull turns true once the current week's row is drawn. Rows after it get the empty
            // icon and no click handling, so the list must be in week order.
            boolean dayNull = false;
            LayoutInflater mInFlater = LayoutInflater.from(mContext);
            for (XfxgHistory.WeekHistory weekHistory : weekHistories) {
                View view = mInFlater.inflate(R.layout.item_xfxg_home_week, null);
                TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
                ImageView iv_status = (ImageView) view.findViewById(R.id.iv_status);
                ImageView iv_start = (ImageView) view.findViewById(R.id.iv_start);
                iv_start.setVisibility(View.INVISIBLE);
                view.setBackgroundColor(Color.WHITE);
                if (!weekHistory.isLocal()) {
                    //这是网络数据
                    tv_time.setText(weekHistory.getWeek_num().substring(weekHistory.getWeek_num().indexOf("第")
                            , weekHistory.getWeek_num().indexOf("(")));
                    // The label above is the text from "第" up to "(", and the day text is
                    // everything from "(" on; for a value such as 第2次(07.08-07.14) that gives 第2次
                    // and (07.08-07.14).
                    String fromNetTime = weekHistory.getWeek_num().substring(weekHistory.getWeek_num().indexOf("("));
                    tv_day.setText(fromNetTime);
                    LogUtil.e(TAG, "fromNetTime====" + fromNetTime);
                    // The date after the hyphen, without its closing bracket, is split on the dot
                    // and prefixed with year: 07.14) becomes 07.14, then 2019-07-14 when year is
                    // 2019. Text with no hyphen or dot throws here.
                    String time = fromNetTime.split("-")[1];
                    String startTime = time.substring(0, time.length() - 1);
                    LogUtil.e(TAG, "startTime====" + startTime);
                    String[] split = startTime.split("\\.");
                    LogUtil.e(TAG, "split0====" + split[0] + "   split1===" + split[1]);
                    startTime = year + "-" + split[0] + "-" + split[1];
                    LogUtil.e(TAG, "startTime====" + startTime);
                    Date currentWeekTime = DateUtil.str2Date(startTime, "yyyy-MM-dd");
                    LogUtil.e(TAG, "currentWeekTime====" + currentWeekTime);
                    //需要和用户建档时间作比较
                    String createTimeStr = wghmidSpUtil.getJobCreateTime(wghmidSpUtil.getUserJobId());
                    createTimeStr = PublicUtil.TimeStamp2Date(createTimeStr, "yyyy-MM-dd");
                    Date createTime = DateUtil.str2Date(createTimeStr, "yyyy-MM-dd");
                    LogUtil.e(TAG, "createTime====" + createTime);
                    boolean weekEx = false;
                    String finish_part_date = weekHistory.getFinish_part_date();
                    // Any non-empty finish_part_date marks the week as abnormal, and a finished
                    // abnormal week shows the exception icon instead of the finished one.
                    if (!TextUtils.isEmpty(finish_part_date) && !"".equals(finish_part_date)) {
                        weekEx = true;
                    }

                    if (dayNull) {
                        iv_status.setImageResource(R.drawable.icon_xfxg_state_null);
                        view.setClickable(false);
                    } else {
                        view.setClickable(true);
                        // The current week is highlighted and gets the start marker. When it is
                        // not yet finished it shows the doing icon, where past weeks show
                        // unfinished.
                        if (weekHistory.getIs_cur_week() == 1) {
                            iv_status.setImageResource(weekHistory.getFinish() == 1 ?
                                    (weekEx ? R.drawable.icon_ex :
                                            R.drawable.icon_xfxg_state_finish) :
                                    R.drawable.icon_xfxg_state_doing);
                            dayNull = true;
                            view.setBackgroundColor(Color.parseColor("#fff1ed"));
                            tv_time.setTextColor(Color.parseColor("#5e9edd"));
                            tv_day.setTextColor(Color.parseColor("#5e9edd"));
                            iv_start.setVisibility(View.VISIBLE);
                        } else {
                            iv_status.setImageResource(weekHistory.getFinish() == 1 ?
                                    (weekEx ? R.drawable.icon_ex :
                                            R.drawable.icon_xfxg_state_finish) :
                                    R.drawable.icon_xfxg_state_unfinish);
                            //建档时间晚于本周日期时显示灰色图标
                            if (createTime.compareTo(currentWeekTime) > 0) {
                                LogUtil.e(TAG, "设置灰色的图标");
                                iv_status.setImageResource(R.drawable.icon_xfxg_state_null);
                            }
                        }
                        // Tapping opens the week screen only when the job was created on or before
                        // the week date, so greyed weeks do nothing. Request code 1 makes
                        // onActivityResult reload. Network rows open the screen directly, without
                        // the cache check that local rows use.
                        view.setOnClickListener(v -> {
                            if (createTime.compareTo(currentWeekTime) <= 0) {
                                Intent intent = new Intent(mContext, ActivityXfxgWeekMain.class);
                                intent.putExtra("weekHistory", weekHistory);
                                intent.putExtra("REQUIRE_TIME", REQUIRE_TIME);
                                intent.putExtra("FROM_XFPG", from_xfpg);
                                startActivityForResult(intent, 1);
                            }
                        });
                    }

                } else {
                    //这是本地数据
                    tv_time.setText("第1次");
                    // The local row is always styled as the current week and labelled 第1次 with no
                    // date range.
                    tv_day.setText("");
                    boolean weekEx = false;
                    String finish_part_date = weekHistory.getFinish_part_date();
                    if (!TextUtils.isEmpty(finish_part_date) && !"".equals(finish_part_date)) {
                        weekEx = true;
                    }
                    iv_status.setImageResource(weekHistory.getFinish() == 1 ?
                            (weekEx ? R.drawable.icon_ex :
                                    R.drawable.icon_xfxg_state_finish) :
                            R.drawable.icon_xfxg_state_doing);
                    view.setClickable(true);
                    view.setBackgroundColor(Color.parseColor("#fff1ed"));
                    tv_time.setTextColor(Color.parseColor("#5e9edd"));
                    tv_day.setTextColor(Color.parseColor("#5e9edd"));
                    iv_start.setVisibility(View.VISIBLE);
                    view.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, ActivityXfxgWeekMain.class);
                        intent.putExtra("weekHistory", weekHistory);
                        intent.putExtra("REQUIRE_TIME", REQUIRE_TIME);
                        intent.putExtra("FROM_XFPG", from_xfpg);
                        // Local rows go through chechCatchForNext, so pending cached data is
                        // handled before the week screen opens.
                        chechCatchForNext(intent, 1);
                    });
                }
                ll_week.addView(view);
            }
        }
    }

    /**
     * 获取月项消防信息
     */
    private void getMonthHistory() {
        LogUtil.v(TAG, "获取月项数据");
        // In the assessment flow the request date is the middle of the given month, so 2019-07
        // becomes 2019-07-15; otherwise currentMonth still holds today's date from initData.
        if (from_xfpg) {
            currentMonth = monthStr + "-15";
        }
        CompanyUtil.getXfsjAfterCommitCatch(!from_xfpg, false, mContext, wghmidSpUtil, spUtil.getUserId(), true, currentMonth, new CompanyUtil.GetCompanyInfoListener() {
            @Override
            public void onBefore() {
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onSuccess(ArrayList<XfsjWeekFinish> weekFinishData, XfsjMonthFinish monthFinish, XfsjJiduFinish jiduFinish) {
                // Only the month and quarter results are used; the week list argument is not read
                // here.
                setMonthXfsjFromNet(monthFinish, jiduFinish);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Outside the assessment flow, a failed request falls back to the month items
                // stored in the database; in the assessment flow the month row keeps its previous
                // state.
                if (!from_xfpg)
                    getMonthXfsjFromDB();
            }

            @Override
            public void onAfter() {
                dialogUtil.dismissProgressDialog();
            }
        });

    }

    /**
     * 设置从服务器获取的月度和季度消防数据
     */
    private void setMonthXfsjFromNet(XfsjMonthFinish monthFinish, XfsjJiduFinish jiduFinish) {
        // Both arguments are dereferenced, so they must be non-null. Their lists go into monthMap
        // under the four month-type codes in the same order getMonthXfsjFromDB uses, so
        // parseMonthXfsj treats server and local data alike.
        ArrayList<XfsjBean> type3 = monthFinish.getType3();
        ArrayList<XfsjBean> type4 = monthFinish.getType4();
        ArrayList<XfsjBean> type5 = monthFinish.getType5();
        ArrayList<XfsjBean> type8 = jiduFinish.getType8();
        // The two finish flags are set only on this server path; after a database fallback they
        // keep any earlier value.
        monthFinishInt = monthFinish.getFinish();
        jiduFinishInt = jiduFinish.getFinish();
        LogUtil.i(TAG, "monthFinishInt=" + monthFinishInt + "    jiduFinishInt===" + jiduFinishInt);
        LogUtil.i(TAG, "从服务器获取月项消防数据type3=" + type3);
        LogUtil.i(TAG, "从服务器获取月项消防数据type4=" + type4);
        LogUtil.i(TAG, "从服务器获取月项消防数据type5=" + type5);
        LogUtil.i(TAG, "从服务器获取月项消防数据type8=" + type8);
        monthMap = new HashMap<>();
        monthMap.put(Constant.XFSJ_TEPY_MONTH[0], type3);
        monthMap.put(Constant.XFSJ_TEPY_MONTH[1], type4);
        monthMap.put(Constant.XFSJ_TEPY_MONTH[2], type5);
        monthMap.put(Constant.XFSJ_TEPY_MONTH[3], type8);
        parseMonthXfsj();
    }

    /**
     * 从数据库获取消防数据
     */
    private void getMonthXfsjFromDB() {
        // Queries the local table once per month-type code; monthFinishInt and jiduFinishInt are
        // not touched on this path.
        XfsjDaoImpl dao = new XfsjDaoImpl();
        monthMap = new HashMap<>();
        ArrayList<XfsjBean> type3 = dao.findByCondition("type = ? ", new String[]{Constant.XFSJ_TEPY_MONTH[0] + ""}, null);
        ArrayList<XfsjBean> type4 = dao.findByCondition("type = ? ", new String[]{Constant.XFSJ_TEPY_MONTH[1] + ""}, null);
        ArrayList<XfsjBean> type5 = dao.findByCondition("type = ? ", new String[]{Constant.XFSJ_TEPY_MONTH[2] + ""}, null);
        ArrayList<XfsjBean> type8 = dao.findByCondition("type = ? ", new String[]{Constant.XFSJ_TEPY_MONTH[3] + ""}, null);
        LogUtil.i(TAG, "数据库月项消防数据type3=" + type3);
        LogUtil.i(TAG, "数据库月项消防数据type4=" + type4);
        LogUtil.i(TAG, "数据库月项消防数据type5=" + type5);
        LogUtil.i(TAG, "数据库月项消防数据type8=" + type8);
        monthMap.put(Constant.XFSJ_TEPY_MONTH[0], type3);
        monthMap.put(Constant.XFSJ_TEPY_MONTH[1], type4);
        monthMap.put(Constant.XFSJ_TEPY_MONTH[2], type5);
        monthMap.put(Constant.XFSJ_TEPY_MONTH[3], type8);
        parseMonthXfsj();
    }

    /**
     * 解析月项消防设施数据
     */
    private void parseMonthXfsj() {
        // All derived state is reset before the scan, so a reload never mixes in tasks or flags
        // from the previous load.
        monthHaveExinfo = false;
        monthTaskStatus = -1;
        monthTasks = new ArrayList<>();
        // Pairs each month-type code with its display name from R.array.qyxx_xfsj_types_month by
        // index, so the array must match Constant.XFSJ_TEPY_MONTH in order and be at least as
        // long.
        Map<Integer, String> monthName = new HashMap<>();
        String[] types_month = getResources().getStringArray(R.array.qyxx_xfsj_types_month);
        for (int i = 0; i < Constant.XFSJ_TEPY_MONTH.length; i++) {
            int type = Constant.XFSJ_TEPY_MONTH[i];
            monthName.put(type, types_month[i]);
        }
        for (int type : Constant.XFSJ_TEPY_MONTH) {
            int finishNum = 0;
            List<XfsjBean> xfsjs = monthMap.get(type);
            LogUtil.i(TAG, "获取" + monthName.get(type) + "消防数据：" + xfsjs);
            // Types with no items produce no task. If every type is empty, monthTaskStatus stays
            // -1.
            if (xfsjs == null || xfsjs.isEmpty()) {
                continue;
            }
            MonthTask monthTask = new MonthTask();
            monthTask.name = monthName.get(type);
            LogUtil.e(TAG, "monthTask.name====" + monthTask.name);
            monthTask.type = type;
            monthTask.count = xfsjs.size();
            // A task starts as normal (1) and turns to 0 when any status element of any of its
            // items is "0"; that also sets monthHaveExinfo for the whole month.
            monthTask.setCurrentExinfo(1);
            for (int j = 0; j < monthTask.count; j++) {
                XfsjBean infoBean = xfsjs.get(j);
                String statusStr = infoBean.getStatus();//0：异常
                LogUtil.e(TAG, "statusStr===" + statusStr);
                if (!TextUtils.isEmpty(statusStr)) {
                    String[] split = statusStr.split(",");
                    for (int k = 0; k < split.length; k++) {
                        if ("0".equals(split[k])) {
                            monthTask.setCurrentExinfo(0);
                            LogUtil.e(TAG, "monthTask.exinfo===" + monthTask.getCurrentExinfo());
                            monthHaveExinfo = true;
                        }

                    }
                }
                String qrCode = infoBean.getQRCode();
                String is_finish = infoBean.getIs_finish();
                // An item counts as finished only when it has a non-empty QR code and is_finish is
                // "1".
                if (!TextUtils.isEmpty(qrCode) && "1".equals(is_finish)) {
                    finishNum++;
                }
            }
            monthTask.finishCount = finishNum;
            // Task finish is 0 when none is finished, 2 when some are and 1 when all are; for
            // example, 5 items with 3 finished give 2. An incomplete task sets monthTaskStatus to
            // 0, and a complete task can only raise it from -1 to 1, so 1 means every non-empty
            // type is complete.
            if (finishNum == 0) {
                monthTaskStatus = 0;
                monthTask.finish = 0;
                monthTasks.add(monthTask);
            } else if (monthTask.count > finishNum) {
                monthTaskStatus = 0;
                monthTask.finish = 2;
                monthTasks.add(monthTask);
            } else if (monthTask.count == finishNum) {
                if (monthTaskStatus == -1)
                    monthTaskStatus = 1;
                monthTask.finish = 1;
                monthTasks.add(monthTask);
            }
        }
        setMonthStatus();
    }

    /**
     * 设置月项状态
     */
    private void setMonthStatus() {
        LogUtil.i(TAG, "设置月项状态：" + monthTaskStatus);
        // With no tasks, the row shows the empty icon and a toast instead of opening anything. The
        // return skips the assessment override and the navigation listener below.
        switch (monthTaskStatus) {
            case -1:
                iv_month_status.setImageResource(R.drawable.icon_xfxg_state_null);
                rl_month.setOnClickListener(v -> {
                    ToastAlone.show("没有月项数据");
                });
                return;
            case 0:
                // An incomplete month shows the unfinished icon in the assessment flow and the
                // doing icon otherwise.
                if (from_xfpg) {
                    iv_month_status.setImageResource(R.drawable.icon_xfxg_state_unfinish);
                } else {
                    iv_month_status.setImageResource(R.drawable.icon_xfxg_state_doing);
                }
                break;
            case 1:
                if (monthHaveExinfo) {
                    iv_month_status.setImageResource(R.drawable.icon_ex);
                } else {
                    iv_month_status.setImageResource(R.drawable.icon_xfxg_state_finish);
                }
                break;
        }
        // In the assessment flow the server's month and quarter flags take precedence: when both
        // are 1, the row shows finished or exception even if the item counts say otherwise.
        if (from_xfpg) {
            if (monthFinishInt == 1 && jiduFinishInt == 1) {
                if (monthHaveExinfo) {
                    iv_month_status.setImageResource(R.drawable.icon_ex);
                } else {
                    iv_month_status.setImageResource(R.drawable.icon_xfxg_state_finish);
                }
            }
        }
        // The monthly screen gets all tasks; in the assessment flow it also gets the month and the
        // four raw item lists. Request code 2 makes onActivityResult reload.
        rl_month.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ActivityXfxgMonthMain.class);
            intent.putParcelableArrayListExtra("monthTasks", monthTasks);
            intent.putExtra("FROM_XFPG", from_xfpg);
            if (from_xfpg) {
                intent.putExtra("monthStr", monthStr);
                intent.putParcelableArrayListExtra("type3", monthMap.get(Constant.XFSJ_TEPY_MONTH[0]));
                intent.putParcelableArrayListExtra("type4", monthMap.get(Constant.XFSJ_TEPY_MONTH[1]));
                intent.putParcelableArrayListExtra("type5", monthMap.get(Constant.XFSJ_TEPY_MONTH[2]));
                intent.putParcelableArrayListExtra("type8", monthMap.get(Constant.XFSJ_TEPY_MONTH[3]));
            }
            chechCatchForNext(intent, 2);
        });
    }


    /**
     * 回调后刷新界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.v(TAG, "返回刷新界面");
        // The result code is not checked. Outside the assessment flow, returns from both the week
        // (1) and month (2) screens reload through getWeekHistory, which also reloads the month
        // data; the assessment flow keeps what is shown.
        switch (requestCode) {
            case 1:
                if (!from_xfpg)
                    getWeekHistory();
                break;
            case 2:
                if (!from_xfpg) {
                    // monthTaskStatus is also reset inside parseMonthXfsj; resetting it here clears
                    // it before the reload starts.
                    monthTaskStatus = -1;
                    getWeekHistory();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转下一个界面前检测缓存
     */
    private void chechCatchForNext(Intent intent, int requestCode) {
        LogUtil.v(TAG, "跳转之前检查缓存");
        // Cached data counts as today's when its stored date equals DateUtil.getCuDate(); an empty
        // cacheInfo means nothing is pending.
        String cuDate = DateUtil.getCuDate();
        String cacheDate = wghmidSpUtil.getXGCacheDate();
        String cacheInfo = wghmidSpUtil.getXGCacheInfo();
        LogUtil.i(TAG, "检查巡更缓存：日期：" + cacheDate + "   今天：" + cuDate + "\n缓存信息：" + cacheInfo);
        if (!TextUtils.isEmpty(cacheInfo)) {//有缓存数据
            if (cuDate.equals(cacheDate)) {//今天
                // Today's cache is submitted while the next screen opens at once, without waiting
                // for the submit result.
                commitCatch(true, false, intent, requestCode, true);
                startActivityForResult(intent, requestCode);
            } else {//不是今天
                // An older cache blocks navigation, because the intent is never started on this
                // path. After a successful submit the screen reloads and the user is told to
                // submit before patrolling. Cancel only closes the dialog.
                WghmidSubmitCacheDialog dialog = new WghmidSubmitCacheDialog(mContext);
                dialog.setCancelListener(v -> dialog.dismiss());
                dialog.setSubmitListener(v -> {
                    dialog.dismiss();
                    dialogUtil.showProgressDialog();
                    commitCatch(true, true, intent, requestCode, false);
                });
                dialog.show();
            }
        } else {//没有缓存数据
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 界面初始化前检测缓存
     */
    private void checkCache() {
        LogUtil.v(TAG, "1.检查巡更缓存信息##############");
        // Same cache test as chechCatchForNext but with no screen to open; initData runs it only
        // outside the assessment flow.
        String cuDate = DateUtil.getCuDate();
        String cacheDate = wghmidSpUtil.getXGCacheDate();
        String cacheInfo = wghmidSpUtil.getXGCacheInfo();
        LogUtil.i(TAG, "检查巡更缓存：日期：" + cacheDate + "   今天：" + cuDate + "\n缓存信息：" + cacheInfo);
        if (!TextUtils.isEmpty(cacheInfo)) {//有缓存数据
            if (cuDate.equals(cacheDate)) {//今天
                commitCatch(true, false, null, 0, true);
            } else {//不是今天
                WghmidSubmitCacheDialog dialog = new WghmidSubmitCacheDialog(mContext);
                dialog.setCancelListener(v -> dialog.dismiss());
                dialog.setSubmitListener(v -> {
                    dialog.dismiss();
                    dialogUtil.showProgressDialog();
                    // isNoNetCommit true means a failed submit brings up the no-network reminder
                    // from setNotifyDialog.
                    commitCatch(true, true, null, 0, false);
                });
                dialog.show();
            }
        }
    }


    /**
     * 提交缓存的数据
     */
    private void commitCatch(boolean showDialog, boolean isNoNetCommit, Intent intent, int requestCode, boolean isTodayCatch) {
        // Submits the cache with a null date. The returned data is not read, because success
        // reloads the screen through getWeekHistory.
        CompanyUtil.getXfsjAfterCommitCatch(true, false, mContext, wghmidSpUtil, spUtil.getUserId(), true, null, new CompanyUtil.GetCompanyInfoListener() {
            @Override
            public void onBefore() {
                if (showDialog) {
                    dialogUtil.setDialogText("离线任务提交中...");
                    dialogUtil.showProgressDialog();
                }
            }

            //提交缓存数据后重新从服务器获取最新数据
            @Override
            public void onSuccess(ArrayList<XfsjWeekFinish> weekFinishNetData, XfsjMonthFinish monthData, XfsjJiduFinish jiduData) {
                getWeekHistory();
                // The reminder toast appears only when the submit came from chechCatchForNext and
                // the cache was from an earlier day.
                if (intent != null && !isTodayCatch) {
                    ToastAlone.show("您有巡更缓存数据未提交，请提交后再巡更");
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (showDialog) {
                    ToastAlone.show("缓存提交失败,请检查网络");
                }
                // Only submits started from the older-cache dialog or from the reminder itself
                // bring the reminder back, so a failed same-day submit ends with at most a toast.
                if (isNoNetCommit) {
                    setNotifyDialog();
                }
            }

            @Override
            public void onAfter() {
                dialogUtil.dismissProgressDialog();
            }
        });

    }

    /**
     * 未联网时提醒
     */
    private void setNotifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The button labelled 确认 retries with isNoNetCommit true, so each failed retry shows this
        // dialog again; the other button only closes it.
        builder.setMessage("未检测到网络，请联网后上传。").setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commitCatch(true, true, null, 0, false);
            }
        }).setPositiveButton("稍后提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
