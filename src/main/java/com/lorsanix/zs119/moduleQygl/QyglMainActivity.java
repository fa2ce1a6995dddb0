/*
 * Shows one of three panels chosen by the permission string stored in wghmidSpUtil: blank shows
 * rl_first, "4" shows rl_zrr with the shop list, "5" shows rl_gly, and "6" or "7" forwards to
 * QyxxActivity and closes. Child screens are opened for a result, and onActivityResult may rewrite
 * the stored permission, re-run initVisible and reload the shops through getCompleInfo. The shop
 * list in dianpuList is filled by CompanyUtil, drawn by the inner DianpuAdapter and shrunk by
 * deleteDianpu. Help text grows out of its icon and shrinks back through paired animations that
 * share cached window coordinates. One static Ask_Dialog is reused for every confirmation prompt.
 */
package com.lorsanix.zs119.moduleQygl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lidroid.xutils.util.LogUtils;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.DianpuBsInfoBean;
import com.lorsanix.zs119.moduleQygl.bean.JiaRu;
import com.lorsanix.zs119.moduleQygl.utils.CompanyUtil;
import com.lorsanix.zs119.moduleQygl.view.Ask_Dialog;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxing.ErCodeScanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 企业管理页面
 */
public class QyglMainActivity extends ItotemBaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in initView and null before that; rl_first, rl_zrr and rl_gly are
     * the alternative panels that initVisible switches between.
     */
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.title_view)
    TitleLayout titleView;
    @BindView(R.id.tv_kaidian)
    TextView tv_kaidian;
    @BindView(R.id.rl_first)
    RelativeLayout rl_first;
    @BindView(R.id.tv_kaidian_again)
    TextView tv_kaidian_again;
    @BindView(R.id.rl_zrr)
    RelativeLayout rl_zrr;
    @BindView(R.id.tv_jiaru)
    TextView tv_jiaru;
    @BindView(R.id.rl_gly)
    RelativeLayout rl_gly;
    @BindView(R.id.tv_qyxx)
    TextView tv_qyxx;
    @BindView(R.id.tv_xgsq)
    TextView tv_xgsq;
    @BindView(R.id.tv_yggl)
    TextView tv_yggl;
    @BindView(R.id.iv_help_1)
    ImageView iv_help_1;
    @BindView(R.id.iv_help_2)
    ImageView iv_help_2;
    @BindView(R.id.iv_help_3)
    ImageView iv_help_3;
    @BindView(R.id.lineLayout)
    RelativeLayout lineLayout;
    /**
     * Help text view. Its INVISIBLE state is what onBackPressed and dismissHelp treat as "help
     * closed".
     */
    @BindView(R.id.struc_text)
    TextView struc_text;
    @BindView(R.id.lv_dianpu)
    ListView lv_dianpu;
    /**
     * Shown by iv_help_1 in the rl_first panel.
     */
    private final String HELP_TEXT_FIRST = "　　“企业消防安全责任人”是对单位的消防安全工作全面负责的人。一般法人单位的法定代表人或非法人单位的主要负责人是单位的消防安全责任人。\n\n" +
            "        “企业消防安全管理人”是由企业消防安全责任人指定的，" +
            "一般由本单位分管消防安全或安全生产的领导担任，对消防安全责任人负责，" +
            "实施和组织落实本单位消防安全管理工作的人员。";
    /**
     * Shown by iv_help_2 in the rl_zrr panel.
     */
    private final String HELP_TEXT_ZRR = "　　“企业信息”是一般单位进行企业基础信息录入的模块，" +
            "由一般单位的“消防安全责任人”指定的“消防安全管理人”负责填写；\n\n" +
            "　　进入“管理人二维码”模块，您可以添加或替换“消防安全管理人”；\n\n" +
            "　　对于有多个店铺需要管理的“消防安全责任人”，可在“再开一家店”模块进行店铺的增加。";
    /**
     * Shown by iv_help_3, which initVisible hides when the permission is 5.
     */
    private final String HELP_TEXT_GLY = "　　“企业信息”是中小商户进行企业基础信息录入的模块，由“企业消防安全责任人”指定的“企业消防安全管理人”负责填写；\n\n" +
            "　　“员工管理”分为“巡更授权”和“员工列表”两部分；\n" +
            "　　其中“巡更授权”是“企业消防安全管理人”对员工进行巡更权限授权管理的模块；\n" +
            "　　“员工列表”部分是参与微信公众号消防安全知晓率测评的员工记录；管理人可通过“员工列表”查看参与“消防安全知晓率评测”的员工情况，并对离职员工进行删减管理。";

    /**
     * Length in milliseconds of both the show and the hide animation of the help text.
     */
    private final static int ANIMOTION_DURATION = 500;

    /**
     * Window position of the help icon. It is measured only while still 0, so the first icon
     * tapped fixes the start point that later taps and dismissHelp reuse.
     */
    private int imgInfoX;
    private int imgInfoY;
    /**
     * Icon size, read again on every showHelp call, unlike the cached position.
     */
    private int imgInfoW;
    private int imgInfoH;
    /**
     * Resting position of struc_text, measured once on the first showHelp before any animator has
     * moved it. It stays the show target and the hide start.
     */
    private int textX;
    private int textY;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; REQUEST_JIARU and
     * REQUEST_QYXX are also public.
     */
    private final int REQUEST_JIARU_QRCODE = 1;
    private final int REQUEST_KAIDIAN = 2;
    public static final int REQUEST_JIARU = 3;
    public static final int REQUEST_QYXX = 4;
    /**
     * Passed to showWithDelay for both delete prompts, while the open-shop and join prompts pass
     * 0.
     */
    private final int DELETE_WARN_TIME = 5;  //删除按钮可点击时间：秒
    /**
     * Created in initView and dismissed and nulled in onDestroy. Each caller sets its text and
     * yes-listener before showing it, because the listener from the previous prompt would
     * otherwise still be attached.
     */
    public static Ask_Dialog ask_Dialog;

    private final String DIALOG_MSG_KAIDIAN = "        “企业消防安全责任人”是对单位的消防安全工作全面负责的人。一般法人单位的法定代表人或非法人单位的主要负责人是单位的消防安全责任人。您的身份选对了吗？";
    private final String DIALOG_MSG_JIARU = "        “企业消防安全管理人”是由企业消防安全责任人指定的，一般由本单位分管消防安全或安全生产的领导担任，对消防安全责任人负责，实施和组织落实本单位消防安全管理工作的人员。您的身份选对了吗？";
    /**
     * First delete prompt, shown for every shop.
     */
    private final String DIALOG_MSG_DELETE_1 = "您确定要删除该店铺吗？";
    /**
     * Second delete prompt, shown only for shops whose grid id is positive.
     */
    private final String DIALOG_MSG_DELETE_2 = "店铺删除后，店铺内的信息将无法恢复。您确定要删除该店铺吗？";

    private DianpuAdapter dianpuAdapter;
    /**
     * Null until the first getCompleInfo success, which getCount reports as 0 rows; replaced whole
     * by that callback and shrunk one item at a time by deleteDianpu.
     */
    private ArrayList<DianpuBsInfoBean> dianpuList; //该账号管理下的店铺列表（包括默认）

    @Override
    protected void initView() {
        // The views must be bound before initVisible, because it changes their visibility.
        setContentView(R.layout.qygl_activity_main);
        ButterKnife.bind(this);
        titleView.setTitleName("企业管理");
        titleView.setLeft1Show(true);
        titleView.setLeft1(R.drawable.selector_btn_back);
        titleView.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Picks the panel from the stored permission; for 6 or 7 this already starts QyxxActivity
        // and calls finish.
        initVisible(wghmidSpUtil.getUserPermission());

        // Created after initVisible, so it also exists when initVisible has just finished the
        // activity.
        ask_Dialog = new Ask_Dialog(this);
    }

    @Override
    public void onBackPressed() {
        // Back leaves only while help is closed; otherwise the first press collapses the help
        // text.
        if (struc_text.getVisibility() == View.INVISIBLE) {
            finish();
        } else {
            dismissHelp();
        }
    }

    /**
     * 按权限显示对应界面
     */
    private void initVisible(String permission) {
        // All three panels are hidden first, so repeated calls never leave two panels visible. Any
        // number other than 4, 5, 6 or 7 leaves all three hidden.
        rl_first.setVisibility(View.GONE);
        rl_zrr.setVisibility(View.GONE);
        rl_gly.setVisibility(View.GONE);

        if (TextUtils.isEmpty(permission)) {   //没有权限
            rl_first.setVisibility(View.VISIBLE);
            iv_bg.setImageResource(R.drawable.wgh_bg);
        } else {
            // A non-numeric permission makes parseInt throw a NumberFormatException, which is not
            // caught here.
            int perInt = Integer.parseInt(permission);
            if (perInt == 4) { //责任人有权限
                rl_zrr.setVisibility(View.VISIBLE);
                iv_bg.setImageResource(R.drawable.wgh_bg);
            } else if (perInt == 5) {   //管理人有权限
                rl_gly.setVisibility(View.VISIBLE);
                iv_help_3.setVisibility(View.GONE);
            } else if (perInt == 6 || perInt == 7) {    //直接跳转到企业信息页面
                Intent intent = new Intent(mContext, QyxxActivity.class);
                intent.putExtra("isDef", true);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void initData() {
        // The adapter exists before any data, so the list shows zero rows until getCompleInfo
        // answers.
        dianpuAdapter = new DianpuAdapter();
        lv_dianpu.setAdapter(dianpuAdapter);

        String permission = wghmidSpUtil.getUserPermission();
        // Only permission 4 shows rl_zrr, the panel that holds the shop list, so only then is the
        // list requested.
        if (!TextUtils.isEmpty(permission) && Integer.parseInt(permission) == 4) {  //责任人有权限,则获取下属公司列表
            getCompleInfo();
        }
    }

    @Override
    @OnClick({R.id.iv_help_1, R.id.tv_kaidian, R.id.tv_jiaru, R.id.tv_kaidian_again,
            R.id.iv_help_2, R.id.tv_qyxx, R.id.tv_xgsq, R.id.iv_help_3, R.id.tv_yggl,
            R.id.lineLayout})
    public void onClick(View v) {
        // Every id in the @OnClick list reaches this switch through ButterKnife.
        switch (v.getId()) {
            case R.id.tv_kaidian:   //开店
                // The scanner or the shop form opens only after the user confirms in the dialog.
                // The yes-listener is set again each time because the dialog is shared.
                ask_Dialog.setDialogText("提示", DIALOG_MSG_KAIDIAN);
                ask_Dialog.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, KaidianActivity.class);
                        startActivityForResult(intent, REQUEST_KAIDIAN);
                        ask_Dialog.dismiss();
                    }
                });
                // Shown with 0, where the delete prompts pass DELETE_WARN_TIME.
                ask_Dialog.showWithDelay(0, "确定");
                break;
            case R.id.tv_jiaru: //扫码加入
                ask_Dialog.setDialogText("提示", DIALOG_MSG_JIARU);
                ask_Dialog.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ErCodeScanActivity.class);
                        // The scan result comes back as the "result" extra under
                        // REQUEST_JIARU_QRCODE and is handled by jiaru.
                        intent.putExtra("hintText", getResources().getString(R.string.qygl_main_first_jiaru_ercodehint));
                        startActivityForResult(intent, REQUEST_JIARU_QRCODE);
                        ask_Dialog.dismiss();
                    }
                });
                ask_Dialog.showWithDelay(0, "确定");
                break;
            case R.id.tv_kaidian_again: //再开一家店
                // Opens the same shop form as tv_kaidian but without the confirmation prompt.
                Intent intent = new Intent(mContext, KaidianActivity.class);
                startActivityForResult(intent, REQUEST_KAIDIAN);
                break;

            case R.id.iv_help_1:    //帮助说明
                showHelp(v, HELP_TEXT_FIRST);
                break;
            case R.id.iv_help_2:    //帮助说明
                showHelp(v, HELP_TEXT_ZRR);
                break;
            case R.id.iv_help_3:    //帮助说明
                showHelp(v, HELP_TEXT_GLY);
                break;
            case R.id.tv_qyxx:  //企业信息
                String wghID = wghmidSpUtil.getUserWghId();
                LogUtil.v(TAG, "管理员所在公司网格id：" + wghID);
                // A blank or non-positive grid id opens the completion form with the stored QR
                // code and job id and justName false. Example: wghId "0" opens
                // GlyCompleteInfoActivity1, while "12" opens QyxxActivity with isDef true.
                if (TextUtils.isEmpty(wghID) || Integer.parseInt(wghID) <= 0) {
                    Intent complateInfo = new Intent(mContext, GlyCompleteInfoActivity1.class);
                    complateInfo.putExtra("QRCode", wghmidSpUtil.getWghQrCode());
                    complateInfo.putExtra("jobId", wghmidSpUtil.getUserJobId());
                    complateInfo.putExtra("justName", false);
                    startActivityForResult(complateInfo, REQUEST_JIARU);
                } else {
                    Intent intent1 = new Intent(mContext, QyxxActivity.class);
                    intent1.putExtra("isDef", true);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_xgsq:  //巡更授权
                String wghID2 = wghmidSpUtil.getUserWghId();
                LogUtil.v(TAG, "管理员所在公司网格id：" + wghID2);
                // A blank grid id does nothing at all; "0" or below shows a toast; a positive id
                // opens the patrol authorization page.
                if (!TextUtils.isEmpty(wghID2)) {
                    if (Integer.parseInt(wghID2) <= 0) {
                        ToastAlone.show("请补充企业信息");
                    } else {
                        Intent intent1 = new Intent(mContext, EmployeeMngActivityGlyXgsq.class);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.tv_yggl:  //员工管理
                ToastAlone.show("稍后开放");
                break;
            case R.id.lineLayout:   //点击隐藏提示框
                dismissHelp();
                break;
        }
    }


    /**
     * 显示帮助说明
     */
    private void showHelp(View v, String text) {
        // Width and height are re-read here because they feed the start point of every show and
        // the end point of every hide.
        imgInfoW = v.getWidth();
        imgInfoH = v.getHeight();
        if (imgInfoX == 0) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            imgInfoX = location[0];
            imgInfoY = location[1];
        }
        // Must be measured before the animator runs, since the animation rewrites X and Y; after a
        // hide the view sits over the icon, so measuring again would give the wrong target.
        if (textX == 0) {
            int[] locationText = new int[2];
            struc_text.getLocationInWindow(locationText);
            textX = locationText[0];
            textY = locationText[1];
        }
        LogUtil.v(TAG, "tempX=" + imgInfoX + ",tempY=" + imgInfoY + "mBtnW=" + imgInfoW + ",mBtnH=" + imgInfoH + ",textX=" + textX + ",textY=" + textY);
        struc_text.setText(text);
        lineLayout.setVisibility(View.VISIBLE);
        struc_text.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // The start X and Y centre the text on the icon. Example: icon X 40 and width 60 with text
        // width 400 give 40 - 200 + 30 = -130, whose centre -130 + 200 = 70 equals the icon centre
        // 40 + 30. The view then grows from 0.2 scale and half alpha to full size at textX and
        // textY.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(struc_text, "X", imgInfoX - struc_text.getWidth() / 2 + imgInfoW / 2, textX),
                ObjectAnimator.ofFloat(struc_text, "Y", imgInfoY - struc_text.getHeight() / 2 + imgInfoH / 2, textY),
                ObjectAnimator.ofFloat(struc_text, "scaleX", 0.2f, 1f),
                ObjectAnimator.ofFloat(struc_text, "scaleY", 0.2f, 1f),
                ObjectAnimator.ofFloat(struc_text, "alpha", 0.5f, 1f)
        );
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(ANIMOTION_DURATION).start();
        // The listener only logs; both views were already made visible before the animation
        // started.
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

    /**
     * 点击灰色部分，隐藏提示框
     */
    private void dismissHelp() {
        // The views become INVISIBLE only in onAnimationEnd, so for the whole 500 ms hide the help
        // still counts as open.
        if (struc_text.getVisibility() != View.INVISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            // The reverse path: from the resting spot back to the icon centre, shrinking to 0.3
            // scale and fading to half alpha.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(struc_text, "X", textX, imgInfoX - struc_text.getWidth() / 2 + imgInfoW / 2),
                    ObjectAnimator.ofFloat(struc_text, "Y", textY, imgInfoY - struc_text.getHeight() / 2 + imgInfoH / 2),
                    ObjectAnimator.ofFloat(struc_text, "scaleX", 1f, 0.3f),
                    ObjectAnimator.ofFloat(struc_text, "scaleY", 1f, 0.3f),
                    ObjectAnimator.ofFloat(struc_text, "alpha", 1f, 0.5f)
            );
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.setDuration(ANIMOTION_DURATION).start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    LogUtils.e(TAG + ",imgW=" + struc_text.getWidth() + ",imgH=" + struc_text.getHeight());
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    LogUtils.e("onAnimationEnd---");
                    // Both views are hidden only after the shrink finishes, so the shrink stays
                    // visible. This also sets the state that onBackPressed checks.
                    lineLayout.setVisibility(View.INVISIBLE);
                    struc_text.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields again after super.onCreate has returned.
        ButterKnife.bind(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is checked only for REQUEST_QYXX; the other branches rely on the returned
        // extras.
        switch (requestCode) {
            case REQUEST_JIARU_QRCODE:    //扫码加入后

                // A missing intent skips the join request; an empty "result" is rejected inside
                // jiaru.
                if (data != null) {
                    final String code = data.getStringExtra("result");
                    jiaru(code);
                }
                break;
            case REQUEST_KAIDIAN:   //开店返回
                LogUtil.i(TAG, "开店成功，刷新店铺列表");
                if (data != null) {
                    boolean success = data.getBooleanExtra("success", false);
                    // A new shop makes this account permission "4". The stored value is written
                    // before initVisible reads it back, and the list is then loaded for the rl_zrr
                    // panel.
                    if (success) {    //开店成功
                        wghmidSpUtil.setUserPermission("4");
                        initVisible(wghmidSpUtil.getUserPermission());   //刷新界面
                        getCompleInfo();    //获取数据
                    }
                }
                break;
            case REQUEST_JIARU:
                if (data != null) {
                    // When "yuangong" is true only the panel is refreshed. In every other case,
                    // including a null intent, the shop list is reloaded.
                    boolean yuangong = data.getBooleanExtra("yuangong", false);
                    if (yuangong) {
                        initVisible(wghmidSpUtil.getUserPermission());
                        break;
                    }
                }
                getCompleInfo();
                break;
            case REQUEST_QYXX:    //填写企业信息后返回
                // Reloads only when the information page reports RESULT_OK.
                if (resultCode == RESULT_OK) {
                    LogUtil.i(TAG, "责任人修改了店铺信息，刷新店铺列表");
                    getCompleInfo(); //获取数据
                }
                break;
        }
    }

    /**
     * 获取公司列表
     */
    private void getCompleInfo() {
        // CompanyUtil does the request with the shared preference, progress-dialog and context
        // objects. On success the list reference is replaced, the panel is chosen again from
        // whatever permission is stored now, and the rows are redrawn.
        CompanyUtil.getCompleInfo(QyglMainActivity.this, spUtil, wghmidSpUtil, dialogUtil
                , new CompanyUtil.GetCompanyInfoListener() {
                    @Override
                    public void onSuccess(ArrayList<DianpuBsInfoBean> dianpuList, DianpuBsInfoBean bsInfoBean) {
                        QyglMainActivity.this.dianpuList = dianpuList;

                        initVisible(wghmidSpUtil.getUserPermission());
                        dianpuAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 扫码加入，发送到服务器
     *
     * @param code 二维码内容
     */
    private void jiaru(final String code) {
        // An empty scan result shows a toast and sends nothing.
        if (TextUtils.isEmpty(code)) {
            ToastAlone.show("二维码信息为空");
            return;
        }
        Map<String, String> params = new HashMap();
        params.put("userId", "" + spUtil.getUserId());
        params.put("QRCode", code);  //二维码
        PostFormBuilder builder = (PostFormBuilder) OkHttpUtils.post().url(UrlUtil.getUserJoinUrl());
        // OkHttpUtils calls onBefore, then onResponse or onError, then onAfter, so the progress
        // dialog opened in onBefore is closed on both success and failure.
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                ToastAlone.show(R.string.net_error);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // The server's "msg" is shown as a toast whatever the result. A missing
                        // key or bad JSON throws, and the outer catch swallows it.
                        ToastAlone.show(json.getString("msg"));  //提示信息
                        int result = json.getInt("result");     //1=成功
                        if (result == 1) {
                            String data = json.getString("data");
                            Gson gson = new Gson();
                            JiaRu jiaRu = gson.fromJson(data, new TypeToken<JiaRu>() {
                            }.getType());
                            if (jiaRu != null) {
                                // All panels are hidden before handing over to the completion
                                // form; the panel is rebuilt later from the REQUEST_JIARU result.
                                rl_first.setVisibility(View.GONE);  //隐藏第一个界面
                                rl_zrr.setVisibility(View.GONE);  //隐藏责任人界面
                                rl_gly.setVisibility(View.GONE);  //隐藏管理人界面
                                // A positive wgId stores permission "5" with the returned grid and
                                // job ids and asks only for a name (justName true). Otherwise
                                // nothing is stored and the full form is opened. Both paths return
                                // under REQUEST_JIARU.
                                if (jiaRu.getWgId() > 0) { //有网格ID
                                    wghmidSpUtil.setUserPermission("5");  //写入管理人权限
                                    wghmidSpUtil.setUserWghId("" + jiaRu.getWgId());  //服务器获取的网格ID
                                    wghmidSpUtil.setUserJobId("" + jiaRu.getJobId());  //服务器获取的企业ID

                                    Intent intent = new Intent(mContext, GlyCompleteInfoActivity1.class);
                                    intent.putExtra("QRCode", code);
                                    intent.putExtra("jobId", jiaRu.getJobId());
                                    intent.putExtra("justName", true);
                                    LogUtil.d(TAG, "加入成功传递数据完善信息：QRCode:" + code + ",jobId:" + jiaRu.getJobId());
                                    startActivityForResult(intent, REQUEST_JIARU);
                                } else {    //无网格ID，完善店铺信息
                                    Intent intent = new Intent(mContext, GlyCompleteInfoActivity1.class);
                                    intent.putExtra("QRCode", code);
                                    intent.putExtra("jobId", jiaRu.getJobId());
                                    intent.putExtra("justName", false);
                                    LogUtil.d(TAG, "加入成功传递数据完善信息：QRCode:" + code + ",jobId:" + jiaRu.getJobId());
                                    startActivityForResult(intent, REQUEST_JIARU);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * 删除店铺
     *
     * @param dianpu 要删除的店铺
     */
    private void deleteDianpu(final DianpuBsInfoBean dianpu) {
        Map<String, String> params = new HashMap();
        // The shop is identified to the server by grid id, area and job id together.
        params.put("wgId", "" + dianpu.getWgh_id());
        params.put("wgArea", dianpu.getWgh_area());
        params.put("jobId", dianpu.getJob_id());
        PostFormBuilder builder = (PostFormBuilder) OkHttpUtils.post().url(UrlUtil.getDeleteDianpuUrl());
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                ToastAlone.show(R.string.net_error);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        ToastAlone.show(json.getString("msg"));  //提示信息
                        int result = json.getInt("result");     //1=成功
                        int code = json.getInt("code");             //200=成功
                        // The shop is removed locally only when both result is 1 and code is 200;
                        // any other reply leaves the list as it was.
                        if (result == 1 && code == 200) {
                            // The object came from this list in getView, so remove finds it.
                            dianpuList.remove(dianpu);
                            dianpuAdapter.notifyDataSetChanged();
                            //保存到sp中
                            boolean wasDef = TextUtils.isEmpty(dianpuAdapter.defJobId) || dianpu.getJob_id().equalsIgnoreCase(dianpuAdapter.defJobId);
                            if (wasDef) {
                                CompanyUtil.setDefDianpuSp(wghmidSpUtil, null);
                            }
                            if (dianpuList.size() > 0) {
                                // The loop runs only when the default was cleared, and the first
                                // remaining shop with a positive grid id becomes the new default.
                                // Example: ids "", "0", "15" → "" throws and is caught, "0" is
                                // skipped, "15" is chosen.
                                for (int i = 0; wasDef && i < dianpuList.size(); i++) {
                                    try {
                                        if (Integer.parseInt(dianpuList.get(i).getWgh_id()) > 0) {
                                            CompanyUtil.setDefDianpuSp(wghmidSpUtil, dianpuList.get(i));
                                            dianpuAdapter.defJobId = dianpuList.get(i).getJob_id();
                                            dianpuAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // When the list is now empty, the panel is chosen again from the
                                // stored permission.
                                initVisible(wghmidSpUtil.getUserPermission());   //刷新界面
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
    protected void onDestroy() {
        // The static dialog is dismissed and released here so it is not kept after this activity
        // ends.
        if (ask_Dialog != null) {
            ask_Dialog.dismiss();
            ask_Dialog = null;
        }
        super.onDestroy();
    }


    /**
     * Builds one row per shop in dianpuList, with a default checkbox, delete, company-information
     * and staff-settings actions; defJobId marks the default row.
     */
    class DianpuAdapter extends BaseAdapter {
        /**
         * Job id of the default shop. "" means none, and it stays null if the constructor's parse
         * failed.
         */
        private String defJobId;

        public DianpuAdapter() {
            try {
                // A blank or non-numeric stored grid id throws here and is caught, leaving
                // defJobId null, so no row is checked.
                if (Integer.parseInt(wghmidSpUtil.getUserWghId()) > 0) {
                    defJobId = wghmidSpUtil.getUserJobId();
                } else {
                    defJobId = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.v(TAG, "默认选中的公司ID：" + defJobId);
        }

        @Override
        public int getCount() {
            // A null list means no data has loaded yet, so the list shows zero rows.
            return dianpuList == null ? 0 : dianpuList.size();
        }

        @Override
        public Object getItem(int position) {
            return dianpuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DianpuBsInfoBean dianpu = dianpuList.get(position);
            Holder holder = null;
            // Row views are inflated once and their children kept in a Holder tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.qygl_dianpu_item, null);
                holder = new Holder();
                holder.cb_def = (CheckBox) convertView.findViewById(R.id.cb_def);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_qyxx = (TextView) convertView.findViewById(R.id.tv_qyxx);
                holder.tv_set = (TextView) convertView.findViewById(R.id.tv_set);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.cb_def.setChecked(false);

            // Compared without case; a null defJobId never matches, so the box stays unchecked.
            if (dianpu.getJob_id().equalsIgnoreCase(defJobId)) {
                holder.cb_def.setChecked(true);
            } else {
                holder.cb_def.setChecked(false);
            }
            // Listeners are set again on every bind so a recycled row acts on its current shop and
            // not on the shop it last showed.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ask_Dialog.setDialogText("提示", DIALOG_MSG_DELETE_1);
                    ask_Dialog.setYesListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A shop without a positive grid id is deleted after one confirmation.
                            // Otherwise the same dialog gets the stronger text and a new
                            // yes-listener and is shown again, so "0" needs one confirmation and
                            // "8" needs two.
                            if (TextUtils.isEmpty(dianpu.getWgh_id()) || Integer.parseInt(dianpu.getWgh_id()) <= 0) {
                                ask_Dialog.dismiss();
                                deleteDianpu(dianpu);
                            } else {
                                ask_Dialog.setDialogText("提示", DIALOG_MSG_DELETE_2);
                                ask_Dialog.setYesListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ask_Dialog.dismiss();
                                        deleteDianpu(dianpu);
                                    }
                                });
                                ask_Dialog.showWithDelay(DELETE_WARN_TIME, "确定");
                            }
                        }
                    });
                    ask_Dialog.showWithDelay(DELETE_WARN_TIME, "确定");
                }
            });
            holder.tv_name.setText(dianpu.getQyjc());
            holder.tv_qyxx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {   //企业信息
                    String wghID = dianpu.getWgh_id();
                    // Blank and non-positive grid ids get the same toast; only a positive id opens
                    // the shop's own information page, returning under REQUEST_QYXX.
                    if (TextUtils.isEmpty(wghID)) {  //无网格ID
                        ToastAlone.show("请邀请企业消防安全管理人加入店铺");
                    } else if (Integer.parseInt(wghID) <= 0) {   //网格ID无效
                        ToastAlone.show("请邀请企业消防安全管理人加入店铺");
                    } else {
                        Intent intent = new Intent(mContext, QyxxActivity.class);
                        intent.putExtra("isDef", false);
                        intent.putExtra("dianpu", dianpu);
                        startActivityForResult(intent, REQUEST_QYXX);
                    }
                }
            });
            holder.tv_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {   //设置，打开员工列表
                    // Passes the row's shop with isGlr false to the employee list page; no result
                    // is expected.
                    Intent intent = new Intent(mContext, EmployeeMngActivityZrr.class);
                    intent.putExtra("isGlr", false);
                    intent.putExtra("dianpu", dianpu);
                    startActivity(intent);
                }
            });
            holder.cb_def.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {   //设置默认公司
                    LogUtil.v(TAG, "设置默认选中公司：" + dianpu.getJob_id());
                    try {
                        // Only a shop with a positive grid id may become the default. A blank or
                        // non-numeric id throws, is caught, and the rows are rebound to the
                        // stored default.
                        if (Integer.parseInt(dianpu.getWgh_id()) > 0) {
                            //保存到sp中
                            CompanyUtil.setDefDianpuSp(wghmidSpUtil, dianpu);
                            defJobId = dianpu.getJob_id();
                            // The redraw re-evaluates every row against the new defJobId,
                            // unchecking the previous default.
                            dianpuAdapter.notifyDataSetChanged();
                        } else {
                            ToastAlone.show("此店铺没有设置管理人，不能设置为默认店铺");
                            // The CheckBox toggles itself before this listener runs, so the redraw
                            // puts back the state that defJobId dictates.
                            dianpuAdapter.notifyDataSetChanged();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastAlone.show("此店铺没有设置管理人，不能设置为默认店铺");
                        dianpuAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so getView can reuse them through the view tag.
         */
        class Holder {
            CheckBox cb_def;
            ImageView iv_delete;
            TextView tv_name, tv_qyxx, tv_set;
        }
    }
}
