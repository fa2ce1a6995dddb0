package com.lorsanix.zs119.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.LorsaNixApp;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.NameValuePairBean;
import com.lorsanix.zs119.bean.VersionDetialInfo;
import com.lorsanix.zs119.fragment.GzxfHomeFragment;
import com.lorsanix.zs119.fragment.InfoFragment;
import com.lorsanix.zs119.fragment.MoreNewFragment;
import com.lorsanix.zs119.fragment.OwnCenterFragment;
import com.lorsanix.zs119.service.AppUpdateService;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.FragmentChangeManager;
import com.lorsanix.zs119.util.PermissionUtils;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.util.SignUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.VersionUpdateDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends FragmentActivity {
    private static SharedPreferencesUtil spUtil;
    private Context mContext;
    private String TAG = "IndexActivity";
    public String pro_intetn_userid, pro_intent_ide;
    public FragmentChangeManager fragmentChangeManager;

    private LinearLayout index_radio;
    private ImageView home_btn;
    private ImageView person_btn;
    private ImageView more_btn;
    private ImageView info_btn;
    private ImageView msg_img;
    private RelativeLayout info_layout;

    private Action action = Action.Home;

    public enum Action {Home, Info, Person, More}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        mContext = this;
        spUtil = SharedPreferencesUtil.getInstance(this);
        //首次启动先选择区域
        if (!spUtil.getGuizhouCitySuc()) {
            startActivity(new Intent(this, BeiJingCityPickActivity.class));
            finish();
            return;
        }
        /** 友盟统计 **/
        MobclickAgent.setDebugMode(true);
        //在线参数
        MobclickAgent.updateOnlineConfig(this);
        //业务统计
        MobclickAgent.onEventBegin(this, "");
        //百度推送
        initBaiDuPush();
        //获取定位
        obtainLocation();
        //初始化View
        initView();
        //设置初始化数据
        initData();
        //设置监听
        setListener();
    }

    private void initBaiDuPush() {
        PushManager.startWork(getApplicationContext(),
                0, "YOUR_BAIDU_PUSH_API_KEY");

    }

    @Override
    protected void onStart() {
        super.onStart();
        //检查是否拥有必要权限
        checkCameraPermission();
    }

    /**
     * 初始化View
     */
    private void initView() {
        index_radio = (LinearLayout) findViewById(R.id.index_radio);
        home_btn = (ImageView) findViewById(R.id.home_btn);
        person_btn = (ImageView) findViewById(R.id.person_btn);
        more_btn = (ImageView) findViewById(R.id.more_btn);
        info_btn = (ImageView) findViewById(R.id.info_btn);
        msg_img = (ImageView) findViewById(R.id.msg_img);
        info_layout = (RelativeLayout) findViewById(R.id.info_layout);
    }

    /**
     * 设置初始化数据
     */
    private void initData() {
        spUtil.setChoiceCity("北京");
        //Fragment控制器
        fragmentChangeManager = new FragmentChangeManager(this, R.id.index_fraelayout);
        //添加首页
        fragmentChangeManager.addFragment("home", GzxfHomeFragment.class, null);
        //添加消防资讯
        fragmentChangeManager.addFragment("info", InfoFragment.class, null);
        //添加个人中心
        fragmentChangeManager.addFragment("person", OwnCenterFragment.class, null);
        //添加更多
        fragmentChangeManager.addFragment("more", MoreNewFragment.class, null);

        home_btn.setImageResource(R.drawable.home_press);
        action = Action.Home;
        fragmentChangeManager.onFragmentChanged("home");

        String myanswerlist = spUtil.getMyanswerStateJson("");
        if (TextUtils.isEmpty(myanswerlist)) {
            spUtil.setMyanswerStateJson("", "{\"phone\":\"\",\"star\":\"0\",\"title\":\"暂无\",\"checkpoint_str\":[{\"checkpoint1\":\"0\",\"checkpoint2\":\"0\",\"checkpoint3\":\"0\",\"checkpoint4\":\"0\",\"checkpoint5\":\"0\",\"checkpoint6\":\"0\"},{\"checkpoint1\":\"0\",\"checkpoint2\":\"0\",\"checkpoint3\":\"0\",\"checkpoint4\":\"0\",\"checkpoint5\":\"0\",\"checkpoint6\":\"0\"},{\"checkpoint1\":\"0\",\"checkpoint2\":\"0\",\"checkpoint3\":\"0\",\"checkpoint4\":\"0\",\"checkpoint5\":\"0\",\"checkpoint6\":\"0\"},{\"checkpoint1\":\"0\",\"checkpoint2\":\"0\",\"checkpoint3\":\"0\",\"checkpoint4\":\"0\",\"checkpoint5\":\"0\",\"checkpoint6\":\"0\"},{\"checkpoint1\":\"0\",\"checkpoint2\":\"0\",\"checkpoint3\":\"0\",\"checkpoint4\":\"0\",\"checkpoint5\":\"0\",\"checkpoint6\":\"0\"},{\"checkpoint1\":\"0\",\"checkpoint2\":\"0\",\"checkpoint3\":\"0\",\"checkpoint4\":\"0\",\"checkpoint5\":\"0\",\"checkpoint6\":\"0\"},{\"checkpoint1\":\"0\",\"checkpoint2\":\"0\",\"checkpoint3\":\"0\",\"checkpoint4\":\"0\",\"checkpoint5\":\"0\",\"checkpoint6\":\"0\"},{\"checkpoint1\":\"0\",\"checkpoint2\":\"0\",\"checkpoint3\":\"0\",\"checkpoint4\":\"0\",\"checkpoint5\":\"0\",\"checkpoint6\":\"0\"},{\"checkpoint1\":\"0\",\"checkpoint2\":\"0\",\"checkpoint3\":\"0\",\"checkpoint4\":\"0\",\"checkpoint5\":\"0\",\"checkpoint6\":\"0\"}]}");
        }

        //检查版本
        checkVersion(false);

        Log.d(TAG, "开启百度推送");
        PushManager.startWork(getApplicationContext(),
                0, "YOUR_BAIDU_PUSH_API_KEY_2");

    }

    /**
     * 检查版本
     */
    public void checkVersion(final boolean showToastIfTheLast) {
        Logger.v("检查版本，当前版本：" + LorsaNixApp.mAppVersion);

        if (TextUtils.isEmpty(LorsaNixApp.mAppVersion)) {
            //权限被拒绝，获取包信息失败
            ToastAlone.show("权限被拒绝，获取版本号失败");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        List<NameValuePairBean> paramsStr = new ArrayList<NameValuePairBean>();
        paramsStr.add(new NameValuePairBean("appVersion", LorsaNixApp.mAppVersion));
        paramsStr.add(new NameValuePairBean("appType", "6"));

        //签名
        params.put("key", SignUtil.signParams(paramsStr));
        params.put("appVersion", LorsaNixApp.mAppVersion);
        params.put("appType", "6");

        Logger.v("检查版本：" + UrlUtil.getMidAppVersionUrl() + "&key=" + SignUtil.signParams(paramsStr)
                + "&appVersion=" + LorsaNixApp.mAppVersion + "&appType=" + "6");
        OkHttpUtils.post()
                .url(UrlUtil.getMidAppVersionUrl())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG, "检测版本失败:" + e.getMessage());
                        if (showToastIfTheLast) {
                            ToastAlone.show(R.string.net_error);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            checkVervisonSuccess(response, showToastIfTheLast);
                        }
                    }
                });
    }

    /**
     * 处理版本检查数据
     */
    public void checkVervisonSuccess(String response, boolean showToastIfTheLast) {
        LogUtil.e("检查版本更新返回数据 = " + response);

        VersionDetialInfo versionResult = null;
        try {
            versionResult = new Gson().fromJson(response, VersionDetialInfo.class);
        } catch (JsonSyntaxException e) {
            //有类型异常
            ToastAlone.returnDataError();
            e.printStackTrace();
        }

        if (versionResult == null || "0".equals(versionResult.getResult())) {
            //数据返回异常
            ToastAlone.returnDataError();
            return;
        }

        if (versionResult.getIsUpdate() == 0 && versionResult.getForceUpdate() == 0) {
            if (showToastIfTheLast) {
                ToastAlone.show("当前为最新版本");
            }
            //已是最新版本，清空保存的更新信息
            spUtil.setAppVersionUpdateInfo("");
            return;
        } else {
            if (versionResult.getForceUpdate() == 1) {
                //强制更新
                spUtil.setAppVersionUpdateInfo(response);
            } else {
                //不强制更新
                spUtil.setAppVersionUpdateInfo("");
            }
        }

        if (!TextUtils.isEmpty(versionResult.getUrl())) {
            final VersionUpdateDialog dialog = new VersionUpdateDialog(mContext);
            dialog.show();
            final VersionDetialInfo finalVersionResult = versionResult;
            dialog.setUpdateNowListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastAlone.show("开始下载");
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(mContext, AppUpdateService.class);
                    intent.putExtra("updateBean", finalVersionResult);
                    mContext.startService(intent);
                }
            });
            dialog.setUpdateLaterListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    //重置个人中心未读消息标志位
    public void resetPersonMsg() {
        msg_img.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取未读消息
        if (!TextUtils.isEmpty(spUtil.getUserId())) {
            getUnreadMsg();
        }
    }

    /**
     * 获取未读消息
     */
    private void getUnreadMsg() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", spUtil.getUserId());

        OkHttpUtils.post()
                .url(UrlUtil.getUnReadMsg())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jOb = new JSONObject(response);
                                final int result = jOb.optInt("result");
                                JSONObject Jobject = jOb.optJSONObject("data");
                                switch (result) {
                                    case 1:
                                        //获取数据成功
                                        int count = Jobject.optInt("count");
                                        if (count > 0) {
                                            msg_img.setVisibility(View.VISIBLE);
                                        } else {
                                            msg_img.setVisibility(View.GONE);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 获取定位
     */
    private void obtainLocation() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        home_btn.setOnClickListener(listener);
        info_layout.setOnClickListener(listener);
        person_btn.setOnClickListener(listener);
        more_btn.setOnClickListener(listener);
    }

    /**
     * 底部radio监听
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.home_btn:
                    if (action != Action.Home) {
                        if (action == Action.Person) {
                            PublicUtil.hideSoftMethod(IndexActivity.this);
                        }

                        setNormalAction(action);
                        action = Action.Home;
                        home_btn.setImageResource(R.drawable.home_press);
                        fragmentChangeManager.onFragmentChanged("home");
                    }
                    break;
                case R.id.info_layout:
                    if (action != Action.Info) {
                        if (action == Action.Person) {
                            PublicUtil.hideSoftMethod(IndexActivity.this);
                        }

                        setNormalAction(action);
                        action = Action.Info;
                        info_btn.setImageResource(R.drawable.info_press);
                        fragmentChangeManager.onFragmentChanged("info");
                    }
                    break;
                case R.id.person_btn:
                    if (action != Action.Person) {
                        if (!TextUtils.isEmpty(spUtil.getUserId())) {
                            setNormalAction(action);
                            action = Action.Person;
                            person_btn.setImageResource(R.drawable.person_press);
                            fragmentChangeManager.onFragmentChanged("person");
                        } else {
                            ToastAlone.show("您还未登录，请登录后再进行操作");
                        }
                    }
                    break;
                case R.id.more_btn:
                    if (action != Action.More) {
                        if (action == Action.Person) {
                            PublicUtil.hideSoftMethod(IndexActivity.this);
                        }

                        setNormalAction(action);
                        action = Action.More;
                        more_btn.setImageResource(R.drawable.more_press);
                        fragmentChangeManager.onFragmentChanged("more");
                    }
                    break;

            }

        }
    };

    private void setNormalAction(Action action) {
        switch (action) {
            case Home:
                home_btn.setImageResource(R.drawable.home_normal);
                break;
            case Person:
                person_btn.setImageResource(R.drawable.person_normal);
                break;
            case More:
                more_btn.setImageResource(R.drawable.more_normal);
                break;
            case Info:
                info_btn.setImageResource(R.drawable.info_normal);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.i("IndexActivity", "onRestoreInstanceState run!");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 监听后退键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LorsaNixApp.exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 申请必要权限（手机信息、存储、相机）
     */
    private void checkCameraPermission() {
        LogUtil.v(TAG, "申请系列必要权限");
        String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (!PermissionUtils.checkPermissionArray(this, permissions, 166)) {
            //权限没被全部授予
        } else {
            //权限已经被全部授予
            LogUtil.v(TAG, "系列必要权限通过");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        List<String> permissionDeniedList;
        switch (requestCode) {
            case 166: {
                permissionDeniedList = new ArrayList<>();
                if (PermissionUtils.verifyPermissions(grantResults, permissions, permissionDeniedList)) {
                    //权限都被允许了
                    LogUtil.d(TAG, "权限组被允许");
                } else {
                    //权限被拒绝了
                    String pers = "";
                    for (String permission : permissionDeniedList) {
                        LogUtil.e(TAG, "权限被拒绝" + permission);
                        if (permission.contains(Manifest.permission.CAMERA)) {
                            pers += "相机/";
                        } else if (permission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            pers += "读写手机存储/";
                        } else if (permission.contains(Manifest.permission.READ_PHONE_STATE)) {
                            pers += "获取手机信息/";
                        }
                    }
                    if (!TextUtils.isEmpty(pers) && pers.endsWith("/")) {
                        pers = pers.substring(0, pers.lastIndexOf("/"));
                    }
                    LogUtil.e(TAG, pers + "权限被拒绝了");
                    String msg = "在设置中开启 " + pers + (permissionDeniedList.size() > 1 ? " " + permissionDeniedList.size() + "项" : " ") + "权限，以正常使用功能";
                    if (permissionDeniedList.size() > 0) {
                        new AlertDialog.Builder(this)
                                .setTitle("权限申请")
                                .setMessage(msg)
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        PermissionUtils.showInstalledAppDetails(IndexActivity.this, LorsaNixApp.mAppPkg);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        IndexActivity.this.finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment;
        switch (requestCode) {
            case 1:
                //request success
                if (resultCode == Activity.RESULT_OK) {
                    fragment = fragmentChangeManager.getFragmentByTab("person");
                    if (fragment != null) {
                        OwnCenterFragment ownCenterFragment = (OwnCenterFragment) fragment;
                        ownCenterFragment.startPhotoZoom(data.getData());
                    }
                }
                break;
            case 2:
                //request success
                if (resultCode == Activity.RESULT_OK) {
                    fragment = fragmentChangeManager.getFragmentByTab("person");
                    if (fragment != null) {
                        OwnCenterFragment ownCenterFragment = (OwnCenterFragment) fragment;
                        File temp = new File(Constant.LEGALD_AILY_SD + "/" + "xiaoren.jpg");
                        ownCenterFragment.startPhotoZoom(Uri.fromFile(temp));
                    }
                }
                break;
            case 3:
                //request success
                if (resultCode == Activity.RESULT_OK) {
                    fragment = fragmentChangeManager.getFragmentByTab("person");
                    if (fragment != null) {
                        OwnCenterFragment ownCenterFragment = (OwnCenterFragment) fragment;
                        ownCenterFragment.setPicToView(data);
                    }
                }
                break;
            case 100:
                //request login return
                if (resultCode == Activity.RESULT_OK) {
                    fragment = fragmentChangeManager.getFragmentByTab("home");
                    if (fragment != null) {
                        GzxfHomeFragment homePage = (GzxfHomeFragment) fragment;
                        homePage.loginSucc();
                    }
                }
                break;
            default:
                break;
        }
    }
}
