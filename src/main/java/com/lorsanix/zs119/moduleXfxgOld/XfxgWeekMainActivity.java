/*
 * Shows the weekly fire-patrol checklist, with one row per patrol type that has local fire-data
 * records, each labelled 未绑定, 已完成 or 未完成. initData sets up the title, the help text and the
 * adapter, then calls getLocalWeekXfsj. That method groups records from XfsjDaoImpl by type and
 * pushes the rows into MidNewAdapter. Tapping a row opens XfxgTaskWeekActivity for that type,
 * unless an earlier day's patrol data is still cached and unsent; when that screen returns
 * RESULT_OK the list is rebuilt from the database. The help icon and the overlay behind the help
 * text share cached screen and icon coordinates, so the text grows out of the icon and shrinks
 * back into it.
 */
package com.lorsanix.zs119.moduleXfxgOld;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lidroid.xutils.util.LogUtils;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleXfxgOld.bean.DayWatchNewBean;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.PhoneUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 消防一体化-消防巡更（周巡更）
 * <p/>
 * 跳转到周巡更详情
 *
 */
public class XfxgWeekMainActivity extends ItotemBaseActivity {
    private TitleLayout wghmidnew_main_title;
    private ImageView history_btn;
    private ListView midnew_listview;
    /**
     * Icon resource per weekly type; index i must match Constant.XFSJ_TEPY_WEEK[i] and
     * types_week[i], because getLocalWeekXfsj reads all three with the same index.
     */
    private int[] icon_week;
    /**
     * Row titles from R.array.qyxx_xfsj_types_week, in the same order as icon_week.
     */
    private String[] types_week;
    private MidNewAdapter mMidNewAdapter;
    private ImageView help_img;
    private RelativeLayout lineLayout;
    private TextView struc_text, hint_text;
    private XfsjDaoImpl xfsjDao;
    /**
     * 屏幕高，宽
     */
    private int mScreenH;
    private int mScreenW;
    /**
     * Window position of struc_text, captured on the first help tap while still zero; it is only
     * written to the log.
     */
    private int textX, textY;
    /**
     * Window position and size of help_img; the open and close animations use them as the point
     * the help text grows from and shrinks back to.
     */
    private int imgInfoX, imgInfoY, imgInfoW, imgInfoH;
    /**
     * Length in milliseconds of both the open and the close animation of the help text.
     */
    private static final int ANIMOTION_DURATION = 500; // 动画执行时间

    @Override
    protected void initView() {
        setContentView(R.layout.xfxg_activity_week_main);
        wghmidnew_main_title = (TitleLayout) findViewById(R.id.wghmidnew_main_title);
        history_btn = (ImageView) findViewById(R.id.history_btn);
        midnew_listview = (ListView) findViewById(R.id.midnew_listview);
        help_img = (ImageView) findViewById(R.id.help_img);
        lineLayout = (RelativeLayout) findViewById(R.id.lineLayout);
        struc_text = (TextView) findViewById(R.id.struc_text);
        hint_text = (TextView) findViewById(R.id.hint_text);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void initData() {
        // Five icons, so Constant.XFSJ_TEPY_WEEK must list no more types than this array, or
        // icon_week[i] runs past its end once a sixth type has data.
        icon_week = new int[]{R.drawable.qyxx_xfsj_icon_anquanchukou, R.drawable.qyxx_xfsj_icon_shusantongdao, R.drawable.qyxx_xfsj_icon_zhishibiaozhi,
                R.drawable.qyxx_xfsj_icon_xiaohuoshuan, R.drawable.qyxx_xfsj_icon_miehuoqi};
        types_week = getResources().getStringArray(R.array.qyxx_xfsj_types_week);
        // Screen width and height in pixels, used as the centre target of the help animation.
        int[] screenWH = PhoneUtil.getScreenWH(this);
        mScreenW = screenWH[0];
        mScreenH = screenWH[1];
        wghmidnew_main_title.setTitleName(R.string.everyday_watch);
        wghmidnew_main_title.setLeft1Show(true);
        wghmidnew_main_title.setLeft1(R.drawable.selector_btn_back);

        struc_text.setText("\n　　“消防巡更”的周巡更内容，目前提供了共计五个类型的巡更内容。每周类型的巡更位置数量都与“企业信息”中的消防数据精准匹配。如需对巡更位置进行修改，需在“企业信息”的消防数据当中进行。"
                + "\n\n　　当某项巡更内容显示“未完成”，表示需要对该巡更位置开展巡查。"
                + "\n\n　　当某项巡更内容显示“已完成”，表示该项目当前的巡更任务已完成。\n");


        // Header text for the list: today's year, month and day joined with 年, 月 and 日, followed
        // by 任务.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String cu_date = format.format(new Date());
        hint_text.setText(cu_date + "任务");
        mMidNewAdapter = new MidNewAdapter();
        midnew_listview.setAdapter(mMidNewAdapter);

        // The DAO must exist before getLocalWeekXfsj runs, and the adapter above must already be
        // attached, because the load ends by pushing rows into it.
        xfsjDao = new XfsjDaoImpl();
        getLocalWeekXfsj();
    }


    /**
     * 从本地数据库中获取周巡更数据
     */
    private void getLocalWeekXfsj() {
        // Today's date string from DateUtil; a record counts as done only when its is_finish field
        // equals this exact string, so a finish from an earlier day reads as unfinished.
        String today = DateUtil.getCuDate();
        LogUtil.v(TAG, "从本地数据库获取周巡更状态");
        ArrayList<DayWatchNewBean> mWeekBeans = new ArrayList<>();
        // Types with no records get no row, so the list may hold fewer rows than there are weekly
        // types, and a row's position need not equal the type index.
        for (int i = 0; i < Constant.XFSJ_TEPY_WEEK.length; i++) {
            int type = Constant.XFSJ_TEPY_WEEK[i];
            ArrayList<XfsjBean> xfsjs = xfsjDao.findByCondition("type = ? ", new String[]{type + ""}, null);
            LogUtil.i(TAG, "获取类型" + type + "的消防数据：" + xfsjs);
            if (!xfsjs.isEmpty()) {
//                组装该类型的巡更条目
                DayWatchNewBean newBean = new DayWatchNewBean();
                newBean.setType(type);
                // -2 marks a status not yet decided; because the record list is non-empty, the
                // loop below always ends with 0, 1 or 2.
                newBean.setStatus(-2);
                newBean.setPicId(icon_week[i]);
                newBean.setResTitle(types_week[i]);

                int size = xfsjs.size();
                for (int j = 0; j < size; j++) {
                    XfsjBean infoBean = xfsjs.get(j);
                    String qrCode = infoBean.getQRCode();
                    String is_finish = infoBean.getIs_finish();
                    // Each record is one patrol position; one without a QR code is unbound, is
                    // counted as unfinished and sets status 0.
                    if (TextUtils.isEmpty(qrCode)) {
                        // 未绑定
                        newBean.setStatus(0);
                        newBean.setUnfinishChildCount(newBean.getUnfinishChildCount() + 1);
                    } else {
                        if (today.equals(is_finish)) {
                            // 已完成，仅在尚未设置状态时生效
                            if (newBean.getStatus() == -2) {
                                newBean.setStatus(1);
                            }
                        } else {
                            // 未完成
                            newBean.setStatus(2);
                            newBean.setUnfinishChildCount(newBean.getUnfinishChildCount() + 1);
                        }
                    }
                }
                mWeekBeans.add(newBean);
            }
        }

        // Replaces the adapter's list with the new rows and redraws it; an empty list clears the
        // screen.
        mMidNewAdapter.updateData(mWeekBeans);
    }


    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the activity that started this one, the same as the back button in
        // the title.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void setListener() {
        wghmidnew_main_title.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        midnew_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cached patrol date and info from wghmidSpUtil decide whether a new patrol may
                // start.
                String cacheDate = wghmidSpUtil.getXGCacheDate();
                String cacheInfo = wghmidSpUtil.getXGCacheInfo();
                String cuDate = DateUtil.getCuDate();
                // Blocks entry when cached patrol info exists and its date is not today, which
                // means an earlier patrol was left unsubmitted; cached data dated today does not
                // block.
                if (!cuDate.equals(cacheDate) && !TextUtils.isEmpty(cacheInfo)) {
                    ToastAlone.show("您有巡更数据未提交，请提交后再巡更");
                } else {
                    DayWatchNewBean item = mMidNewAdapter.getItem(position);
                    int status = item.getStatus();
//                    启动周巡更列表界面-XfxgTaskWeekActivity
                    switch (status) {
                        case -1:
                            ToastAlone.show("无消防数据，请填充后进入");
                            break;
                        case 0://未绑定
                        case 1://已完成
                        case 2://未完成
                            Intent intent = new Intent(mContext, XfxgTaskWeekActivity.class);
                            intent.putExtra("typeId", item.getType());
                            // Request code 1; onActivityResult below reloads on RESULT_OK whatever
                            // the request code.
                            startActivityForResult(intent, 1);
                            break;
                    }
                }
            }
        });

        history_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                启动消防巡更历史记录界面
                Intent itent = new Intent(mContext, XfxgHistoryActivity.class);
                // Tells XfxgHistoryActivity that it was opened from this main screen.
                itent.putExtra("isFromMain", true);
                startActivity(itent);
            }
        });

        help_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Width and height are read on every tap, because the view has been laid out by
                // the time the user can tap it.
                imgInfoW = help_img.getWidth();
                imgInfoH = help_img.getHeight();
                // Coordinates are read only while still zero, so on the first tap, and the close
                // animation reuses them; an icon sitting at window x 0 would be read again on
                // every tap.
                if (imgInfoX == 0) {
                    int[] location = new int[2];
                    help_img.getLocationInWindow(location); //获取控件在当前窗口内的绝对坐标
                    imgInfoX = location[0];
                    imgInfoY = location[1];
                }
                if (textX == 0) {
                    int[] locationText = new int[2];
                    struc_text.getLocationInWindow(locationText); //获取控件在当前窗口内的绝对坐标
                    textX = locationText[0];
                    textY = locationText[1];
                }
                LogUtil.v("cxm", "tempX=" + imgInfoX + ",tempY=" + imgInfoY + "mBtnW=" + imgInfoW
                        + ",mBtnH=" + imgInfoH + ",textX=" + textX + ",textY=" + textY);
                lineLayout.setVisibility(View.VISIBLE);
                struc_text.setVisibility(View.VISIBLE);
                AnimatorSet animatorSet = new AnimatorSet();
                // X and Y start where the text's centre lies on the icon's centre and end at the
                // screen centre. With a text width of 600, icon x of 900 and icon width of 100, X
                // goes from 900 − 300 + 50 = 650 to 1080 / 2 − 300 = 240 on a 1080-wide screen.
                // Scale and alpha grow at the same time.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(struc_text,
                                "X",
                                imgInfoX - struc_text.getWidth() / 2 + imgInfoW / 2,
                                mScreenW / 2 - struc_text.getWidth() / 2),
                        ObjectAnimator.ofFloat(struc_text,
                                "Y",
                                imgInfoY - struc_text.getHeight() / 2 + imgInfoH / 2,
                                mScreenH / 2 - struc_text.getHeight() / 2),
                        ObjectAnimator.ofFloat(struc_text,
                                "scaleX", 0.2f, 1f),
                        ObjectAnimator.ofFloat(struc_text,
                                "scaleY", 0.2f, 1f),
                        ObjectAnimator.ofFloat(struc_text,
                                "alpha", 0.5f, 1f));
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.setDuration(ANIMOTION_DURATION).start();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        LogUtils.e("onAnimationStart,imgW=" + struc_text.getWidth() + ",imgH=" + struc_text.getHeight());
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

        lineLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs the reverse animation only while the text is showing, so taps on the hidden
                // overlay do nothing.
                if (struc_text.getVisibility() != View.INVISIBLE) { //状态为显示
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Mirrors the open animation, moving from the screen centre back to the icon
                    // while shrinking to 0.3 and fading to 0.5 on an accelerating curve.
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(struc_text,
                                    "X",
                                    mScreenW / 2 - struc_text.getWidth() / 2,
                                    imgInfoX - struc_text.getWidth() / 2 + imgInfoW / 2),
                            ObjectAnimator.ofFloat(struc_text,
                                    "Y",
                                    mScreenH / 2 - struc_text.getHeight() / 2,
                                    imgInfoY - struc_text.getHeight() / 2 + imgInfoH / 2),
                            ObjectAnimator.ofFloat(struc_text,
                                    "scaleX", 1f, 0.3f),
                            ObjectAnimator.ofFloat(struc_text,
                                    "scaleY", 1f, 0.3f),
                            ObjectAnimator.ofFloat(struc_text,
                                    "alpha", 1f, 0.5f));
                    animatorSet.setInterpolator(new AccelerateInterpolator());
                    animatorSet.setDuration(ANIMOTION_DURATION).start();
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            LogUtils.e("onAnimationStart---,imgW=" + struc_text.getWidth() + ",imgH=" + struc_text.getHeight());
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            LogUtils.e("onAnimationEnd---");
                            // Both views are hidden only after the motion ends, so the shrink
                            // stays visible; the next help tap makes them visible again.
                            lineLayout.setVisibility(View.INVISIBLE); //动画结束背景就设置成隐藏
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
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the rows from the database so that status changes made in the task list show up
        // here.
        if (resultCode == RESULT_OK) {
            getLocalWeekXfsj();
        }
    }


    /**
     * Row adapter over DayWatchNewBean; it keeps its own list, which only updateData replaces.
     */
    class MidNewAdapter extends BaseAdapter {
        private ArrayList<DayWatchNewBean> beans;
        private LayoutInflater inflater;

        public MidNewAdapter() {
            this.inflater = LayoutInflater.from(mContext);
            beans = new ArrayList<>();
        }

        /**
         * A null list keeps the current rows but still redraws; any other list, including an empty
         * one, replaces them.
         */
        public void updateData(ArrayList<DayWatchNewBean> newbeans) {
            if (newbeans != null) {
                beans.clear();
                beans.addAll(newbeans);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public DayWatchNewBean getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // On first use, inflates a row and caches its three views in a ViewHolder tag;
            // recycled rows reuse that tag instead of looking the views up again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.xfxg_activity_main_item, null);
                viewHolder.midnew_icon = (ImageView) convertView
                        .findViewById(R.id.midnew_icon);
                viewHolder.midnew_title = (TextView) convertView
                        .findViewById(R.id.midnew_title);
                viewHolder.midnew_status = (TextView) convertView
                        .findViewById(R.id.midnew_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DayWatchNewBean item = getItem(position);
            LogUtil.w("cxm", position + "---" + item.toString());
            viewHolder.midnew_icon.setImageResource(item.getPicId());
            viewHolder.midnew_title.setText(item.getResTitle());
            int textColor = 0;
            String status_str = "";
            int status = item.getStatus();
            // Maps the status set by getLocalWeekXfsj to its label and colour resource; -1 shows 无
            // in grey.
            switch (status) {
                case -1:
                    status_str = "无";
                    textColor = R.color.color_gray;
                    break;
                case 0://未绑定
                    status_str = "未绑定";
                    textColor = R.color.wghnew_weibangding;
                    break;
                case 1://已完成
                    status_str = "已完成";
                    textColor = R.color.wghnew_yiwancheng;
                    break;

                case 2://未完成
                    status_str = "未完成";
                    textColor = R.color.wghnew_weiwancheng;
                    break;
            }
            viewHolder.midnew_status.setText(status_str);
            // getColor turns the chosen resource id into the actual colour value for the status
            // text.
            viewHolder.midnew_status.setTextColor(getResources().getColor(textColor));
            return convertView;
        }

        class ViewHolder {
            ImageView midnew_icon;
            TextView midnew_title;
            TextView midnew_status;
        }
    }
}
