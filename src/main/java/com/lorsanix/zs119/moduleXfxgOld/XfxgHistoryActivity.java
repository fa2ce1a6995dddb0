/*
 * Shows a week-by-week list of patrol (巡更) records for the current month and marks each week by
 * whether enough patrol days were logged. initView binds the views, and initData reads the screen
 * size and intent extras, sets up the title and adapter, then calls getHistory. getHistory posts
 * the user's area, wgId, jobId and month. On success it sets the weekly quota REQUIRE_TIME from
 * the enterprise type and passes the week list to XgHistoryAdapter, which reads REQUIRE_TIME while
 * drawing rows. setListener adds a help panel that animates struc_text from the help image to the
 * screen centre and back.
 */
package com.lorsanix.zs119.moduleXfxgOld;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lidroid.xutils.util.LogUtils;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.Qyxz;
import com.lorsanix.zs119.moduleXfxg.bean.XfxgHistory;
import com.lorsanix.zs119.moduleXfxg.bean.XfxgHistory.WeekHistory;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.PhoneUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.FocuseTextView;
import com.lorsanix.zs119.view.TitleLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 消防監管历史列表
 */
public class XfxgHistoryActivity extends ItotemBaseActivity {

    private ListView lv_list;

    private TitleLayout history_title;
    private XgHistoryAdapter mAdapter;
    private FocuseTextView tv_hint;

    private ImageView help_img;
    private RelativeLayout lineLayout;
    private TextView struc_text;
    /**
     * Screen width and height in pixels from PhoneUtil, used as the centre target of the help
     * panel animation.
     */
    private int mScreenW;
    private int mScreenH;
    /**
     * Window position and size of the help image, plus the text's own window position; positions
     * are read on the first help click, and a value of 0 counts as not yet read.
     */
    private int imgInfoX,imgInfoY,imgInfoW,imgInfoH,textX,textY;
    /**
     * Length in milliseconds of both the opening and the closing animation of the help panel.
     */
    private static final int ANIMOTION_DURATION=500;

    //巡更的次数
    private int REQUIRE_TIME;
    /**
     * Set from the "isFromMain" extra; when true the current month is used, otherwise the "month"
     * extra is read.
     */
    private boolean isFromMain;
    @Override
    protected void initView() {
        setContentView(R.layout.xfxg_activity_history);

        history_title = (TitleLayout)findViewById(R.id.history_title);
        lv_list = (ListView)findViewById(R.id.lv_list);
        tv_hint = (FocuseTextView)findViewById(R.id.tv_hint);
        help_img = (ImageView)findViewById(R.id.help_img);
        lineLayout = (RelativeLayout)findViewById(R.id.lineLayout);
        struc_text = (TextView) findViewById(R.id.struc_text);

        tv_hint.setVisibility(View.GONE);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void initData() {
        // getScreenWH gives width then height, stored here for the centre point of the help
        // animation.
        int[] wh = PhoneUtil.getScreenWH(this);mScreenW=wh[0];mScreenH=wh[1];

        // Only users whose stored permission is "4" keep the help icon; for all others it is
        // hidden, so they cannot open the help panel.
        if (!"4".equals(wghmidSpUtil.getUserPermission())) {
            help_img.setVisibility(View.GONE);
        }
        struc_text.setText("\n　　历史记录是为企业消防安全责任人提供查看店铺日常巡更情况记录的模块。\n\n" +
                "　　巡更说明：餐饮行业每周巡更应不少于2次，其他行业每周巡更应不少于1次；每次需要在巡更当日完成全部点位的巡查。\n\n" +
                "　　软件仍支持商户每天开展巡更功能。\n");
        isFromMain=getIntent().getBooleanExtra("isFromMain",false);
        String month;
        if(isFromMain){
            month= DateUtil.date2Str(new Date(),"yyyy-MM");
        }else{
            month=getIntent().getStringExtra("month");
        }

        // The month worked out above is only written to the log; getHistory computes its own month
        // from today's date.
        String title_from="历史记录";
        LogUtil.v(TAG,"获取"+month+"的历史记录");
        history_title.setTitleName(title_from);
        history_title.setLeft1Show(true);
        history_title.setLeft1(R.drawable.selector_btn_back);


        // The adapter starts with an empty list, so the ListView shows no rows until the request
        // returns data.
        mAdapter = new XgHistoryAdapter();
        lv_list.setAdapter(mAdapter);

        getHistory();
    }

    /**
     * Loads this month's patrol history for the stored area, grid id and job id, and fills the
     * list when the server answers; the progress dialog opens in onBefore and closes in onAfter.
     */
    private void getHistory() {
        LogUtil.v(TAG, "获取本月巡更历史信息");
        // The date sent is always the current month as "yyyy-MM", whatever month initData picked.
        String month = DateUtil.date2Str(new Date(), "yyyy-MM");
        Map<String, String> params = new HashMap<String, String>();
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        params.put("date", month);

        LogUtil.v(TAG, "  获取巡更历史：" + UrlUtil.getMonthDayHistory() + "&wgArea=" +
                wghmidSpUtil.getUserArea() + "&wgId=" + wghmidSpUtil.getUserWghId()
                + "&jobId=" + wghmidSpUtil.getUserJobId() + "&date=" + month
        );

        OkHttpUtils.post()
                .url(UrlUtil.getMonthDayHistory())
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
                        // On a network failure only a toast is shown; the list keeps whatever rows
                        // it already had.
                        LogUtil.e(TAG, "获取巡更信息失败:" + e.getMessage());
                        ToastAlone.show("获取巡更信息失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body skips all parsing, leaving the list and quota unchanged.
                        if (!TextUtils.isEmpty(response)) {
                            LogUtil.v(TAG, "  获取月巡更记录：" + response);
                            BaseDataBean<XfxgHistory> data = null;
                            Gson gson = new Gson();
                            Type cvbType = new TypeToken<BaseDataBean<XfxgHistory>>() {
                            }.getType();
                            // Malformed JSON is caught and leaves data null, which the next check
                            // treats the same as a result of "0".
                            try {
                                data = gson.fromJson(response, cvbType);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // A null bean or a result of "0" does nothing further: no toast is
                            // shown, and the rows and quota stay as they were.
                            if (data == null || "0".equals(data.getResult())) {

                            } else {
                                XfxgHistory xfxgHistory = data.getData();
                                if (xfxgHistory != null) {
                                    // type defaults to 0, so if no entry in qyxzList matches the
                                    // shop's qyxz id, the shop is treated as type 0 and needs two
                                    // patrols a week.
                                    int type = 0;
                                    int myQyxz = xfxgHistory.getQyxz();
                                    List<Qyxz> qyxzList = xfxgHistory.getQyxzList();
                                    if(qyxzList!=null&&qyxzList.size()>0){
                                        // The loop does not stop at the first match; if several
                                        // entries share the id, the type of the last one wins.
                                        for (Qyxz qyxz:qyxzList) {
                                            if(myQyxz==qyxz.getId()){
                                                type=qyxz.getType();
                                                LogUtil.v(TAG,"企业性质为："+qyxz);
                                            }
                                        }
                                    }

                                    // Type 0 requires 2 patrol days per week and type 1 requires
                                    // 1. Any other type leaves REQUIRE_TIME as it was, which is 0
                                    // on the first load, so every week then shows green because
                                    // any count is >= 0.
                                    if(type==0){
                                        REQUIRE_TIME=2;
                                    }else if(type==1){
                                        REQUIRE_TIME=1;
                                    }else {
                                        LogUtil.e("企业性质出错");
                                    }
                                    List<WeekHistory> list = xfxgHistory.getList();
                                    // setData runs after REQUIRE_TIME is set, so the redraw it
                                    // triggers colours the rows with the new quota; a null list is
                                    // ignored by setData.
                                    mAdapter.setData(list);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialogUtil.dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void setListener() {

        history_title.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        help_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgInfoW = help_img.getWidth();
                imgInfoH = help_img.getHeight();
                // Positions are cached after the first click; a measured x of exactly 0 looks the
                // same as unread, so in that case the position is read again on each click.
                if (imgInfoX == 0) {
                    int[] location = new int[2];
                    help_img.getLocationInWindow(location);
                    imgInfoX = location[0];
                    imgInfoY = location[1];
                }
                // textX and textY are only logged; the animation below uses the image position and
                // the screen size instead.
                if(textX==0){
                    int[] location = new int[2];
                    struc_text.getLocationInWindow(location);
                    textX = location[0];
                    textY = location[1];
                }
                LogUtil.v("cxm","tempX="+imgInfoX+",tempY="+imgInfoY
                        +"mBtnW="+imgInfoW+",mBtnH="+imgInfoH+",textX="+textX+",textY="+textY);
                // Both the overlay and the text must be made visible before animating, because the
                // closing animation leaves them INVISIBLE.
                lineLayout.setVisibility(View.VISIBLE);
                struc_text.setVisibility(View.VISIBLE);

                AnimatorSet set = new AnimatorSet();
                // The start X and Y centre the text over the help image, and the end X and Y
                // centre it on screen, using integer division. Example: an image at x 600 that is
                // 40 wide, text 400 wide and a screen 1080 wide give a start of 600-200+20 = 420
                // (text centre 620, the image centre) and an end of 540-200 = 340. The text grows
                // from 20% to full size and fades from half to full opacity.
                set.playTogether(
                        ObjectAnimator.ofFloat(struc_text,"X",new float[]{imgInfoX-struc_text.getWidth()/2+imgInfoW/2,mScreenW/2-struc_text.getWidth()/2}),
                        ObjectAnimator.ofFloat(struc_text,"Y",new float[]{imgInfoY-struc_text.getHeight()/2+imgInfoH/2,mScreenH/2-struc_text.getHeight()/2}),
                        ObjectAnimator.ofFloat(struc_text,"scaleX",new float[]{0.2F,1F}),
                        ObjectAnimator.ofFloat(struc_text,"scaleY",new float[]{0.2F,1F}),
                        ObjectAnimator.ofFloat(struc_text,"alpha",new float[]{0.5F,1F})
                        );
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.setDuration(ANIMOTION_DURATION).start();
                // This listener only logs; the panel stays open after the animation until the
                // overlay is tapped.
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        LogUtils.e("onAnimationStart,imgW="+struc_text.getWidth()+",imgH="+struc_text.getHeight());
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LogUtils.e("onAnimationEnd");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });

        // Tapping the overlay plays the opening animation in reverse, moving the text back toward
        // the help image.
        lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps once a previous close has already hidden the panel.
                if(struc_text.getVisibility()==View.INVISIBLE){
                    return;
                }
                AnimatorSet set = new AnimatorSet();
                // Uses the same coordinates as the opening animation with start and end swapped;
                // the text shrinks to 30%, not back to the 20% it opened from.
                set.playTogether(
                        ObjectAnimator.ofFloat(struc_text,"X",new float[]{mScreenW/2-struc_text.getWidth()/2,imgInfoX-struc_text.getWidth()/2+imgInfoW/2}),
                        ObjectAnimator.ofFloat(struc_text,"Y",new float[]{mScreenH/2-struc_text.getHeight()/2,imgInfoY-struc_text.getHeight()/2+imgInfoH/2}),
                        ObjectAnimator.ofFloat(struc_text,"scaleX",new float[]{1F,0.3F}),
                        ObjectAnimator.ofFloat(struc_text,"scaleY",new float[]{1F,0.3F}),
                        ObjectAnimator.ofFloat(struc_text,"alpha",new float[]{1F,0.5F})
                );
                set.setInterpolator(new AccelerateInterpolator());
                set.setDuration(ANIMOTION_DURATION).start();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        LogUtils.e("onAnimationStart---,imgW="+struc_text.getWidth()+",imgH="+struc_text.getHeight());
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LogUtils.e("onAnimationEnd---");
                        // Both views are hidden only when the animation ends, so the text stays
                        // visible while it shrinks; once INVISIBLE, the overlay stops taking taps
                        // until the help image is clicked again.
                        lineLayout.setVisibility(View.INVISIBLE);
                        struc_text.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    /**
     * Adapter over WeekHistory rows. Each row shows the week number, a green or red status bar
     * measured against REQUIRE_TIME, and the finished days as "M月D日" lines.
     */
    class XgHistoryAdapter extends BaseAdapter{

        private LayoutInflater mInFlater;
        private List<WeekHistory> weekHistories;
        public XgHistoryAdapter() {
            mInFlater = LayoutInflater.from(mContext);
            weekHistories = new ArrayList<WeekHistory>();
        }

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list do not change the rows; a null argument is ignored and keeps the current rows.
         */
        public void setData(List<WeekHistory> weekHistories){
            if(weekHistories!=null){
                this.weekHistories.clear();
                this.weekHistories.addAll(weekHistories);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return weekHistories == null?0:weekHistories.size();
        }

        @Override
        public Object getItem(int position) {
            return weekHistories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WeekHistory weekHistory = weekHistories.get(position);
            ViewHolder viewHolder;
            // Rows are inflated once and then reused; the ViewHolder stored as the tag avoids
            // repeated findViewById calls on recycled views.
            if(convertView==null){
                viewHolder = new ViewHolder();
                convertView = mInFlater.inflate(R.layout.xfxg_activity_history_week_item,null);
                viewHolder.ll_detail = (LinearLayout)convertView.findViewById(R.id.ll_detail);
                viewHolder.tv_week = (TextView)convertView.findViewById(R.id.tv_week);
                viewHolder.tv_day = (TextView)convertView.findViewById(R.id.tv_day);
                viewHolder.status_view = convertView.findViewById(R.id.status_view);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.tv_week.setText(weekHistory.getWeek_num());
            // date holds the week's finished days separated by commas; an empty or null value
            // gives zero days.
            String[] finishDayArr = new String[0];
            String finishDayStr = weekHistory.getDate();
            if(!TextUtils.isEmpty(finishDayStr)){
                 finishDayArr = finishDayStr.split(",");
            }
            // The count is the raw number of comma-separated pieces, including any that the loop
            // below skips. Example with REQUIRE_TIME 2: one date gives red, and two dates give
            // green.
            viewHolder.status_view.setBackgroundResource(finishDayArr.length >= REQUIRE_TIME ? R.drawable.wghmid_xungeng_statues_green : R.drawable.wghmid_xungeng_statues_red);

            if(finishDayArr.length>0){
                String finishStr = "";
                for (String str : finishDayArr) {
                    String oneDay = "";
                    // Pieces that are empty or contain no "-" are left out of the displayed text.
                    if(TextUtils.isEmpty(str) || !str.contains("-")){
                        continue;
                    }
                    String[] strs = str.split("-");
                    // Each piece is read as year-month-day, and a leading zero is dropped from the
                    // month and the day. So a month part "03" and a day part "07" give "3月7日",
                    // while "10" and "12" keep their digits because they do not start with 0.
                    oneDay = (strs[1].startsWith("0")?strs[1].replace("0",""):strs[1])+"月"+(strs[2].startsWith("0")?strs[2].replace("0",""):strs[2])+"日";
                    finishStr += oneDay+"\n";
                }
                // Removes the final newline so the text view does not end with a blank line.
                if(!TextUtils.isEmpty(finishStr) && finishStr.endsWith("\n")){
                    finishStr = finishStr.substring(0,finishStr.lastIndexOf("\n"));
                }
                viewHolder.tv_day.setText(finishStr);
                // The detail area shows whenever the split produced at least one piece, even if
                // every piece was skipped and the text is empty.
                viewHolder.ll_detail.setVisibility(View.VISIBLE);
            }else {
                // Weeks with no dates hide the detail area; visibility is set in both branches
                // because recycled views keep the state of their previous row.
                viewHolder.ll_detail.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder{
            TextView tv_week,tv_day;
            LinearLayout ll_detail;
            View status_view;
        }
    }
}
