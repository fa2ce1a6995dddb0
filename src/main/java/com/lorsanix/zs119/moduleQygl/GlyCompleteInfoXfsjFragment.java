/*
 * Shows a facility's fire-safety items in nine expandable groups, split into weekly, monthly and
 * self-checked sections. The items appear first as editable counts and, after saving, as
 * per-location lists. Pressing save posts the typed counts; a reply hides the count inputs,
 * enables the group rows and fetches the entry lists, which fill three maps keyed by
 * resource-array names before the adapter and the count and status badges are refreshed. Tapping a
 * group row collapses every group and attaches the single shared list view, with its footer, to
 * that group's container; a second tap on the same row leaves all groups collapsed. Adding,
 * editing and deleting entries are handed to the hosting GlyCompleteInfoActivity3, which also
 * supplies wgId, jobId, QYXZ and the progress dialog, so the casts to it require the fragment to
 * live in that activity.
 */
package com.lorsanix.zs119.moduleQygl;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.fragment.ItotemBaseFragment;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleQygl.bean.XfsjListBean;
import com.lorsanix.zs119.moduleQygl.bean.XfsjListJidu;
import com.lorsanix.zs119.moduleQygl.bean.XfsjListMonth;
import com.lorsanix.zs119.moduleQygl.bean.XfsjListWeek;
import com.lorsanix.zs119.util.NetCallBack;
import com.lorsanix.zs119.util.NetHttpClient;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.WghDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Bound views come in parallel sets per group: a clickable row, a container that receives the
 * shared list, an expand arrow, a status icon, a count label and, in edit mode, a count input.
 */
public class GlyCompleteInfoXfsjFragment extends ItotemBaseFragment {
    @BindView(R.id.rl_week_aqck)
    RelativeLayout rl_week_aqck;
    @BindView(R.id.rl_week_sstd)
    RelativeLayout rl_week_sstd;
    @BindView(R.id.rl_week_xhs)
    RelativeLayout rl_week_xhs;
    @BindView(R.id.rl_week_mhq)
    RelativeLayout rl_week_mhq;
    @BindView(R.id.rl_month_yjd)
    RelativeLayout rl_month_yjd;
    @BindView(R.id.rl_month_ssbz)
    RelativeLayout rl_month_ssbz;
    @BindView(R.id.rl_month_yyd)
    RelativeLayout rl_month_yyd;
    @BindView(R.id.rl_month_mhq)
    RelativeLayout rl_month_mhq;
    @BindView(R.id.rl_month_qnsb)
    RelativeLayout rl_month_qnsb;
    @BindView(R.id.ll_week_aqck)
    LinearLayout ll_week_aqck;
    @BindView(R.id.ll_week_sstd)
    LinearLayout ll_week_sstd;
    @BindView(R.id.ll_week_xhs)
    LinearLayout ll_week_xhs;
    @BindView(R.id.ll_week_mhq)
    LinearLayout ll_week_mhq;
    @BindView(R.id.ll_month_yjd)
    LinearLayout ll_month_yjd;
    @BindView(R.id.ll_month_aqbz)
    LinearLayout ll_month_aqbz;
    @BindView(R.id.ll_month_yyd)
    LinearLayout ll_month_yyd;
    @BindView(R.id.ll_month_mhq)
    LinearLayout ll_month_mhq;
    @BindView(R.id.ll_self_qnsb)
    LinearLayout ll_self_qnsb;
    @BindView(R.id.tv_sm1)
    TextView tv_sm1;
    @BindView(R.id.tv_sm2)
    TextView tv_sm2;
    @BindView(R.id.tv_sm3)
    TextView tv_sm3;
    @BindView(R.id.tv_sm4)
    TextView tv_sm4;
    @BindView(R.id.tv_sm5)
    TextView tv_sm5;
    @BindView(R.id.tv_sm6)
    TextView tv_sm6;
    @BindView(R.id.tv_sm7)
    TextView tv_sm7;
    @BindView(R.id.tv_sm8)
    TextView tv_sm8;
    @BindView(R.id.tv_sm9)
    TextView tv_sm9;
    @BindView(R.id.iv_week_aqck_row)
    ImageView iv_week_aqck_row;
    @BindView(R.id.iv_week_sstd_row)
    ImageView iv_week_sstd_row;
    @BindView(R.id.iv_week_xhs_row)
    ImageView iv_week_xhs_row;
    @BindView(R.id.iv_week_mhq_row)
    ImageView iv_week_mhq_row;
    @BindView(R.id.iv_month_yjd_row)
    ImageView iv_month_yjd_row;
    @BindView(R.id.iv_month_ssbz_row)
    ImageView iv_month_ssbz_row;
    @BindView(R.id.iv_month_yyd_row)
    ImageView iv_month_yyd_row;
    @BindView(R.id.iv_month_mhq_row)
    ImageView iv_month_mhq_row;
    @BindView(R.id.iv_self_qnsb_row)
    ImageView iv_self_qnsb_row;
    @BindView(R.id.iv_week_aqck_status)
    ImageView iv_week_aqck_status;
    @BindView(R.id.iv_week_sstd_status)
    ImageView iv_week_sstd_status;
    @BindView(R.id.iv_week_xhs_status)
    ImageView iv_week_xhs_status;
    @BindView(R.id.iv_week_mhq_status)
    ImageView iv_week_mhq_status;
    @BindView(R.id.iv_month_yjd_status)
    ImageView iv_month_yjd_status;
    @BindView(R.id.iv_month_ssbz_status)
    ImageView iv_month_ssbz_status;
    @BindView(R.id.iv_month_yyd_status)
    ImageView iv_month_yyd_status;
    @BindView(R.id.iv_month_mhq_status)
    ImageView iv_month_mhq_status;
    @BindView(R.id.iv_self_qnsb_status)
    ImageView iv_self_qnsb_status;
    @BindView(R.id.tv_positionnum_week)
    TextView tv_positionnum_week;
    @BindView(R.id.tv_positionnum_month)
    TextView tv_positionnum_month;
    @BindView(R.id.tv_tatolnum_week)
    TextView tv_tatolnum_week;
    @BindView(R.id.tv_tatolnum_month)
    TextView tv_tatolnum_month;
    @BindView(R.id.et_week_aqck)
    EditText et_week_aqck;
    @BindView(R.id.et_week_sstd)
    EditText et_week_sstd;
    /**
     * Bound to the et_month_ssbz view although named et_week_ssbz; buildXFData sends its text as
     * sszsbzsl.
     */
    @BindView(R.id.et_month_ssbz)
    EditText et_week_ssbz;
    @BindView(R.id.et_week_xhs)
    EditText et_week_xhs;
    @BindView(R.id.et_week_mhq)
    EditText et_week_mhq;
    @BindView(R.id.et_month_yjd)
    EditText et_month_yjd;
    @BindView(R.id.et_month_yyd)
    EditText et_month_yyd;
    @BindView(R.id.et_month_mhq)
    TextView et_month_mhq;  //月项 的灭火器总数
    @BindView(R.id.et_month_mhq_tatolnum)
    TextView et_month_mhq_tatolnum;  //月项显示的 总数量
    @BindView(R.id.et_week_mhq_tatolnum)
    EditText et_week_mhq_tatolnum;  //周项 的显示的 总数量
    @BindView(R.id.et_self_qnsb)
    EditText et_self_qnsb;
    @BindView(R.id.tv_number1)
    TextView tv_number1;
    @BindView(R.id.tv_number2)
    TextView tv_number2;
    @BindView(R.id.tv_number3)
    TextView tv_number3;
    @BindView(R.id.tv_number4)
    TextView tv_number4;
    @BindView(R.id.tv_number6)
    TextView tv_number6;
    @BindView(R.id.tv_number7)
    TextView tv_number7;
    @BindView(R.id.tv_number9)
    TextView tv_number9;
    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Set in initData and used by MyAdapter.getView to inflate every row.
     */
    private LayoutInflater inflater;

    /**
     * Type code of the group whose list is open, or -1 when none is open. The footer's add row
     * passes this value to addXfsj, so it is the type code, not the group key.
     */
    private int type = -1;

    /**
     * One list view shared by all nine groups. It is moved between group containers rather than
     * duplicated, so at most one group shows entries at a time.
     */
    private MyListview myListview;
    private MyAdapter myAdapter;
    /**
     * Inflated once in initData and reconfigured by setFooterView each time a group opens.
     */
    private View footerView;

    /**
     * Entry lists per group, keyed by entries of types_week, types_month and types_self. The month
     * map also receives the week bean's type4 list and the quarterly bean's type8 list.
     */
    private Map<String, ArrayList<XfsjBean>> MXFDATAMAP_week;
    private Map<String, ArrayList<XfsjBean>> MXFDATAMAP_month;
    private Map<String, ArrayList<XfsjBean>> MXFDATAMAP_self;
    /**
     * Group names from resources. Each index stands for a fixed group; for example, types_week[2]
     * is the key used when rl_week_xhs opens.
     */
    private String[] types_week;
    private String[] types_month;
    private String[] types_self;
    /**
     * Help texts for the explanation dialog, indexed like the matching types arrays.
     */
    private String[] shuoming_week;
    private String[] shuoming_month;
    private String[] shuoming_self;
    private WghDialog dialog;
    private View rootView;
    private XfsjDaoImpl xfsjDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's own layout_* attributes are not applied
        // from the XML.
        rootView = inflater.inflate(R.layout.qygl_xfsj_completeinfo3_fragment, null, false);
        // Fills every @BindView field. initView, initData, setListener and all handlers
        // dereference them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView() {
        // Starts in edit mode: the save button shows and every row except rl_month_mhq is
        // disabled, so no list opens until setVisibleAndEnable runs after a save.
        btn_save.setVisibility(View.VISIBLE);

        rl_week_aqck.setEnabled(false);
        rl_week_sstd.setEnabled(false);
        rl_week_xhs.setEnabled(false);
        rl_week_mhq.setEnabled(false);
        rl_month_yjd.setEnabled(false);
        rl_month_ssbz.setEnabled(false);
        rl_month_yyd.setEnabled(false);
        rl_month_qnsb.setEnabled(false);
    }


    @Override
    protected void initData() {
        // The index order of these arrays is relied on throughout. The click handlers,
        // getDianpuXfInfo and setAmountsAndStatus all address groups by fixed indices such as
        // types_month[3].
        types_week = getResources().getStringArray(R.array.qyxx_xfsj_types_week);  //周
        types_month = getResources().getStringArray(R.array.qyxx_xfsj_types_month);  //月
        types_self = getResources().getStringArray(R.array.qyxx_xfsj_types_self);  //年
        shuoming_week = getResources().getStringArray(R.array.qyxx_xfsj_shuoming_week);   //周
        shuoming_month = getResources().getStringArray(R.array.qyxx_xfsj_shuoming_month);
        shuoming_self = getResources().getStringArray(R.array.qyxx_xfsj_shuoming_self);


        MXFDATAMAP_week = new HashMap<String, ArrayList<XfsjBean>>();
        MXFDATAMAP_month = new HashMap<String, ArrayList<XfsjBean>>();
        MXFDATAMAP_self = new HashMap<String, ArrayList<XfsjBean>>();

        // One dialog instance serves every help link; smOnClickListener swaps its title and text
        // before each show.
        dialog = new WghDialog(mContext, R.layout.dialog_qygl_xfsj_shuoming);
        dialog.setShowView(R.id.tv_title, R.id.tv_content);
        dialog.setCancelIcon(false);

        inflater = LayoutInflater.from(mContext);
        myListview = new MyListview(mContext);

        // The footer's add row forwards the current type field to the activity, so a tap only
        // makes sense while a group is open and type holds its code.
        footerView = inflater.inflate(R.layout.qygl_qyxx_xfsj_item_child_add, null, true);
        ImageView view = (ImageView)footerView.findViewById(R.id.iv_add);

        LinearLayout ll_add_new_position = (LinearLayout)footerView.findViewById(R.id.ll_add_new_position);
        ll_add_new_position.setOnClickListener(v -> {
            ((GlyCompleteInfoActivity3) getActivity()).addXfsj(type);
        });
        myListview.addFooterView(footerView);

        myAdapter = new MyAdapter();
        myListview.setAdapter(myAdapter);

        xfsjDao = new XfsjDaoImpl();

        // The arrows stay hidden until a save succeeds, matching the disabled rows.
        setRowVisible(false);

    }



    //row显示与隐藏
    private void setRowVisible(boolean rowVisible) {
        // INVISIBLE rather than GONE keeps each arrow's space, so the rows do not shift when the
        // arrows appear.
        if(rowVisible){
            iv_week_aqck_row.setVisibility(View.VISIBLE);
            iv_week_sstd_row.setVisibility(View.VISIBLE);
            iv_month_ssbz_row.setVisibility(View.VISIBLE);
            iv_week_xhs_row.setVisibility(View.VISIBLE);
            iv_week_mhq_row.setVisibility(View.VISIBLE);
            iv_month_yjd_row.setVisibility(View.VISIBLE);
            iv_month_yyd_row.setVisibility(View.VISIBLE);
            iv_month_mhq_row.setVisibility(View.VISIBLE);
            iv_self_qnsb_row.setVisibility(View.VISIBLE);
        } else {
            iv_week_aqck_row.setVisibility(View.INVISIBLE);
            iv_week_sstd_row.setVisibility(View.INVISIBLE);
            iv_month_ssbz_row.setVisibility(View.INVISIBLE);
            iv_week_xhs_row.setVisibility(View.INVISIBLE);
            iv_week_mhq_row.setVisibility(View.INVISIBLE);
            iv_month_yjd_row.setVisibility(View.INVISIBLE);
            iv_month_yyd_row.setVisibility(View.INVISIBLE);
            iv_month_mhq_row.setVisibility(View.INVISIBLE);
            iv_self_qnsb_row.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void setListener() {
        rl_week_aqck.setOnClickListener(rlOnClickListener);
        rl_week_sstd.setOnClickListener(rlOnClickListener);
        rl_week_xhs.setOnClickListener(rlOnClickListener);
        rl_week_mhq.setOnClickListener(rlOnClickListener);
        rl_month_yjd.setOnClickListener(rlOnClickListener);
        rl_month_ssbz.setOnClickListener(rlOnClickListener);
        rl_month_yyd.setOnClickListener(rlOnClickListener);
        rl_month_mhq.setOnClickListener(rlOnClickListener);
        rl_month_qnsb.setOnClickListener(rlOnClickListener);
        tv_sm1.setOnClickListener(smOnClickListener);
        tv_sm2.setOnClickListener(smOnClickListener);
        tv_sm3.setOnClickListener(smOnClickListener);
        tv_sm4.setOnClickListener(smOnClickListener);
        tv_sm5.setOnClickListener(smOnClickListener);
        tv_sm6.setOnClickListener(smOnClickListener);
        tv_sm7.setOnClickListener(smOnClickListener);
        tv_sm8.setOnClickListener(smOnClickListener);
        tv_sm9.setOnClickListener(smOnClickListener);
        //两处显示的灭火器总数
        et_month_mhq_tatolnum.setOnClickListener(rlOnClickListener);
        et_month_mhq.setOnClickListener(rlOnClickListener);

        btn_save.setOnClickListener(v -> {
            // QYXZ comes from the host activity. A value of zero or less blocks saving with a
            // toast asking for the basic information first.
            if(((GlyCompleteInfoActivity3)getActivity()).QYXZ<=0){
                ToastAlone.show("请先完善企业基本信息");
            } else{
                buildXFData();
            }
        });

    }


    /**
     * 说明访问
     */
    private View.OnClickListener smOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The indices jump around because the links follow screen order while the arrays
            // follow group order; for example, tv_sm3 shows shuoming_month[1] and tv_sm4 shows
            // shuoming_week[2].
            switch (v.getId()) {
                case R.id.tv_sm1:
                    dialog.setShowText("安全出口", shuoming_week[0]);
                    dialog.show();
                    break;
                case R.id.tv_sm2:
                    dialog.setShowText("疏散通道", shuoming_week[1]);
                    dialog.show();
                    break;
                case R.id.tv_sm3:
                    dialog.setShowText("疏散标志", shuoming_month[1]);
                    dialog.show();
                    break;
                case R.id.tv_sm4:
                    dialog.setShowText("消火栓", shuoming_week[2]);
                    dialog.show();
                    break;
                case R.id.tv_sm5:
                    dialog.setShowText("灭火器", shuoming_week[3]);
                    dialog.show();
                    break;
                case R.id.tv_sm6:
                    dialog.setShowText("应急灯", shuoming_month[0]);
                    dialog.show();
                    break;
                case R.id.tv_sm7:
                    dialog.setShowText("油烟道", shuoming_month[2]);
                    dialog.show();
                    break;
                case R.id.tv_sm8:
                    dialog.setShowText("灭火器", shuoming_month[3]);
                    dialog.show();
                    break;
                case R.id.tv_sm9:
                    dialog.setShowText("取暖设备", shuoming_self[0]);
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * RelativeLayout点击访问
     */
    private View.OnClickListener rlOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Collapsing everything first detaches the shared list from its current container. The
            // later addView in setListViewData needs this, because adding a view that still has a
            // parent throws IllegalStateException.
            removeAllView();
            switch (v.getId()) {
                case R.id.rl_week_aqck:
                    // Arguments are the group key (screen order 1..9), the type code, the map and
                    // name to look up, the container and its arrow. For example, rl_week_xhs
                    // passes key 3 but type 6, which matches the bean field type6.
                    setListViewData(1, 1, MXFDATAMAP_week, types_week[0], ll_week_aqck, iv_week_aqck_row);
                    break;
                case R.id.rl_week_sstd:
                    setListViewData(2, 2, MXFDATAMAP_week, types_week[1], ll_week_sstd, iv_week_sstd_row);
                    break;
                case R.id.rl_week_xhs:
                    setListViewData(3, 6, MXFDATAMAP_week, types_week[2], ll_week_xhs, iv_week_xhs_row);
                    break;
                case R.id.rl_week_mhq:
                    setListViewData(4, 7, MXFDATAMAP_week, types_week[3], ll_week_mhq, iv_week_mhq_row);
                    break;
                case R.id.rl_month_yjd:
                    setListViewData(5, 3, MXFDATAMAP_month, types_month[0], ll_month_yjd, iv_month_yjd_row);
                    break;
                case R.id.rl_month_ssbz:
                    //月项疏散标志与周项 一样
                    setListViewData(6, 4, MXFDATAMAP_week, types_month[1], ll_month_aqbz, iv_month_ssbz_row);
                    break;
                case R.id.rl_month_yyd:
                    setListViewData(7, 5, MXFDATAMAP_month, types_month[2], ll_month_yyd, iv_month_yyd_row);
                    break;
                case R.id.rl_month_mhq:
                    // While the weekly extinguisher input is still visible, that is, before a save
                    // has succeeded, the monthly extinguisher group does not open and a toast
                    // points to the weekly section.
                    if(et_week_mhq.getVisibility()==View.VISIBLE){
                        ToastAlone.show("月项中的灭火器数据，请在周项中添加和编辑");
                    } else{
                        setListViewData(8, 8, MXFDATAMAP_month, types_month[3], ll_month_mhq, iv_month_mhq_row);
                    }
                    break;
                case R.id.rl_month_qnsb:
                    setListViewData(9, 9, MXFDATAMAP_self, types_self[0], ll_self_qnsb, iv_self_qnsb_row);
                    break;
                default:
                    break;
            }
        }
    };


    //创建消防数据
    public void buildXFData() {
        // Posts the counts typed in edit mode. Empty inputs become "0", so every key is always
        // sent; other values are sent as typed, without numeric checks.
        Map<String, String> params = new HashMap<String, String>();

        String s = et_week_aqck.getText().toString();
        String s1 = et_week_sstd.getText().toString();
        String s2 = et_week_ssbz.getText().toString();
        String s3 = et_week_xhs.getText().toString();
        String s4 = et_week_mhq.getText().toString();
        String s5 = et_month_yjd.getText().toString();
        String s6 = et_month_yyd.getText().toString();

        String aqcksl = TextUtils.isEmpty(s) ? 0 + "" : s + "";
        String sstdsl = TextUtils.isEmpty(s1) ? 0 + "" : s1 + "";
        String ssbzsl = TextUtils.isEmpty(s2) ? 0 + "" : s2 + "";
        String xhssl = TextUtils.isEmpty(s3) ? 0 + "" : s3 + "";
        String mhqwzsl = TextUtils.isEmpty(s4) ? 0 + "" : s4 + "";
        String yjdsl = TextUtils.isEmpty(s5) ? 0 + "" : s5 + "";
        String yydsl = TextUtils.isEmpty(s6) ? 0 + "" : s6 + "";

        // Appending "" below turns a null wgId or jobId into the text "null" rather than omitting
        // the parameter.
        String wgID = ((GlyCompleteInfoActivity3)getActivity()).wgId;
        String jobId = ((GlyCompleteInfoActivity3)getActivity()).jobId;

        // wgArea is fixed to "bj" here and in getDianpuXfInfo.
        params.put("wgArea", "bj");
        params.put("wgId", wgID+"");
        params.put("jobId",  jobId+"");
        params.put("aqcksl",  aqcksl+"");
        params.put("sstdsl",  sstdsl+"");
        params.put("sszsbzsl",  ssbzsl+"");
        params.put("xhssl",  xhssl+"");
        params.put("mhqwzsl",  mhqwzsl+"");
        // mhqsl is always posted as 0. The extinguisher totals shown later are summed from the
        // fetched entries in setAmountsAndStatus.
        params.put("mhqsl", 0+"");
        params.put("yjdsl",  yjdsl+"");
        params.put("yydsl",  yydsl+"");

        // The logged query string only mirrors the parameters for reading. The request itself is a
        // form POST built from params.
        LogUtil.v(TAG, "第一次提交消防数据数量："+ UrlUtil.getBuildXFData()+
                "&wgArea=bj&wgId="+wgID+"&jobId="+jobId+"&aqcksl="+aqcksl+"&sstdsl="+sstdsl+
                "&sszsbzsl="+ssbzsl+"&xhssl="+
                xhssl+"&mhqwzsl="+mhqwzsl+ "&mhqsl="+0+"&yjdsl="+yjdsl+"&yydsl="+yydsl+"");
        OkHttpUtils.post().url(UrlUtil.getBuildXFData()).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                ((GlyCompleteInfoActivity3) getActivity()).dialogUtil.showProgressDialog();
            }

            @Override
            public void onAfter() {
                // onAfter runs after both onResponse and onError, so it only dismisses the
                // progress dialog.
                super.onAfter();
                ((GlyCompleteInfoActivity3) getActivity()).dialogUtil.dismissProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                ToastAlone.show(R.string.net_error);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "创建消防数据:" + response);
                setVisibleAndEnable();
                getDianpuXfInfo(-1);
            }
        });
    }

    /**
     * Switches from edit mode to view mode. It hides every count input and the save button, shows
     * the help links, enables the rows that initView disabled and shows the expand arrows.
     */
    private void setVisibleAndEnable() {
        et_week_aqck.setVisibility(View.GONE);
        et_week_sstd.setVisibility(View.GONE);
        et_week_ssbz.setVisibility(View.GONE);
        et_week_xhs.setVisibility(View.GONE);
        et_week_mhq.setVisibility(View.GONE);
        et_week_mhq_tatolnum.setVisibility(View.GONE);
        et_month_yjd.setVisibility(View.GONE);
        et_month_yyd.setVisibility(View.GONE);
        et_month_mhq.setVisibility(View.GONE);
        et_month_mhq_tatolnum.setVisibility(View.GONE);
        et_self_qnsb.setVisibility(View.GONE);

        btn_save.setVisibility(View.GONE);

        tv_sm1.setVisibility(View.VISIBLE);
        tv_sm2.setVisibility(View.VISIBLE);
        tv_sm3.setVisibility(View.VISIBLE);
        tv_sm4.setVisibility(View.VISIBLE);
        tv_sm5.setVisibility(View.VISIBLE);
        tv_sm6.setVisibility(View.VISIBLE);
        tv_sm7.setVisibility(View.VISIBLE);
        tv_sm8.setVisibility(View.VISIBLE);
        tv_sm9.setVisibility(View.VISIBLE);

        rl_week_aqck.setEnabled(true);
        rl_week_sstd.setEnabled(true);
        rl_week_xhs.setEnabled(true);
        rl_week_mhq.setEnabled(true);
        rl_month_yjd.setEnabled(true);
        rl_month_ssbz.setEnabled(true);
        rl_month_yyd.setEnabled(true);
        rl_month_qnsb.setEnabled(true);

        setRowVisible(true);
    }

    /**
     * 展开消防数据点击
     * @param groupKey 1-周-安全出口，2-周-疏散通道，3-周-消火栓，4-周-灭火器，5-月-应急灯，6-月-疏散标志，7-月-油烟道，8-月-灭火器，9-年-取暖设备
     */
    private void setListViewData(int groupKey, int newType, Map<String, ArrayList<XfsjBean>> map, String xfsjName, LinearLayout listParent, ImageView ivRow) {
        // A second tap on the open group finds type equal to newType and resets it to -1. Because
        // the click handler has already collapsed everything, the group stays closed; a different
        // row opens with a fresh footer, list data and an up arrow.
        if (type != newType) {
            type = newType;
            // 设置listview底部的添加控件参数
            if(footerView!=null){
                setFooterView(groupKey, type);
            }
            Log.e("TAG", "xfsjName===" + xfsjName + "    map.get(xfsjName)===" + map.get(xfsjName));
            if(!TextUtils.isEmpty(xfsjName)){
                // When the name equals this literal, the list comes from MXFDATAMAP_month under
                // types_month[1] whatever map was passed, which is where the type4 list is stored.
                if(xfsjName.equals("疏散标志")){
                    myAdapter.setData(MXFDATAMAP_month.get(types_month[1]), type);
                }
                else {
                    myAdapter.setData(map.get(xfsjName), type);
                }
            } else {
                // An empty name still looks up the passed map. A missing key gives null, which
                // setData turns into an empty list.
                myAdapter.setData(map.get(xfsjName), type);
            }
            // This works only because removeAllView detached the shared list just before.
            listParent.addView(myListview);
            ivRow.setImageResource(R.drawable.expand_row_up);

        }
        else{
            type = -1;
        }
    }


    /**
     * 设置listview底部的添加控件参数
     */
    private void setFooterView(int groupKey, int type) {
        // The footer is shared, so each call first re-enables the add row; otherwise a group
        // opened after type 8 or key 9 would keep it disabled. Type 8 and key 9 show a
        // not-editable message, hide the add controls and disable the row, so its click listener
        // does not fire.
        TextView tv_child_position = (TextView) footerView.findViewById(R.id.tv_child_position);
        LinearLayout ll_add = (LinearLayout) footerView.findViewById(R.id.ll_add);
        ImageView view = (ImageView)footerView.findViewById(R.id.iv_add);
        LinearLayout ll_add_new_position = (LinearLayout)footerView.findViewById(R.id.ll_add_new_position);
        ll_add_new_position.setEnabled(true);
        if(type == 8) {
            tv_child_position.setText(getResources().getString(R.string.qygl_qyxxxfsj_month_cantedit));
            ll_add.setVisibility(View.GONE);
            ll_add_new_position.setEnabled(false);
        }
        else if(groupKey == 9) {
            tv_child_position.setText(getResources().getString(R.string.qygl_qyxxxfsj_self_cantedit));
            ll_add.setVisibility(View.GONE);
            ll_add_new_position.setEnabled(false);
        }
        else {
            tv_child_position.setText("添加新位置");
            ll_add.setVisibility(View.VISIBLE);
        }
    }

    //获取消防数据
    public void getDianpuXfInfo(int XGTYPE) {
        // Loads every entry list for the current wgId and jobId and rebuilds the three maps.
        // XGTYPE names the type code whose open list is re-fed afterwards; -1 matches no branch,
        // so no list is re-fed.
        String wgId = ((GlyCompleteInfoActivity3)getActivity()).wgId+"";
        String jobId = ((GlyCompleteInfoActivity3)getActivity()).jobId+"";

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", spUtil.getUserId() + "");
        params.put("wgArea", "bj");
        params.put("wgId", wgId);
        params.put("jobId", jobId);

        // onBefore and onAfter are empty, so this fetch shows no progress dialog.
        NetHttpClient.doPostSurpot(mContext, UrlUtil.getDianpuXfInfoUrl(), params, null, new NetCallBack() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onError(String msg) {
                LogUtil.e(TAG, "获取消防数据失败:" + msg);
                ToastAlone.show(R.string.net_error);

            }
            @Override
            public  void onSecess(String response) {
                // An empty body, a body Gson cannot parse, or a result of "0" leaves the maps and
                // badges unchanged and shows no message.
                if (!TextUtils.isEmpty(response)) {
                    BaseDataBean<XfsjListBean> result = null;
                    Gson gson = new Gson();
                    Type cvbType = new TypeToken<BaseDataBean<XfsjListBean>>() {
                    }.getType();
                    try {
                        result = gson.fromJson(response, cvbType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (result != null && !"0".equals(result.getResult())) {
                        //拿到反射需要的三个bean集合
                        XfsjListWeek weekList = result.getData().getWeekFinish();
                        XfsjListMonth monthList = result.getData().getMonthFinish();
                        XfsjListJidu jiduList = result.getData().getJiduFinish();
                        try {
                            // Bean fields are matched by name through reflection. A field named
                            // typeN holds the entries for type code N; names with no case are not
                            // stored.
                            Field[] fieldsWeek = weekList.getClass().getDeclaredFields();
                            Field[] fieldsMonth = monthList.getClass().getDeclaredFields();
                            Field[] fieldsJidu = jiduList.getClass().getDeclaredFields();

                            //单独设置周
                            for (Field field : fieldsWeek) {
                                // Lets private bean fields be read.
                                field.setAccessible(true);
                                String name = field.getName();
                                if (!TextUtils.isEmpty(name)) {
                                    ArrayList<XfsjBean> typeList = (ArrayList<XfsjBean>) field.get(weekList);
                                    Log.e("TAG", "typeList1===" + typeList);
                                    switch (name) {
                                        case "type1":  //周项 安全出口
                                            // put replaces the previous list on every fetch, null
                                            // included, so a list that comes back null empties its
                                            // group.
                                            MXFDATAMAP_week.put(types_week[0], typeList);
                                            break;
                                        case "type2":
                                            MXFDATAMAP_week.put(types_week[1], typeList);
                                            break;
                                        case "type4":
                                            /**疏散标志要从周项里拿，但是在月项展示**/
                                            Log.e("TAG", "typelist====" + typeList);
                                            MXFDATAMAP_month.put(types_month[1], typeList);
                                            break;
                                        case "type6":
                                            MXFDATAMAP_week.put(types_week[2], typeList);
                                            break;
                                        // The type7 list also drives both extinguisher totals in
                                        // setAmountsAndStatus.
                                        case "type7":
                                            MXFDATAMAP_week.put(types_week[3], typeList);
                                            break;
                                    }
                                }
                            }
                            //单独设置月
                            for (Field field : fieldsMonth) {
                                field.setAccessible(true);
                                String name = field.getName();
                                if (!TextUtils.isEmpty(name)) {
                                    ArrayList<XfsjBean> typeList = (ArrayList<XfsjBean>) field.get(monthList);
                                    switch (name) {
                                        case "type3":
                                            MXFDATAMAP_month.put(types_month[0], typeList);
                                            break;
                                        case "type5":
                                            MXFDATAMAP_month.put(types_month[2], typeList);
                                            break;
                                    }
                                }
                            }
                            //单独设置季
                            for (Field field : fieldsJidu) {
                                field.setAccessible(true);
                                String name = field.getName();
                                if (!TextUtils.isEmpty(name)) {
                                    ArrayList<XfsjBean> typeList = (ArrayList<XfsjBean>) field.get(jiduList);
                                    switch (name) {
                                        case "type8":
                                            MXFDATAMAP_month.put(types_month[3], typeList);
                                            break;
                                    }
                                }
                            }

                            // Codes 1 and 2 index types_week directly (1 gives types_week[0], 2
                            // gives types_week[1]). The other codes are mapped one by one because
                            // type codes do not follow array order; for example, code 6 reads
                            // types_week[2].
                            if(XGTYPE==1||XGTYPE==2){
                                myAdapter.setData(MXFDATAMAP_week.get(types_week[XGTYPE - 1]), XGTYPE);
                            }
                            else if(XGTYPE==6){
                                myAdapter.setData(MXFDATAMAP_week.get(types_week[2]), XGTYPE);
                            }
                            else if(XGTYPE==7){
                                myAdapter.setData(MXFDATAMAP_week.get(types_week[3]), XGTYPE);
                            }

                            else if(XGTYPE==3){
                                myAdapter.setData(MXFDATAMAP_month.get(types_month[0]), XGTYPE);
                            }
                            else if(XGTYPE==4){
                                myAdapter.setData(MXFDATAMAP_month.get(types_month[1]), XGTYPE);
                            }
                            else if(XGTYPE==5){
                                myAdapter.setData(MXFDATAMAP_month.get(types_month[2]), XGTYPE);
                            }
                            else if(XGTYPE==8){
                                myAdapter.setData(MXFDATAMAP_month.get(types_month[3]), XGTYPE);
                            }
                            else if(XGTYPE==9){
                                myAdapter.setData(MXFDATAMAP_self.get(types_self[0]), XGTYPE);
                            }

                            //设置数据数量与状态
                            setAmountsAndStatus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onAfter() {
            }
        });

    }

    //设置数据数量与状态
    private void setAmountsAndStatus() {
        // Refreshes seven per-group count labels and status icons. The extinguishers are handled
        // separately below because their labels show a location count and a summed total, mirrored
        // in both the weekly and monthly sections.
        setCountAndStatus(MXFDATAMAP_week, types_week[0], tv_number1, iv_week_aqck_status);
        setCountAndStatus(MXFDATAMAP_week, types_week[1], tv_number2, iv_week_sstd_status);
        setCountAndStatus(MXFDATAMAP_week, types_week[2], tv_number4, iv_week_xhs_status);
        setCountAndStatus(MXFDATAMAP_month, types_month[0], tv_number6, iv_month_yjd_status);
        setCountAndStatus(MXFDATAMAP_month, types_month[1], tv_number3, iv_month_ssbz_status);
        setCountAndStatus(MXFDATAMAP_month, types_month[2], tv_number7, iv_month_yyd_status);
        setCountAndStatus(MXFDATAMAP_self, types_self[0], tv_number9, iv_self_qnsb_status);



        // Both extinguisher sections are driven by the weekly type7 list; the type8 list under
        // types_month[3] is not counted here.
        List<XfsjBean> list = MXFDATAMAP_week.get(types_week[3]);
        if(list==null){
            tv_positionnum_week.setText("存放点数量 0");
            tv_positionnum_month.setText("存放点数量 0");
            iv_month_mhq_status.setVisibility(View.GONE);
            iv_week_mhq_status.setVisibility(View.GONE);
            tv_tatolnum_week.setText("总数量 0");
            tv_tatolnum_month.setText("总数量 0");
        } else {
            tv_positionnum_week.setText("存放点数量 " + list.size());
            tv_positionnum_month.setText("存放点数量 " + list.size());
            int amounts = 0;
            boolean hasBund = true;
            for (int i = 0; i < list.size(); i++) {
                XfsjBean xfsjBean = list.get(i);
                LogUtil.e(TAG, "xfsjBean.getNum()======" + xfsjBean.getNum());
                // An empty num counts as 0; for example, nums "3", "" and "5" give a total of 8.
                // Any other non-numeric value makes parseInt throw.
                amounts = amounts + Integer.parseInt(xfsjBean.getNum().equals("") ? 0 + "" : xfsjBean.getNum());
                LogUtil.e(TAG, "amounts=====" + amounts);
                // One entry with an empty QR code is enough to show both extinguisher status
                // icons.
                if (TextUtils.isEmpty(xfsjBean.getQRCode())) {
                    hasBund = false;
                }
            }
            if (hasBund) {
                iv_month_mhq_status.setVisibility(View.GONE);
                iv_week_mhq_status.setVisibility(View.GONE);
            } else {
                iv_month_mhq_status.setVisibility(View.VISIBLE);
                iv_week_mhq_status.setVisibility(View.VISIBLE);
            }

            tv_tatolnum_week.setText("总数量 " + amounts);
            tv_tatolnum_month.setText("总数量 " + amounts);
        }

    }

    /**
     * Shows the list size, and shows the status icon only when at least one entry has an empty QR
     * code. A missing list shows 0 and hides the icon; an empty list also hides it because hasBund
     * stays true.
     */
    private void setCountAndStatus(Map<String, ArrayList<XfsjBean>> dataMap, String groupName, TextView tv_count, ImageView iv_status) {
        List<XfsjBean> list = dataMap.get(groupName);
        if (list == null) {
            tv_count.setText("数量 0");
            iv_status.setVisibility(View.GONE);
        } else {
            tv_count.setText("数量 " + list.size());
            boolean hasBund = true;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    XfsjBean xfsjBean = list.get(i);
                    if (TextUtils.isEmpty(xfsjBean.getQRCode())) {
                        hasBund = false;
                    }
                }
            }
            if (hasBund) {
                iv_status.setVisibility(View.GONE);
            } else {
                iv_status.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * Empties all nine containers and points every arrow down. setListViewData then flips only the
     * opened group's arrow up.
     */
    private void removeAllView() {
        ll_week_aqck.removeAllViews();
        ll_week_sstd.removeAllViews();
        ll_week_xhs.removeAllViews();
        ll_week_mhq.removeAllViews();
        ll_month_yjd.removeAllViews();
        ll_month_aqbz.removeAllViews();
        ll_month_yyd.removeAllViews();
        ll_month_mhq.removeAllViews();
        ll_self_qnsb.removeAllViews();
        iv_week_aqck_row.setImageResource(R.drawable.expand_row_down);
        iv_week_sstd_row.setImageResource(R.drawable.expand_row_down);
        iv_week_xhs_row.setImageResource(R.drawable.expand_row_down);
        iv_week_mhq_row.setImageResource(R.drawable.expand_row_down);
        iv_month_yjd_row.setImageResource(R.drawable.expand_row_down);
        iv_month_ssbz_row.setImageResource(R.drawable.expand_row_down);
        iv_month_yyd_row.setImageResource(R.drawable.expand_row_down);
        iv_month_mhq_row.setImageResource(R.drawable.expand_row_down);
        iv_self_qnsb_row.setImageResource(R.drawable.expand_row_down);
    }

    /**
     * Holds its own copy of the open group's entries plus their type code. That code decides which
     * controls each row shows and is passed to the activity on edit and delete.
     */
    class MyAdapter extends BaseAdapter{

        private ArrayList<XfsjBean> innerData = new ArrayList<XfsjBean>();
        int XGTYPE;
        public MyAdapter(){

        }
        /**
         * Copies the given list, so later changes to the map's list are not seen until setData
         * runs again; null gives an empty list. The change is signalled through the outer
         * myAdapter field, which holds the instance created in initData.
         */
        public void setData(ArrayList<XfsjBean> data, int XGTYPE){
            this.XGTYPE = XGTYPE;
            innerData.clear();
            if (data != null) {
                innerData.addAll(data);
            }

            Log.e("TAG", "innerdata===" + innerData.toString());

            myAdapter.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return innerData == null ? 0 : innerData.size();
        }
        @Override
        public Object getItem(int arg0) {
            return innerData.get(arg0);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            if (convertView == null) {
                // 复用converView
                convertView = inflater.inflate(R.layout.qygl_qyxx_xfsj_item_child, null, false);
                holder = new viewHolder();
                holder.tv_child_position = (TextView) convertView.findViewById(R.id.tv_child_position);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.iv_child_edit = (ImageView) convertView.findViewById(R.id.iv_child_edit);
                holder.iv_child_del = (ImageView) convertView.findViewById(R.id.iv_child_del);
                convertView.setTag(holder);
            } else {// 有直接获得ViewHolder
                holder = (viewHolder) convertView.getTag();
            }

            XfsjBean xfsjBean = (XfsjBean) innerData.get(position);
            holder.tv_child_position.setText("位置:" + xfsjBean.getName());
            holder.tv_num.setText("数量:" + xfsjBean.getNum());
            // Listeners are rebound on every call because a reused row may now show another entry.
            // Each lambda captures this position's bean and the current type code.
            holder.iv_child_edit.setOnClickListener(view -> {
                ((GlyCompleteInfoActivity3) getActivity()).updateXfsj(xfsjBean, XGTYPE);

            });
            // The quantity shows only for types 7 and 8. INVISIBLE keeps its space, so positions
            // line up across groups.
            if (XGTYPE==8) {
                holder.tv_num.setVisibility(View.VISIBLE);
            }
            else if(XGTYPE==7) {
                holder.tv_num.setVisibility(View.VISIBLE);
            }
            else{
                holder.tv_num.setVisibility(View.INVISIBLE);
            }
            // Only the positive button of the confirmation dialog calls deleteXfsj; the negative
            // button just dismisses it.
            holder.iv_child_del.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("确定删除本条数据吗？")
                        .setPositiveButton("删除", (di, which) -> {
                            ((GlyCompleteInfoActivity3) getActivity()).deleteXfsj(xfsjBean, XGTYPE);
                        })
                        .setNegativeButton("取消", (di, which) -> di.dismiss());
                builder.create().show();
            });
            //只能显示
            if (XGTYPE==8) {
                // Type 8 rows hide both edit and delete, matching the footer that setFooterView
                // disables for that type.
                holder.iv_child_edit.setVisibility(View.INVISIBLE);
                holder.iv_child_del.setVisibility(View.INVISIBLE);
            }else{
                holder.iv_child_edit.setVisibility(View.VISIBLE);
                holder.iv_child_del.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }
    /**
     * Caches a row's child views so getView skips findViewById on reused rows.
     */
    class viewHolder {
        ImageView iv_child_edit;
        ImageView iv_child_del;
        TextView tv_child_position;
        TextView tv_num;
    }

    @Override
    public void onDestroyView() {
        // Drops the root view reference once the view hierarchy is destroyed.
        try {
            rootView = null;
        } catch (Exception e) {
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }
        super.onDestroyView();
    }

}
