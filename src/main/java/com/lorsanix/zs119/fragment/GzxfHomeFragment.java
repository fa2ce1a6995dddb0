/*
 * Runs the app's home screen: it shows a looping image carousel, a chain of push-message dialogs,
 * red-dot badges on the module tiles, and click handlers that decide whether each tile may open
 * its module. Carousel data comes from a city-based request and goes into mNewsBeans, and
 * InitViewPager sorts it and builds size + 2 pages so that the pager can wrap past either end.
 * autoHandler, the touch listener and onPageSelected share tempPosition to keep auto-advance in
 * step with swipes. Badge visibility and the assessment gate come from the cached redHint, and
 * getFirstPage refreshes it on every resume, after a logout and after a login. The tile handlers
 * check login, any forced update, then cached preferences, company info and local fire-data
 * records, in that order, before starting an activity or showing a message from showMessageDialog.
 */
package com.lorsanix.zs119.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.LorsaNixApp;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.activity.login.LoginActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.bean.NewsBean;
import com.lorsanix.zs119.bean.NewsBeanData;
import com.lorsanix.zs119.bean.VersionDetialInfo;
import com.lorsanix.zs119.moduleQygl.QyglMainActivity;
import com.lorsanix.zs119.moduleQygl.bean.Company;
import com.lorsanix.zs119.moduleQygl.bean.CompanyInfo;
import com.lorsanix.zs119.moduleQygl.bean.DianpuBsInfoBean;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleQygl.utils.CompanyUtil;
import com.lorsanix.zs119.moduleQyxfpx.XfpxSafeClassroomActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfpxWebActivity;
import com.lorsanix.zs119.moduleXfpg.XgpgActivity;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgHome;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjJiduFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjMonthFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjWeekFinish;
import com.lorsanix.zs119.moduleXfzx.XfzxMainActivity;
import com.lorsanix.zs119.moduleYhkp.YhkpHelpActivity;
import com.lorsanix.zs119.moduleYhkp.YhkpTypeActivity;
import com.lorsanix.zs119.util.NetUtils;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.HomeHeaderView;
import com.lorsanix.zs119.view.PushDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Also listens to its own carousel's page changes, so that the fake first and last pages can jump
 * back to their real pages.
 */
public class GzxfHomeFragment extends ItotemBaseFragment implements
        ViewPager.OnPageChangeListener {

    private IndexActivity mIndexActivity;
    private View rootView;

    private TextView tv_login;
    private TextView tv_title;    // 注销按钮和标题
    private TextView tv_xfxg_name;  //主页消防巡更的名称
    private LinearLayout ll_dot;
    private ViewPager index_viewpager;

    private ImageView iv_qygl;
    private RelativeLayout rl_qygl; // 我的店铺
    private ImageView iv_xfxg;
    private RelativeLayout rl_xfxg; //消防巡更
    private ImageView iv_qyxfpx;
    private RelativeLayout rl_qyxfpx; //安全课堂
    private ImageView iv_xfpg;
    private RelativeLayout rl_xfpg; //消防评估
    private RelativeLayout rl_yhkp;//隐患扣分需求
    private ImageView iv_yhkp;
    private RelativeLayout rl_xfzx; //消防资讯
    private ImageView iv_xfzx;
    private RelativeLayout rl_aqxt; //安全测试
    private ImageView iv_aqxt;

    /**
     * Carousel items as last loaded from the server, or null before the first successful load.
     * InitViewPager sorts this same list in place, so onPageSelected indexes items in sorted
     * order.
     */
    private ArrayList<NewsBeanData> mNewsBeans = null;

    /**
     * Adapter position of the real item in view, from 1 to mNewsBeans.size(). Pages 0 and size + 1
     * are the wrap pages around it.
     */
    private int tempPosition = 1;// 自动轮播的当前位置

    /**
     * What autoHandler handles, and the delay in milliseconds between automatic page changes.
     */
    private final static int AUTO_CHANGE_PAGER = 10;// 自动切换pager
    private final static int TIME_PAGER = 3000; // 切换时间

    /**
     * num is the number of push messages in the current list. currentNum is the index of the next
     * one to show. It starts at 0 and only grows, and showPushDialog's click handler uses both.
     */
    private int num;
    private int currentNum=0;

    private DisplayImageOptions options;

    /**
     * Each AUTO_CHANGE_PAGER message moves the carousel one page forward and posts the next
     * message, so a single pending message keeps the loop going until onPause or a drag removes
     * it.
     */
    private Handler autoHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_CHANGE_PAGER:
                    tempPosition++;
                    if (mNewsBeans != null) {
                        int size = mNewsBeans.size();
                        if (tempPosition > size) {
                        }
                    }
                    // With 3 items the pages are 0..4. When tempPosition reaches 4, the wrap page,
                    // onPageSelected jumps back to page 1 without animation and resets
                    // tempPosition to 1.
                    index_viewpager.setCurrentItem(tempPosition, true);
                    // Posting again from inside the handler is what repeats the advance every
                    // TIME_PAGER milliseconds.
                    autoHandler.sendEmptyMessageDelayed(AUTO_CHANGE_PAGER,
                            TIME_PAGER);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One HomeHeaderView per adapter page, including the two wrap pages, so it holds
     * mNewsBeans.size() + 2 views once built.
     */
    private ArrayList<HomeHeaderView> mListViews;

    /**
     * Local store of fire-data records. goToNextActivity reads all of them to check for QR codes,
     * and logout deletes all of them.
     */
    private XfsjDaoImpl xfsjDao;

    /**
     * Latest badge and gate flags from the server. It is null while logged out, and
     * goToNextActivity's assessment branch uses null to mean the flags must be fetched first.
     */
    private RedHint redHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without a parent, and every view field is looked up from this root.
        rootView = inflater.inflate(R.layout.gzxf_home_fragment_layout, null, false);
        // initView has to run right after inflation, because every later step in this method and
        // the listeners use the view fields it fills.
        initView();
        // The carousel starts on page 1, the first real item, since page 0 is the wrap page.
        tempPosition = 1;
        //添加字体加粗
        TextPaint tp = tv_title.getPaint();
        tp.setFakeBoldText(true);


        //      设置右侧红点图标
        iv_qygl.setImageResource(R.drawable.icon_main_redhint_unfinish);
        iv_xfxg.setImageResource(R.drawable.icon_main_redhint_unfinish);
        iv_xfpg.setImageResource(R.drawable.icon_main_redhint_unfinish);
        iv_yhkp.setImageResource(R.drawable.icon_main_redhint_unfinish);
        iv_xfzx.setImageResource(R.drawable.icon_main_redhint_unfinish);
        iv_aqxt.setImageResource(R.drawable.icon_main_redhint_unfinish);
        iv_qyxfpx.setImageResource(R.drawable.icon_main_redhint_unfinish);

        // Carousel images are cached on disk, and big_pic_default stands in while an image loads,
        // when its URI is empty and when loading fails.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .showImageForEmptyUri(R.drawable.big_pic_default)
                .showImageOnFail(R.drawable.big_pic_default)
                .showStubImage(R.drawable.big_pic_default).build();

        xfsjDao = new XfsjDaoImpl();

        // The carousel is requested once for each created view, while onResume only restarts
        // auto-advance over data already loaded.
        getIsPostion();

        return rootView;
    }

    @Override
    public void onPause() {
        // Stops auto-advance while the fragment is not visible. onResume starts it again once the
        // carousel has loaded.
        autoHandler.removeMessages(AUTO_CHANGE_PAGER);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void initView() {
        tv_login = (TextView) rootView.findViewById(R.id.tv_login);

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);

        index_viewpager = (ViewPager) rootView
                .findViewById(R.id.index_viewpager);
        ll_dot = (LinearLayout) rootView.findViewById(R.id.ll_dot);
        iv_xfzx = (ImageView) rootView.findViewById(R.id.iv_xfzx);
        rl_xfzx = (RelativeLayout) rootView.findViewById(R.id.rl_xfzx);
        iv_aqxt = (ImageView) rootView.findViewById(R.id.iv_aqxt);
        rl_aqxt = (RelativeLayout) rootView.findViewById(R.id.rl_aqxt);

        iv_qygl = (ImageView) rootView.findViewById(R.id.iv_qygl);
        rl_qygl = (RelativeLayout) rootView.findViewById(R.id.rl_qygl);
        iv_xfxg = (ImageView) rootView.findViewById(R.id.iv_xfxg);
        rl_xfxg = (RelativeLayout) rootView.findViewById(R.id.rl_xfxg);

        iv_qyxfpx = (ImageView) rootView.findViewById(R.id.iv_qyxfpx);
        rl_qyxfpx = (RelativeLayout) rootView.findViewById(R.id.rl_qyxfpx);

        iv_xfpg = (ImageView) rootView.findViewById(R.id.iv_xfpg);//消防评估
        rl_xfpg = (RelativeLayout) rootView.findViewById(R.id.rl_xfpg);
        rl_yhkp = (RelativeLayout) rootView.findViewById(R.id.rl_yhkp);//隐患扣分需求
        iv_yhkp = (ImageView) rootView.findViewById(R.id.iv_yhkp);

        tv_xfxg_name=(TextView)rootView.findViewById(R.id.tv_xfxg_name);
    }

    @Override
    protected void initData() {
        //获取推送的信息列表
        initDialog();
    }

    /**
     * Posts the stored user id to the push-info URL. A progress dialog is shown before the request
     * and dismissed on error and in onAfter. Only a fully successful reply reaches showPushDialog.
     */
    private void initDialog(){
        Map<String, String> params = new HashMap<>();
        params.put("userId", spUtil.getUserId());
        LogUtil.v(TAG, "获取首页推送信息：" + UrlUtil.getHomePushInfo()+"&userId="+spUtil.getUserId());
        OkHttpUtils.post().url(UrlUtil.getHomePushInfo()).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG,"获取首页推送消息失败:"+e.getMessage());
                dialogUtil.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    PushBean pushBean = null;
                    try {
                        // Malformed JSON is caught and leaves pushBean null, which is logged and
                        // ends the callback quietly.
                        pushBean = gson.fromJson(response,PushBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (pushBean == null) {
                        LogUtil.e(TAG,"获取首页推送消息失败");
                        return;
                    }
                    int result = pushBean.getResult();
                    int code = pushBean.getCode();
                    // Success needs result 1, code 200 and a data object. Anything else is logged
                    // and nothing is shown.
                    if ( 1== result && 200 == code && pushBean.getData() != null ){
                        LogUtil.e(TAG,"获取首页推送消息成功==response=="+response);
                        List<PushBean.DataBean.ListBean> list = pushBean.getData().getList();
                        // Gson builds a List field as an ArrayList by default, which is what this
                        // cast relies on.
                        showPushDialog((ArrayList<PushBean.DataBean.ListBean>) list);
                    }else {
                        LogUtil.e(TAG,"获取首页推送消息失败");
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

    /**
     *
     * 推送消息的对话框
     *
     */
    private void showPushDialog(ArrayList<PushBean.DataBean.ListBean> infoList) {
        PushDialog pushDialog = new PushDialog(mContext);
        if (infoList != null) {
            // num is fixed for this list, while currentNum carries on from any earlier call.
            num = infoList.size();
            if (currentNum < num) {
                pushDialog.setDialog("来自掌上119的消息", infoList.get(currentNum).getContent(), false,"","下一条");
                // currentNum now points at the message the first click will show.
                currentNum++;
                pushDialog.setOneListener(v -> {
                    // With 1 message, currentNum is 1 at the first click, so neither of the first
                    // two tests holds and the click goes straight to marking as read.
                    if (currentNum < num - 1){
                        pushDialog.setDialog("来自掌上119的消息", infoList.get(currentNum).getContent(), false, "", "下一条");
                    } else if (currentNum == num - 1){
                        pushDialog.setDialog("来自掌上119的消息", infoList.get(currentNum).getContent(), false, "", "我知道了");
                    } else {
                        setPushInfoReaded();
                        pushDialog.cancel();
                    }
                    // Moves on after every click, including the last one, so each later click sees
                    // the new index.
                    currentNum++;
                });
                pushDialog.show();
            }
        }
    }

    /**
     * 设置推送列表的状态已读
     */
    private void setPushInfoReaded() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", spUtil.getUserId());
        LogUtil.v(TAG, "获取首页推送已读信息：" + UrlUtil.getHomePushReaded()+"&userId="+spUtil.getUserId());
        OkHttpUtils.post().url(UrlUtil.getHomePushReaded()).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG,"获取首页推送已读失败:"+e.getMessage());
                dialogUtil.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                Logger.json(response);
                if (!TextUtils.isEmpty(response)) {
                    LogUtil.e(TAG,"设置消息推送已读=="+"response=="+response);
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
        // A drag stops auto-advance, and lifting the finger or cancelling starts it again after
        // TIME_PAGER, in place of any advance still pending. Returning false keeps ViewPager's
        // own swipe handling.
        index_viewpager.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    autoHandler.removeMessages(AUTO_CHANGE_PAGER);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    autoHandler.removeMessages(AUTO_CHANGE_PAGER);
                    autoHandler.sendEmptyMessageDelayed(AUTO_CHANGE_PAGER,
                            TIME_PAGER);
                    break;
            }
            return false;
        });

        // A logged-in user is asked to confirm logout. A logged-out user is sent to LoginActivity
        // with request code 100, whose result the host activity receives.
        tv_login.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(spUtil.getUserId())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("注销登录")
                        .setMessage("是否确认注销登录？")
                        .setPositiveButton("注销", (dialog, which) -> {
                            // Logout clears the user id, the registered phone, the single-login
                            // flag and all grid data before the UI is reset.
                            spUtil.setUserId("");
                            spUtil.setRegisterPhone("");
                            spUtil.setSingleLogin("");
                            wghmidSpUtil.clearWgh();
                            ToastAlone.show("注销成功");
                            tv_login.setText("登录");
                            spUtil.setIsUploadBaiduUserIdScuccess(false);
                            // The host activity is cast to IndexActivity, so this fragment has to
                            // sit inside that activity.
                            mIndexActivity = (IndexActivity) getActivity();
                            //退出个人中心的数据填充
                            mIndexActivity.resetPersonMsg();
                            //清空本地存储的消防数据
                            xfsjDao.deleteAll();
                            try {
                                // With the user id now empty, getFirstPage hides every badge and
                                // sets redHint to null.
                                getFirstPage(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                builder.create().show();
            } else {
                getActivity().startActivityForResult(new Intent(mContext, LoginActivity.class), 100);
            }
        });

        rl_xfzx.setOnClickListener(v -> {//消防资讯
            startActivity(new Intent(getActivity(), XfzxMainActivity.class));
        });

        //隐患扣分需求
        rl_yhkp.setOnClickListener(v -> {
            // Only the exact text "true" in the stored flag opens the hazard type screen. Any
            // other value, null included, opens the help screen with from = 0.
            if("true".equals(spUtil.getYhkpHelp1())){
                startActivity(new Intent(getActivity(),YhkpTypeActivity.class));
            }else{
                Intent itent = new Intent();
                itent.putExtra("from", 0);
                itent.setClass(mContext,YhkpHelpActivity.class);
                mContext.startActivity(itent);
            }
        });

        // The safety-test and training tiles both pass isWenta = true, to different activities.
        rl_aqxt.setOnClickListener(v -> {
            Intent intent = new Intent(mContext,XfpxSafeClassroomActivity.class);
            intent.putExtra("isWenta", true);
            startActivity(intent);
        });

        // Entry code 1 is company management, 2 is fire patrol and 3 is fire assessment, all gated
        // in checkInfo.
        rl_qygl.setOnClickListener(v -> {//企业录入

            checkInfo(1);
        });

        rl_xfxg.setOnClickListener(v -> {
            checkInfo(2);
        });


        rl_qyxfpx.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, XfpxWebActivity.class);
            intent.putExtra("isWenta", true);
            startActivity(intent);
        });

        rl_xfpg.setOnClickListener(v -> {
            checkInfo(3);

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-advance restarts only once the carousel has items and an adapter. Pending messages
        // are removed first so that two loops never run at once.
        if (mNewsBeans != null && !mNewsBeans.isEmpty() && index_viewpager.getAdapter() != null) {
            autoHandler.removeMessages(AUTO_CHANGE_PAGER);
            autoHandler.sendEmptyMessageDelayed(AUTO_CHANGE_PAGER, TIME_PAGER);
        }
        //更新店铺信息
        getDianpuBaseInfo();
        if (!TextUtils.isEmpty(spUtil.getUserId())) {
            tv_login.setText("注销");
        } else {
            tv_login.setText("登录");
        }
        LogUtil.v(TAG, "首页显示");
        try {
            // Refreshes the badges. A false argument means only the badges change and no
            // assessment screen is opened.
            getFirstPage(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Permission "4" renames the patrol tile to "巡更管理". An empty or any other permission keeps
        // "消防巡更".
        String permission=wghmidSpUtil.getUserPermission();
        LogUtil.e(TAG,"homeFragment中的permission==="+permission);
        if (TextUtils.isEmpty(permission) || "".equals(permission)){
            tv_xfxg_name.setText("消防巡更");
        }else {
            if ("4".equals(permission)){
                tv_xfxg_name.setText("巡更管理");
            }else {
                tv_xfxg_name.setText("消防巡更");
            }
        }
    }

    /**
     * 获取首页图片
     */
    private void getIsPostion() {
        Map<String, String> params = new HashMap<>();
        params.put("addr", spUtil.getChoiceCity());
        LogUtil.v(TAG, "获取首页新闻轮转图：" + UrlUtil.getHomePostion()+"&addr="+spUtil.getChoiceCity());
        OkHttpUtils.post().url(UrlUtil.getHomePostion())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialogUtil.setDialogText("请稍后...");
                        dialogUtil.dismissProgressDialog();
                        dialogUtil.showProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                        ToastAlone.show(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.json(response);
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            NewsBean result = null;
                            Type cvbType = new TypeToken<NewsBean>() {
                            }.getType();
                            try {
                                result = gson.fromJson(response, cvbType);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // Any result other than the string "0" counts as success, and a reply
                            // that fails to parse shows the loading-failure toast.
                            if (result != null && !"0".equals(result.getResult())) {
                                ArrayList<NewsBeanData> newsBeans = result.getData();
                                if (newsBeans != null) {
                                    // mNewsBeans is set before the pager is built because
                                    // onPageSelected reads it as soon as pages are selected.
                                    mNewsBeans = newsBeans;
                                    try {
                                        InitViewPager(newsBeans);
                                        addPaiDotView(newsBeans.size());
                                        setCurrentDot(0);
                                        // An empty list leaves auto-advance off, so the carousel
                                        // stays still.
                                        if (!newsBeans.isEmpty()) {
                                            autoHandler.sendEmptyMessageDelayed(
                                                    AUTO_CHANGE_PAGER, TIME_PAGER);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                ToastAlone.show(R.string.loading_fail);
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

    /**
     * 添加顶部轮播图的指示点
     */
    private void addPaiDotView(int len) {
        ll_dot.removeAllViews();
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lyp.setMargins(6, 0, 6, 0);
        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(lyp);
            imageView.setImageResource(R.drawable.pager_selector_dot);
            ll_dot.addView(imageView);
        }
    }

    /**
     * 设置顶部轮播图的当前指示点
     */
    private void setCurrentDot(int position) {
        int length = ll_dot.getChildCount();
        for (int i = 0; i < length; i++) {
            ImageView imageView = (ImageView) ll_dot.getChildAt(i);
            if (i == position) {
                imageView.setEnabled(false);
            } else {
                imageView.setEnabled(true);
            }
        }
    }

    /**
     * 用于首页的viewpager
     */
    private void InitViewPager(ArrayList<NewsBeanData> newsBeans) {
        mListViews = new ArrayList<HomeHeaderView>();
        // Orders by listorder descending and breaks ties by createtime descending. Items with an
        // integer listorder come before the rest, which createtime alone orders.
        Collections.sort(newsBeans, new Comparator<NewsBeanData>() {
            @Override
            public int compare(NewsBeanData lhs, NewsBeanData rhs) {
                Integer lhs_order = null;
                Integer rhs_order = null;
                try {
                    lhs_order = Integer.parseInt(lhs.listorder);
                } catch (Exception e) {
                }
                try {
                    rhs_order = Integer.parseInt(rhs.listorder);
                } catch (Exception e) {
                }
                // Listorders "5" and "3" give -1, so 5 comes first. With "a" and "3" only the
                // right side parses, so the result is 1 and the parsed one comes first.
                if (lhs_order != null && rhs_order != null && lhs_order.intValue() != rhs_order.intValue()) {
                    return lhs_order > rhs_order ? -1 : 1;
                } else if ((lhs_order == null) != (rhs_order == null)) {
                    return lhs_order != null ? -1 : 1;
                } else {
                    // A createtime that does not parse as a long throws out of the sort, into
                    // getIsPostion's catch, before any page is built.
                    return Long.parseLong(lhs.createtime) > Long
                            .parseLong(rhs.createtime) ? -1 : 1;
                }
            }
        });
        // With 3 items this makes 5 pages: a wrap page, the 3 real pages and another wrap page.
        int length = newsBeans.size() + 2;
        for (int i = 0; i < length; i++) {

            // Each page view shares the fragment's imageLoader and the options built in
            // onCreateView.
            HomeHeaderView headerView = new HomeHeaderView(mContext,
                    imageLoader, options);
            mListViews.add(headerView);
        }

        if (newsBeans != null) {
            index_viewpager.setAdapter(new HomePagerAdapter(newsBeans));
        }
        // Registers this fragment as the listener, so onPageSelected handles data binding and wrap
        // jumps.
        index_viewpager.setOnPageChangeListener(GzxfHomeFragment.this);
        if (!newsBeans.isEmpty()) {
            // Starts on the first real item. With no items, no page is selected.
            index_viewpager.setCurrentItem(1);
        }
    }

    /**
     * Serves the prebuilt views in mListViews, so the page count is always mListViews.size() and a
     * page's content is bound by onPageSelected.
     */
    public class HomePagerAdapter extends PagerAdapter {
        private ArrayList<NewsBeanData> tPictures = new ArrayList<NewsBeanData>();

        public void addData(ArrayList<NewsBeanData> pics) {
            tPictures.clear();
            tPictures.addAll(pics);
            notifyDataSetChanged();
        }

        public HomePagerAdapter(ArrayList<NewsBeanData> newsBeans) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            container.addView(mListViews.get(position));
            return mListViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // For any position the pager hands in, the modulo leaves it unchanged, since positions
            // stay below the list size.
            HomeHeaderView hView = mListViews.get(position
                    % mListViews.size());
            container.removeView(hView);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (HomeHeaderView) object;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (!mNewsBeans.isEmpty()) {
            // Page 0 mirrors the last item and the final page mirrors the first, so a swipe past
            // either end shows the expected image before the jump.
            if (position == 0) {
                mListViews.get(position).setBeanData(
                        mNewsBeans.get(mNewsBeans.size() - 1));
            } else if (position == mListViews.size() - 1) {
                mListViews.get(position).setBeanData(mNewsBeans.get(0));
            } else {
                mListViews.get(position).setBeanData(
                        mNewsBeans.get(position - 1));
            }
            // Only the wrap pages change the index: 0 becomes size, and size + 1 becomes 1. Real
            // pages keep their own position.
            int pageIndex = position;
            if (position == 0) {
                pageIndex = mNewsBeans.size();
            } else if (position == mNewsBeans.size() + 1) {
                pageIndex = 1;
            }
            setCurrentDot(pageIndex - 1);
            // Keeping tempPosition in sync makes the next automatic advance go on from the page
            // the user left.
            tempPosition = pageIndex;
            if (position != pageIndex) {
                // The jump without animation selects the real page, and this method runs again for
                // it and binds it. That second pass has position equal to pageIndex, so it jumps
                // no further.
                index_viewpager.setCurrentItem(pageIndex, false);
            }
        }
    }

    /**
     * Public entry for a completed login. Passing true for isForLoadHint makes getCompleInfo's
     * success refresh the badges rather than open a module, and -1 is not an entry code.
     */
    public void loginSucc() {
        //登录成功，获取店铺信息
        LogUtil.v(TAG, "登录成功，获取店铺信息");
        getCompleInfo(-1, true);
    }

    /**
     * 获取首页红点提示信息
     * xfpg为true时根据返回结果判断是否进入消防评估
     */
    private void getFirstPage(boolean xfpg) throws Exception {
        iv_qygl.setVisibility(View.GONE);
        iv_xfxg.setVisibility(View.GONE);
        iv_xfpg.setVisibility(View.GONE);
        iv_yhkp.setVisibility(View.GONE);
        iv_xfzx.setVisibility(View.GONE);
        iv_aqxt.setVisibility(View.GONE);
        iv_qyxfpx.setVisibility(View.GONE);
        if (TextUtils.isEmpty(spUtil.getUserId())) {
            LogUtil.v(TAG, "获取首页红点提示信息：没有登录");
            redHint = null;
        } else if (!TextUtils.isEmpty(wghmidSpUtil.getUserJobId())) {
            if (TextUtils.isEmpty(wghmidSpUtil.getUserWghId())) {
                try {
                    setRedHint(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String wgid = wghmidSpUtil.getUserWghId();
                // A grid id that is not numeric stays 0, which is logged and sends no request.
                int wgID = 0;
                try {
                    wgID = Integer.parseInt(wgid);
                } catch (Exception e) {

                }
                if (wgID <= 0) {
                    LogUtil.e(TAG, "正式店铺才能获取到红点信息");
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("jobId", wghmidSpUtil.getUserJobId());
                    params.put("userId", spUtil.getUserId());
                    params.put("wgArea", wghmidSpUtil.getUserArea());
                    params.put("wgId", wghmidSpUtil.getUserWghId());
                    LogUtil.v(TAG, "获取首页红点提示信息："
                            + UrlUtil.getFirstPageUrl()+"&jobId="+wghmidSpUtil.getUserJobId()+
                            "&userId="+spUtil.getUserId()+"&wgArea="+wghmidSpUtil.getUserArea()
                            +"&wgId="+wghmidSpUtil.getUserWghId());
                    OkHttpUtils.post().url(UrlUtil.getFirstPageUrl())
                            .params(params)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    dialogUtil.setDialogText("请稍后...");
                                    dialogUtil.showProgressDialog();
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                                    ToastAlone.show(R.string.net_error);
                                    dialogUtil.dismissProgressDialog();
                                }

                                @Override
                                public void onResponse(String response) {
                                    Logger.json(response);
                                    if (!TextUtils.isEmpty(response)) {
                                        Gson gson = new Gson();
                                        BaseDataBean<RedHint> result = null;
                                        Type cvbType = new TypeToken<BaseDataBean<RedHint>>() {
                                        }.getType();
                                        try {
                                            result = gson.fromJson(response,
                                                    cvbType);
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                        // Any message in the reply is toasted, on success as well
                                        // as failure.
                                        String msg = result != null ? result.getMsg() : null;
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastAlone.show(msg);
                                        }
                                        if (result != null && !"0".equals(result.getResult())) {
                                            // A result other than "0" replaces redHint. A null
                                            // data object leaves redHint null and skips the rest.
                                            redHint = result.getData();
                                            if (redHint != null) {
                                                try {
                                                    setRedHint(true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // With xfpg true, from the assessment tile, type3 0
                                                // shows message 4, type3 1 opens XgpgActivity once
                                                // the network is up, and any other value does
                                                // nothing.
                                                if (xfpg) {
                                                    LogUtil.v(TAG, redHint.getType5() + " 是否让进？" + (redHint.getType5() == 1? "让" : "不让"));
                                                    if (redHint.getType3() == 0) {
                                                        showMessageDialog(4);
                                                    } else if (redHint.getType3() == 1) {
                                                        if (NetUtils.isNetworkConnected(mContext)) {
                                                            dialogUtil.dismissProgressDialog();
                                                            startActivity(new Intent(mContext, XgpgActivity.class));
                                                        } else {
                                                            ToastAlone.show("请检查网络");
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Code "804" clears the cached permission and job id,
                                            // so later calls see no job and keep every badge
                                            // hidden.
                                            if (result != null && "804".equals(result.getCode())) {
                                                wghmidSpUtil.setUserPermission("");
                                                wghmidSpUtil.setUserJobId("");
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
            }
        }
    }

    /**
     * With server flags, each badge shows unless its flag is 1: type1 company, type2 patrol, type3
     * assessment, type4 hazard, type5 news, type6 safety test, type7 training. Without them,
     * permissions "4" to "7" show only the company badge.
     */
    private void setRedHint(boolean hasZsDp) throws Exception {
        if (hasZsDp) {
            // Hides everything first, so only the flags below decide what shows.
            iv_qygl.setVisibility(View.GONE);
            iv_xfxg.setVisibility(View.GONE);
            iv_xfpg.setVisibility(View.GONE);
            iv_yhkp.setVisibility(View.GONE);
            iv_xfzx.setVisibility(View.GONE);
            iv_aqxt.setVisibility(View.GONE);
            iv_qyxfpx.setVisibility(View.GONE);

            iv_qygl.setVisibility(redHint.getType1() == 1 ? View.GONE : View.VISIBLE);
            iv_xfxg.setVisibility(redHint.getType2() == 1 ? View.GONE : View.VISIBLE);
            iv_xfpg.setVisibility(redHint.getType3() == 1 ? View.GONE : View.VISIBLE);
            iv_yhkp.setVisibility(redHint.getType4() == 1 ? View.GONE : View.VISIBLE);
            iv_xfzx.setVisibility(redHint.getType5() == 1 ? View.GONE : View.VISIBLE);
            iv_aqxt.setVisibility(redHint.getType6() == 1 ? View.GONE : View.VISIBLE);
            iv_qyxfpx.setVisibility(redHint.getType7() == 1 ? View.GONE : View.VISIBLE);
        } else {
            String permission = wghmidSpUtil.getUserPermission();
            if (!TextUtils.isEmpty(permission)) {
                switch (permission) {
                    case "4":
                        iv_qygl.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        iv_qygl.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        iv_qygl.setVisibility(View.VISIBLE);
                        break;
                    case "7":
                        iv_qygl.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                // An empty permission leaves every badge as getFirstPage set it, which is hidden.
                LogUtil.e(TAG, "权限为空，不可能发生");
            }
        }
    }

    /**
     * 点击入口
     * 进行判断
     */
    private void checkInfo(int intent) {

        if (TextUtils.isEmpty(spUtil.getUserId())) {
            ToastAlone.show("请先登录");
        } else {
            //有强制更新时先处理更新
            String updateInfo = spUtil.getAppVersionUpdateInfo();
            try {
                if (!TextUtils.isEmpty(updateInfo)) {

                    // Cached update info that fails to parse is caught below, and entry goes on as
                    // if there were no update.
                    VersionDetialInfo detailInfo = new Gson().fromJson(updateInfo, VersionDetialInfo.class);
                    Logger.i("当前版本信息=" + LorsaNixApp.mAppVersion + ";本地缓存的升级信息=" + updateInfo);
                    // A forced update takes priority, so IndexActivity handles it and no module
                    // opens. Otherwise the cached info is cleared so this check is skipped next
                    // time.
                    if (detailInfo.getForceUpdate() == 1) {
                        Logger.i("不是最新版本");
                        IndexActivity activity = (IndexActivity) getActivity();
                        activity.checkVervisonSuccess(updateInfo, false);
                        return;
                    } else {
                        spUtil.setAppVersionUpdateInfo("");
                        Logger.i("已经是最新版，清除升级信息");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //获取当前的身份权限
            String userPermission = wghmidSpUtil.getUserPermission();
            String wgID = wghmidSpUtil.getUserWghId();
            String jobID = wghmidSpUtil.getUserJobId();
            LogUtil.v(TAG, "我的身份：" + userPermission
                    + "默认店铺网格ID：" + wgID + "  jobid:" + jobID);
            switch (intent) {
                case 1:
                    //先根据本地缓存信息判定是否能直接进入
                    try {
                        // Permission "4" with a positive grid id and job id opens company
                        // management straight away. A null or non-numeric id throws and is caught,
                        // so the flow falls through to getCompleInfo.
                        if ("4".equals(userPermission) && Integer.parseInt(wgID) > 0 && Integer.parseInt(jobID) > 0) {
                            goToNextActivity(intent,null);
                            // This break, inside try, leaves the switch and skips the network
                            // fetch.
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getCompleInfo(intent,false);
                    break;
                case 2:
                    // Online, patrol refreshes company info first. Offline, it goes straight to
                    // goToNextActivity, which checks only cached values and local records.
                    if (PublicUtil.isNetworkAvailable(mContext)) {
                        LogUtil.v(TAG, "点击消防巡更，网络可用的情况，首先获取店铺信息");
                        getCompleInfo(2,false);
                    } else {
                        goToNextActivity(2,null);
                    }
                    break;
                case 3:
                    // Assessment does the same, and offline its outcome depends on the redHint
                    // still in memory.
                    if (PublicUtil.isNetworkAvailable(mContext)) {
                        //先获取基本信息
                        LogUtil.v(TAG, "点击消防巡更，网络可用的情况，首先获取店铺信息");
                        getCompleInfo(3,false);
                    } else {
                        goToNextActivity(3,null);
                    }
                    break;
            }
        }
    }

    /**
     * 获取店铺信息
     *
     * @param intent 点击的入口类型
     */
    private void getCompleInfo(final int intent,final boolean isForLoadHint) {
        CompanyUtil.getCompleInfo(this, spUtil, wghmidSpUtil, dialogUtil,
                new CompanyUtil.GetCompanyInfoListener() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        //更新店铺创建时间
                        String jobCreateTime = wghmidSpUtil.getJobCreateTime(wghmidSpUtil.getUserJobId());
                        // A missing creation time for the current job triggers getDianpuBaseInfo,
                        // which stores it.
                        if (TextUtils.isEmpty(jobCreateTime) || "".equals(jobCreateTime)) {
                            getDianpuBaseInfo();
                        }
                        //获取当前的身份权限
                        String permission = wghmidSpUtil.getUserPermission();
                        LogUtil.e(TAG,"homeFragment中的permission==="+permission);
                        if (TextUtils.isEmpty(permission) || "".equals(permission)){
                            tv_xfxg_name.setText("消防巡更");
                        }else {
                            if ("4".equals(permission)){
                                tv_xfxg_name.setText("巡更管理");
                            }else {
                                tv_xfxg_name.setText("消防巡更");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<DianpuBsInfoBean> dianpuList,
                                          DianpuBsInfoBean bsInfoBean) {
                        // After a login, success only refreshes the badges and opens nothing.
                        if (isForLoadHint){
                            try {
                                getFirstPage(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            if (intent == 1) {//不用判定店铺信息，直接进入
                                goToNextActivity(intent,null);
                            } else {//跳消防评估和消防巡更
                                // Patrol and assessment need at least one company with a grid id
                                // above zero. Otherwise message 1 asks for company details. A grid
                                // id of "0" or one that is not numeric counts as missing.
                                if (dianpuList != null && dianpuList.size() > 0) {
                                    if (parseWghId(bsInfoBean.getWgh_id()) > 0) {
                                        if (intent == 2 || intent == 3) {
                                            LogUtil.v(TAG, "点击消防巡更，网络可用的情况，然后获取消防数据");
                                            getXfsjInfo(intent);
                                        } else {
                                            goToNextActivity(intent,bsInfoBean);
                                        }
                                    } else {//新建店铺
                                        showMessageDialog(1);
                                    }
                                } else {//新建店铺
                                    showMessageDialog(1);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns the parsed id, or 0 for null, empty or non-numeric text. For example, "12" gives 12
     * and "" gives 0.
     */
    private int parseWghId(String wghId) {
        try {
            return Integer.parseInt(wghId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获取店铺基本信息
     */
    private void getDianpuBaseInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + spUtil.getUserId());
        params.put("wgArea", "" + wghmidSpUtil.getUserArea());
        params.put("wgId", "" + wghmidSpUtil.getUserWghId());
        params.put("jobId", "" + wghmidSpUtil.getUserJobId());
        // This query-string URL is built only for the log, and the request itself sends the same
        // values as POST params.
        String url = UrlUtil.getDianpuBaseInfoUrl() + "&userId="
                + spUtil.getUserId() + "&wgArea="
                + wghmidSpUtil.getUserArea() + "&wgId="
                + wghmidSpUtil.getUserWghId() + "&jobId="
                + wghmidSpUtil.getUserJobId();
        LogUtil.v(TAG, "获取店铺信息:" + url);
        OkHttpUtils.post().url(UrlUtil.getDianpuBaseInfoUrl())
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
                        LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            BaseDataBean<CompanyInfo> result = null;
                            Gson gson = new Gson();
                            Type cvbType = new TypeToken<BaseDataBean<CompanyInfo>>() {
                            }.getType();
                            try {
                                result = gson.fromJson(response, cvbType);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (result != null
                                    && !"0".equals(result.getResult())) {
                                // Assumes the data object and its company are present when the
                                // result is not "0".
                                Company company = result.getData().getList();
                                //保存店铺创建时间
                                wghmidSpUtil.setJobCreateTime(wghmidSpUtil.getUserJobId(), company.getCreatetime());
                                dialogUtil.dismissProgressDialog();
                            } else {
                                // Failure is only logged. onError does not dismiss the progress
                                // dialog, and onAfter does.
                                LogUtil.e("获取基本信息失败：" + (result != null ? result.getMessage() : null));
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

    /**
     * 获取消防数据，有数据时进入对应页面
     */
    private void getXfsjInfo(final int go) {
        CompanyUtil.getXfsjAfterCommitCatch(true, false, mContext, wghmidSpUtil, spUtil.getUserId(), true,
                null, new CompanyUtil.GetCompanyInfoListener() {
                    @Override
                    public void onBefore() {
                        super.onBefore();
                    }

                    @Override
                    public void onSuccess(
                            ArrayList<XfsjWeekFinish> weekFinishNetData,
                            XfsjMonthFinish monthData,
                            XfsjJiduFinish jiduData) {
                        // Only the last element of the weekly list is checked. An empty list counts
                        // as a week without items.
                        XfsjWeekFinish weekData = weekFinishNetData.isEmpty() ? new XfsjWeekFinish()
                                : weekFinishNetData.get(weekFinishNetData.size() - 1);
                        // Types 1, 2, 6 and 7 come from the weekly entry, 3, 4 and 5 from
                        // monthData and 8 from jiduData.
                        ArrayList<XfsjBean> type1 = weekData.getType1();
                        LogUtil.e(TAG, "type1==" + type1);
                        ArrayList<XfsjBean> type2 = weekData.getType2();
                        LogUtil.e(TAG, "type2==" + type2);
                        ArrayList<XfsjBean> type3 = monthData.getType3();
                        LogUtil.e(TAG, "type3==" + type3);
                        ArrayList<XfsjBean> type4 = monthData.getType4();
                        LogUtil.e(TAG, "type4==" + type4);
                        ArrayList<XfsjBean> type5 = monthData.getType5();
                        LogUtil.e(TAG, "type5==" + type5);
                        ArrayList<XfsjBean> type6 = weekData.getType6();
                        LogUtil.e(TAG, "type6==" + type6);
                        ArrayList<XfsjBean> type7 = weekData.getType7();
                        LogUtil.e(TAG, "type7==" + type7);
                        ArrayList<XfsjBean> type8 = jiduData.getType8();
                        LogUtil.e(TAG, "type8==" + type8);
                        // Null and empty lists count the same, so one entry in any of the eight
                        // lists is enough to go on.
                        if ((type1 != null && !type1.isEmpty())
                                || (type2 != null && !type2.isEmpty())
                                || (type3 != null && !type3.isEmpty())
                                || (type4 != null && !type4.isEmpty())
                                || (type5 != null && !type5.isEmpty())
                                || (type6 != null && !type6.isEmpty())
                                || (type7 != null && !type7.isEmpty())
                                || (type8 != null && !type8.isEmpty())) {
                            goToNextActivity(go,null);
                        } else {
                            showMessageDialog(2);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        goToNextActivity(go,null);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * 点击跳转
     */
    private void goToNextActivity(int witch,DianpuBsInfoBean bean) {
        Intent intent;
        String permission = wghmidSpUtil.getUserPermission();
        LogUtil.v(TAG, "permission= "+permission);
        switch (witch) {
            case 1://企业录入
                intent = new Intent(mContext,QyglMainActivity.class);
                startActivity(intent);
                break;
            case 2://消防巡更
                LogUtil.v(TAG, "点击消防巡更，根据本地缓存信息判断是否能进入");
                // Any of these missing shows message 1, which asks for company details before
                // patrol.
                if (TextUtils.isEmpty(wghmidSpUtil.getUserPermission())
                        || TextUtils.isEmpty(wghmidSpUtil.getUserWghId())
                        || "0".equals(wghmidSpUtil.getUserWghId())) {//单位资料未录入
                    showMessageDialog(1);
                } else {//已录入
                    List<XfsjBean> xfsj_list = xfsjDao.findAll();
                    LogUtil.v(TAG, "xfsj_list="+xfsj_list.toString());
                    if (xfsj_list == null || xfsj_list.isEmpty()) {
                        showMessageDialog(2);
                    } else {
                        //判断消防数据是否绑定二维码
                        boolean isBind=true;
                        // A single record with an empty QR code is enough to block entry. For
                        // example, with 3 records where the second has none, message 3 appears.
                        for (XfsjBean xfinfo : xfsj_list) {//有一项没绑定则提示
                            if (TextUtils.isEmpty(xfinfo.getQRCode())){
                                isBind = false;
                                break;
                            }
                        }
                        if (isBind) {
                            //进入消防巡更首页
                             intent = new Intent(mContext,ActivityXfxgHome.class);
                            startActivity(intent);
                        } else {
                            showMessageDialog(3);
                        }
                    }
                }
                break;
            case 3://消防评估
                // With no cached flags, getFirstPage(true) fetches them and makes the assessment
                // decision itself, without the local record checks below.
                if(redHint == null){
                    try {
                        getFirstPage(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    LogUtil.v(TAG, redHint.getType5() + " 是否让进？" + (redHint.getType5() == 1? "让" : "不让"));
                    // From cached hints, type3 decides: 0 shows message 4, 1 runs the same record
                    // checks as patrol and also needs the network, and other values do nothing.
                    if (redHint.getType3() == 0){//不让
                        showMessageDialog(4);
                    }else if (redHint.getType3() == 1){//让

                        LogUtil.v(TAG, "点击消防巡更，根据本地缓存信息判断是否能进入");
                        if (TextUtils.isEmpty(wghmidSpUtil.getUserPermission())
                                || TextUtils.isEmpty(wghmidSpUtil.getUserWghId())
                                || "0".equals(wghmidSpUtil.getUserWghId())) {//单位资料未录入
                            showMessageDialog(1);
                        } else {//已录入
                            List<XfsjBean> xfsj_list = xfsjDao.findAll();
                            LogUtil.v(TAG, "xfsj_list="+xfsj_list.toString());
                            if (xfsj_list == null || xfsj_list.isEmpty()) {
                                showMessageDialog(2);
                            } else {
                                //判断消防数据是否绑定二维码
                                boolean isBind=true;
                                for (XfsjBean xfinfo : xfsj_list) {//有一项没绑定则提示
                                    if (TextUtils.isEmpty(xfinfo.getQRCode())){
                                        isBind = false;
                                        break;
                                    }
                                }
                                if (isBind) {
                                    // Assessment also needs a live network, while patrol opens
                                    // offline.
                                    if (NetUtils.isNetworkConnected(mContext)) {
                                        //进入消防评估
                                        Intent intent1 = new Intent(mContext,XgpgActivity.class);
                                        startActivity(intent1);
                                    } else {
                                        ToastAlone.show("请检查网络");
                                    }
                                } else {
                                    showMessageDialog(3);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 根据不同类型显示不同提示消息
     *
     * @param type 1、添加、编辑当前店铺的资料
     *             2、无消防数据
     *             3、有消防数据,未绑定二维码
     *             4、消防评估尚未开始
     *             5、企业信息未填写
     */
    private void showMessageDialog(int type) {
        String message = "";
        switch (type) {
            case 1://跳转企业录入
                // Type 1's text comes from the add_info string resource, and the others are
                // literals.
                message = getResources().getString(R.string.add_info);
                break;
            case 2://无消防数据
                message = "无消防数据,请先进入企业管理填写消防数据。";
                break;
            case 3://绑定二维码
                message = "您有消防数据未绑定二维码，请先到企业管理中绑定。";
                break;
            case 4://消防评估尚未开始
                message = "消防评估以月为周期，您的企业消防评估尚未开始。";
                break;
            case 5://基本信息未填写
                message = "您还没有填写企业信息，请填写后进行查看。";
                break;
            default:
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> {

                });
        builder.create().show();
    }

    @Override
    public void onDestroyView() {
        try {
            rootView = null;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }
        super.onDestroyView();
    }

    //红点类
    private class RedHint {
        public int type1;
        public int type2;
        public int type3;
        public int type4;
        public int type5;
        public int type6;
        public int type7;

        public int getType1() {
            return type1;
        }

        public void setType1(int type1) {
            this.type1 = type1;
        }

        public int getType2() {
            return type2;
        }

        public void setType2(int type2) {
            this.type2 = type2;
        }

        public int getType3() {
            return type3;
        }

        public void setType3(int type3) {
            this.type3 = type3;
        }

        public int getType4() {
            return type4;
        }

        public void setType4(int type4) {
            this.type4 = type4;
        }

        public int getType5() {
            return type5;
        }

        public void setType5(int type5) {
            this.type5 = type5;
        }

        public int getType6() {
            return type6;
        }

        public void setType6(int type6) {
            this.type6 = type6;
        }

        public int getType7() {
            return type7;
        }

        public void setType7(int type7) {
            this.type7 = type7;
        }
    }
    /**
     * Shape of the push-info reply: int result and code, plus data.list of messages. Success needs
     * result 1 and code 200.
     */
    class PushBean{

        private int result;
        private int code;
        private DataBean data;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public class DataBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One push message as the server sends it. In this fragment only content is read, as
             * the dialog text.
             */
            public class ListBean {

                private String id;
                private String title;
                private String content;
                private String user_id;
                private String from_phone;
                private String from_username;
                private String is_read;
                private String createtime;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getUser_id() {
                    return user_id;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public String getFrom_phone() {
                    return from_phone;
                }

                public void setFrom_phone(String from_phone) {
                    this.from_phone = from_phone;
                }

                public String getFrom_username() {
                    return from_username;
                }

                public void setFrom_username(String from_username) {
                    this.from_username = from_username;
                }

                public String getIs_read() {
                    return is_read;
                }

                public void setIs_read(String is_read) {
                    this.is_read = is_read;
                }

                public String getCreatetime() {
                    return createtime;
                }

                public void setCreatetime(String createtime) {
                    this.createtime = createtime;
                }
            }
        }
    }

    /**
     * These values match the type codes of showMessageDialog, from 1 for missing company info
     * through 5 for missing basic information.
     */
    private final int MESSAGE_QYXX_ENPTY = 1;
    private final int MESSAGE_XFSJ_ENPTY = 2;
    private final int MESSAGE_XFSJ_UNBOND = 3;
    private final int MESSAGE_XFPG = 4;
    private final int MESSAGE_XFPG1 = 5;
}
