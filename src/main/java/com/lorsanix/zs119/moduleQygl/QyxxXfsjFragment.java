/*
 * Shows a shop's fire-facility items in nine expandable groups (four weekly, four monthly and one
 * self-check group), each with a count and a status icon. initData reads context from the host
 * QyxxActivity, builds a single shared list view and adapter, and calls getDianpuXfInfo. That
 * request parses the server reply into three maps keyed by names from string arrays, then
 * refreshes counts and icons through setAmountsAndStatus. A row click goes through
 * rlOnClickListener and setListViewData, which moves the one shared list view under the tapped
 * group and loads that group's items. Edit, delete and add actions are passed back to the host
 * activity with the item's type code.
 */
package com.lorsanix.zs119.moduleQygl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.fragment.ItotemBaseFragment;
import com.lorsanix.zs119.moduleQygl.bean.DianpuBsInfoBean;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleQygl.bean.XfsjListBean;
import com.lorsanix.zs119.moduleQygl.bean.XfsjListJidu;
import com.lorsanix.zs119.moduleQygl.bean.XfsjListMonth;
import com.lorsanix.zs119.moduleQygl.bean.XfsjListWeek;
import com.lorsanix.zs119.util.NetCallBack;
import com.lorsanix.zs119.util.NetHttpClient;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.WghDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面:消防设施
 */
public class QyxxXfsjFragment extends ItotemBaseFragment {
    /**
     * Kept from initData so the adapter can inflate child rows and the footer without a parent.
     */
    private LayoutInflater inflater;
    /**
     * Type code of the group that is open now, or -1 when none is. setListViewData compares
     * against it to toggle, and the footer's add button reads it when clicked.
     */
    private int type=-1;
    /**
     * One adapter shared by every group; its contents are swapped by setData whenever a different
     * group opens or the data is reloaded.
     */
    private MyAdapter myAdapter;
    /**
     * The only list view, moved between group containers; removeAllView must detach it before it
     * is added elsewhere.
     */
    private MyListview myListview;
    /**
     * Stays null when the add footer is not built (from_xfpg, or permission "6" or "7"), and
     * setListViewData then skips setFooterView.
     */
    private View footerView;
    /**
     * Shared explanation dialog whose title and text are reset before each show.
     */
    private WghDialog dialog;
    /**
     * True means the user, permission and area values come from the stored user profile; false
     * means they come from the shop bean passed in by the activity.
     */
    private boolean isDef;
    private DianpuBsInfoBean dianpu;
    /**
     * Group names used as map keys and as lookups into the maps; the indexes used below must exist
     * in these arrays.
     */
    private String[] types_self;
    private String[] types_week;
    private String[] types_month;
    /**
     * Explanation texts; their indexes match the corresponding types_ arrays.
     */
    private String[] shuoming_week;
    private String[] shuoming_month;
    private String[] shuoming_self;
    /**
     * Item lists per group name, filled on each successful fetch and read by the adapter and the
     * count labels.
     */
    private Map<String, ArrayList<XfsjBean>> MXFDATAMAP_week;
    private Map<String, ArrayList<XfsjBean>> MXFDATAMAP_month;
    private Map<String, ArrayList<XfsjBean>> MXFDATAMAP_self;
    private String userPermission;
    /**
     * When true the screen is read-only: no add footer and no edit or delete icons on rows.
     */
    private boolean from_xfpg;
    private View rootView;
    @BindView(R.id.tv_number1)
    TextView  tv_number1;
    @BindView(R.id.et_week_aqck)
    EditText et_week_aqck;
    @BindView(R.id.iv_week_aqck_status)
    ImageView iv_week_aqck_status;
    @BindView(R.id.iv_week_aqck_row)
    ImageView iv_week_aqck_row;
    @BindView(R.id.tv_number2)
    TextView  tv_number2;
    @BindView(R.id.et_week_sstd)
    EditText et_week_sstd;
    @BindView(R.id.iv_week_sstd_status)
    ImageView iv_week_sstd_status;
    @BindView(R.id.iv_week_sstd_row)
    ImageView iv_week_sstd_row;
    @BindView(R.id.tv_number4)
    TextView  tv_number4;
    @BindView(R.id.et_week_xhs)
    EditText et_week_xhs;
    @BindView(R.id.iv_week_xhs_status)
    ImageView iv_week_xhs_status;
    @BindView(R.id.iv_week_xhs_row)
    ImageView iv_week_xhs_row;
    @BindView(R.id.tv_positionnum_week)
    TextView  tv_positionnum_week;
    @BindView(R.id.tv_tatolnum_week)
    TextView  tv_tatolnum_week;
    @BindView(R.id.et_week_mhq_tatolnum)
    EditText et_week_mhq_tatolnum;
    @BindView(R.id.et_week_mhq)
    EditText et_week_mhq;
    @BindView(R.id.iv_week_mhq_status)
    ImageView iv_week_mhq_status;
    @BindView(R.id.iv_week_mhq_row)
    ImageView iv_week_mhq_row;
    @BindView(R.id.ll_week_aqck)
    LinearLayout ll_week_aqck;
    @BindView(R.id.ll_week_sstd)
    LinearLayout ll_week_sstd;
    @BindView(R.id.ll_week_xhs)
    LinearLayout ll_week_xhs;
    @BindView(R.id.ll_week_mhq)
    LinearLayout ll_week_mhq;
    @BindView(R.id.rl_week_aqck)
    RelativeLayout rl_week_aqck;
    @BindView(R.id.rl_week_sstd)
    RelativeLayout rl_week_sstd;
    @BindView(R.id.rl_week_xhs)
    RelativeLayout rl_week_xhs;
    @BindView(R.id.rl_week_mhq)
    RelativeLayout rl_week_mhq;
    @BindView(R.id.tv_number6)
    TextView  tv_number6;
    @BindView(R.id.et_month_yjd)
    EditText et_month_yjd;
    @BindView(R.id.iv_month_yjd_status)
    ImageView iv_month_yjd_status;
    @BindView(R.id.iv_month_yjd_row)
    ImageView iv_month_yjd_row;
    @BindView(R.id.tv_number3)
    TextView  tv_number3;
    @BindView(R.id.et_month_ssbz)
    EditText et_month_ssbz;
    @BindView(R.id.iv_month_ssbz_status)
    ImageView iv_month_ssbz_status;
    @BindView(R.id.iv_month_ssbz_row)
    ImageView iv_month_ssbz_row;
    @BindView(R.id.tv_number7)
    TextView  tv_number7;
    @BindView(R.id.et_month_yyd)
    EditText et_month_yyd;
    @BindView(R.id.iv_month_yyd_status)
    ImageView iv_month_yyd_status;
    @BindView(R.id.iv_month_yyd_row)
    ImageView iv_month_yyd_row;
    @BindView(R.id.tv_positionnum_month)
    TextView  tv_positionnum_month;
    @BindView(R.id.tv_tatolnum_month)
    TextView  tv_tatolnum_month;
    @BindView(R.id.et_month_mhq_tatolnum)
    TextView  et_month_mhq_tatolnum;
    @BindView(R.id.et_month_mhq)
    TextView  et_month_mhq;
    @BindView(R.id.iv_month_mhq_status)
    ImageView iv_month_mhq_status;
    @BindView(R.id.iv_month_mhq_row)
    ImageView iv_month_mhq_row;
    @BindView(R.id.tv_number9)
    TextView  tv_number9;
    @BindView(R.id.et_self_qnsb)
    EditText et_self_qnsb;
    @BindView(R.id.iv_self_qnsb_status)
    ImageView iv_self_qnsb_status;
    @BindView(R.id.iv_self_qnsb_row)
    ImageView iv_self_qnsb_row;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife then fills every @BindView field from this root,
        // so those fields are usable only after this call.
        rootView = inflater.inflate(R.layout.qygl_xfsj_completeinfo3_fragment, null, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView() {
        // Makes each explanation label visible and hides every inline text field, so groups show
        // only counts and expandable lists.
        tv_sm1.setVisibility(View.VISIBLE);
        tv_sm2.setVisibility(View.VISIBLE);
        tv_sm3.setVisibility(View.VISIBLE);
        tv_sm4.setVisibility(View.VISIBLE);
        tv_sm5.setVisibility(View.VISIBLE);
        tv_sm6.setVisibility(View.VISIBLE);
        tv_sm7.setVisibility(View.VISIBLE);
        tv_sm8.setVisibility(View.VISIBLE);
        tv_sm9.setVisibility(View.VISIBLE);
        et_week_aqck.setVisibility(View.GONE);
        et_week_sstd.setVisibility(View.GONE);
        et_week_xhs.setVisibility(View.GONE);
        et_week_mhq_tatolnum.setVisibility(View.GONE);
        et_week_mhq.setVisibility(View.GONE);
        et_month_yjd.setVisibility(View.GONE);
        et_month_ssbz.setVisibility(View.GONE);
        et_month_yyd.setVisibility(View.GONE);
        et_month_mhq_tatolnum.setVisibility(View.GONE);
        et_month_mhq.setVisibility(View.GONE);
        et_self_qnsb.setVisibility(View.GONE);
    }
    @Override
    protected void initData() {
        // Casts the host to QyxxActivity; the fragment relies on being attached to that activity,
        // and the same cast is used by the edit, delete and add callbacks.
        isDef = ((QyxxActivity) getActivity()).isDef;
        dianpu = ((QyxxActivity) getActivity()).dianpu;
        from_xfpg =  ((QyxxActivity) getActivity()).from_xfpg;
        if(isDef){
            // Permission codes "6" and "7" turn off adding here and hide editing in the adapter.
            userPermission =wghmidSpUtil.getUserPermission();
        }else{
            userPermission = dianpu.getPermission_id();
        }
        types_week = getResources().getStringArray(R.array.qyxx_xfsj_types_week);
        types_month = getResources().getStringArray(R.array.qyxx_xfsj_types_month);
        types_self = getResources().getStringArray(R.array.qyxx_xfsj_types_self);
        shuoming_week = getResources().getStringArray(R.array.qyxx_xfsj_shuoming_week);
        shuoming_month = getResources().getStringArray(R.array.qyxx_xfsj_shuoming_month);
        shuoming_self = getResources().getStringArray(R.array.qyxx_xfsj_shuoming_self);
        // The maps start empty, so before the first reply every group shows a count of 0.
        MXFDATAMAP_week = new HashMap<>();
        MXFDATAMAP_month = new HashMap<>();
        MXFDATAMAP_self = new HashMap<>();
        // Dialog layout with a title and a content view; setShowText later fills both.
        dialog = new WghDialog(mContext, R.layout.dialog_qygl_xfsj_shuoming);
        dialog.setShowView(R.id.tv_title, R.id.tv_content);
        dialog.setCancelIcon(false);
        inflater = LayoutInflater.from(mContext);
        myListview = new MyListview(mContext);
        // The add footer is built once, only for editable views; it sits under whichever group the
        // shared list is moved to.
        if(!from_xfpg && !"6".equals(userPermission) && !"7".equals(userPermission)) {
            footerView = inflater.inflate(R.layout.qygl_qyxx_xfsj_item_child_add,null,true);
            ImageView view = (ImageView) footerView.findViewById(R.id.iv_add);
            LinearLayout ll_add_new_position = (LinearLayout) footerView.findViewById(R.id.ll_add_new_position);
            // Reads the type field when tapped, not when created, so the activity receives the
            // code of the currently open group.
            ll_add_new_position.setOnClickListener(v -> {
                ((QyxxActivity)getActivity()).addXfsj(type);
            });
            myListview.addFooterView(footerView);
        }
        myAdapter = new MyAdapter();
        myListview.setAdapter(myAdapter);
        // -1 matches no refresh branch in the reply handler, so the first load only fills the maps
        // and the labels.
        getDianpuXfInfo(-1);
    }

    @Override
    protected void setListener() {
        // All nine header rows share one listener that picks the group by view id.
        rl_week_aqck.setOnClickListener(rlOnClickListener);
        rl_week_sstd.setOnClickListener(rlOnClickListener);
        rl_week_xhs.setOnClickListener(rlOnClickListener);
        rl_week_mhq.setOnClickListener(rlOnClickListener);
        rl_month_yjd.setOnClickListener(rlOnClickListener);
        rl_month_ssbz.setOnClickListener(rlOnClickListener);
        rl_month_yyd.setOnClickListener(rlOnClickListener);
        rl_month_mhq.setOnClickListener(rlOnClickListener);
        rl_month_qnsb.setOnClickListener(rlOnClickListener);

        // All nine explanation labels share one listener that picks the dialog text by view id.
        tv_sm1.setOnClickListener(smOnClickListener);
        tv_sm2.setOnClickListener(smOnClickListener);
        tv_sm3.setOnClickListener(smOnClickListener);
        tv_sm4.setOnClickListener(smOnClickListener);
        tv_sm5.setOnClickListener(smOnClickListener);
        tv_sm6.setOnClickListener(smOnClickListener);
        tv_sm7.setOnClickListener(smOnClickListener);
        tv_sm8.setOnClickListener(smOnClickListener);
        tv_sm9.setOnClickListener(smOnClickListener);
    }

    /**
     * 设置Listview的数据
     *
     * @param groupIndex
     * @param newType
     * @param map
     * @param xfsjName ex安全出口或者疏散通道...
     * @param listParent
     * @param ivRow
     */
    private void setListViewData(int groupIndex, int newType, Map<String, ArrayList<XfsjBean>> map, String xfsjName, LinearLayout listParent, ImageView ivRow) {
        // The caller has just cleared every container, so a different code opens the new group,
        // while the same code leaves everything closed and resets type to -1. For example, tapping
        // group 2 twice opens it and then closes it, and a third tap opens it again.
        if (type != newType) {//更新type,切换数据源
            type = newType;//type刷新了
            if (footerView != null) {
                // The footer must be configured before the list is shown, because its text and
                // enabled state depend on the group.
                setFooterView(groupIndex, type);
            }
            // A missing map entry is passed as null, and setData turns that into an empty list.
            myAdapter.setData(map.get(xfsjName),type);
            // Works only because removeAllView has already detached the list from its previous
            // container; a view cannot have two parents.
            listParent.addView(myListview);
            ivRow.setImageResource(R.drawable.expand_row_up);
        } else {
            type = -1;//再次点击已展开的条目,收起
        }
    }

    //设置底部
    private void  setFooterView(int groupIndex, int type){
        // The footer is shared by all groups, so each call resets every part of it, starting by
        // re-enabling the add area.
        TextView tv_child_position = (TextView) footerView.findViewById(R.id.tv_child_position);
        LinearLayout ll_add = (LinearLayout) footerView.findViewById(R.id.ll_add);
        ImageView view = (ImageView) footerView.findViewById(R.id.iv_add);
        LinearLayout ll_add_new_position = (LinearLayout) footerView.findViewById(R.id.ll_add_new_position);
        ll_add_new_position.setEnabled(true);
        // Type 8 and group index 9 show a cannot-edit notice, hide the add button and disable the
        // add area; every other group shows the add prompt.
        if(type == 8){
            tv_child_position.setText(getResources().getString(R.string.qygl_qyxxxfsj_month_cantedit));
            ll_add.setVisibility(View.GONE);
            ll_add_new_position.setEnabled(false);
        }else if(groupIndex == 9){
            tv_child_position.setText(getResources().getString(R.string.qygl_qyxxxfsj_self_cantedit));
            ll_add.setVisibility(View.GONE);
            ll_add_new_position.setEnabled(false);
        }else {
            tv_child_position.setText("添加新位置");
            ll_add.setVisibility(View.VISIBLE);
        }
    }

    //条目的监听事件
    private View.OnClickListener rlOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Collapses every group and resets every arrow first, so at most one group is open at
            // a time and the shared list is free to move.
            removeAllView();//所有的条目都初始化
            switch (v.getId()) {
                // Arguments are the group index for the footer, the type code sent to the
                // activity, the map and key, the container and the arrow. Index and type code are
                // not equal here: the hydrant group is index 3 with type 6.
                case R.id.rl_week_aqck://扩展安全出口
                    setListViewData(1, 1, MXFDATAMAP_week, types_week[0], ll_week_aqck, iv_week_aqck_row);
                    break;
                case R.id.rl_week_sstd://扩展疏散通道
                    setListViewData(2,2, MXFDATAMAP_week, types_week[1], ll_week_sstd, iv_week_sstd_row);
                    break;
                case R.id.rl_week_xhs://扩展消火栓
                    setListViewData(3,6, MXFDATAMAP_week, types_week[2],ll_week_xhs,iv_week_xhs_row);
                    break;
                case R.id.rl_week_mhq://扩展灭火器
                    setListViewData(4, 7, MXFDATAMAP_week, types_week[3], ll_week_mhq, iv_week_mhq_row);
                    break;
                case R.id.rl_month_yjd:
                    setListViewData(5,3, MXFDATAMAP_month, types_month[0],ll_month_yjd,iv_month_yjd_row);
                    break;
                case R.id.rl_month_ssbz:
                    LogUtil.e(TAG, "展开疏散标志:" + types_month[1]);
                    LogUtil.e(TAG, MXFDATAMAP_month.get(types_month[1]) + "");
                    setListViewData(6,4, MXFDATAMAP_month, types_month[1], ll_month_aqbz, iv_month_ssbz_row);
                    break;
                case R.id.rl_month_yyd:
                    setListViewData(7,5, MXFDATAMAP_month, types_month[2], ll_month_yyd, iv_month_yyd_row);
                    break;
                case R.id.rl_month_qnsb:
                    // The self-check group reads its own map and uses 9 for both the index and the
                    // type.
                    setListViewData(9,9, MXFDATAMAP_self, types_self[0], ll_self_qnsb, iv_self_qnsb_row);
                    break;
                case R.id.rl_month_mhq:
                    setListViewData(8,8, MXFDATAMAP_month, types_month[3], ll_month_mhq, iv_month_mhq_row);
                    break;
            }
        }
    };
    //说明图标的监听事件
    private View.OnClickListener smOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each label selects a title and one entry from the matching explanation array; tv_sm3
            // and tv_sm8 use monthly entries 1 and 3.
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
            }
        }
    };

    //数据的listViewAdapter
    class MyAdapter extends BaseAdapter {
        /** 保存消防设施数据 */
        private ArrayList<XfsjBean> innerData;
        /**
         * Type code of the group now loaded; it sets row visibility and is sent back with edit and
         * delete actions.
         */
        int XGTYPE;
        public MyAdapter() {
            innerData = new ArrayList<>();
        }
        /**
         * Copies into its own list after clearing, so later changes to the map's list do not
         * change the rows, and null gives an empty list. notifyDataSetChanged is called through
         * the fragment's adapter field, which is this same instance.
         */
        public void setData(ArrayList<XfsjBean> data, int XGTYPE) {
            LogUtil.v(TAG, XGTYPE + "刷新小项：" + data);
            this.XGTYPE = XGTYPE;
            innerData.clear();
            if (data != null) {
                innerData.addAll(data);
            }
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // innerData is set in the constructor, so in practice this returns its size.
            return innerData == null ? 0 : innerData.size();
        }

        @Override
        public Object getItem(int position) {
            return innerData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            // Rows are recycled, so a fresh view is inflated only when none is given, and its
            // child views are cached in a holder stored as the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.qygl_qyxx_xfsj_item_child, null, false);
                holder = new viewHolder();
                holder.tv_child_position = (TextView) convertView.findViewById(R.id.tv_child_position);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.iv_child_edit = (ImageView) convertView.findViewById(R.id.iv_child_edit);
                holder.iv_child_del = (ImageView) convertView.findViewById(R.id.iv_child_del);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // The lambdas below capture this bean, so they must be set again on every call; a
            // recycled row would otherwise act on the item it showed before.
            final XfsjBean xfsjBean = innerData.get(position);
            //处理ui
            holder.tv_child_position.setText("位置:" + xfsjBean.getName());
            holder.tv_num.setText("数量:" + xfsjBean.getNum());
            holder.iv_child_edit.setOnClickListener(v -> {
                ((QyxxActivity)getActivity()).updateXfsj(xfsjBean, XGTYPE);
            });
            // Only types 7 and 8 show a quantity; other rows keep the space with INVISIBLE so the
            // layout does not shift.
            if(XGTYPE == 8){
                holder.tv_num.setVisibility(View.VISIBLE);
            }else if(XGTYPE == 7){
                holder.tv_num.setVisibility(View.VISIBLE);
            }else{
                holder.tv_num.setVisibility(View.INVISIBLE);
            }
            // Deletion asks for confirmation first; the activity receives the bean and the type
            // code, and any reload happens outside this class.
            holder.iv_child_del.setOnClickListener(v -> {
                new AlertDialog.Builder(mContext).setTitle("确定删除本条数据吗？")
                        .setPositiveButton("删除", (dialog, which) -> ((QyxxActivity)getActivity()).deleteXfsj(xfsjBean, XGTYPE))
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
            });
            // Edit and delete show only when the view is editable, the permission is not "6" or
            // "7", and the type is not 8. For example, permission "3" with type 2 shows both
            // icons, and the same user with type 8 shows neither.
            if (!from_xfpg) {//需要设置编辑和删除按钮是否可见
                if ("6".equals(userPermission) || "7".equals(userPermission) || XGTYPE == 8) {
                    holder.iv_child_edit.setVisibility(View.INVISIBLE);
                    holder.iv_child_del.setVisibility(View.INVISIBLE);
                } else {
                    holder.iv_child_edit.setVisibility(View.VISIBLE);
                    holder.iv_child_del.setVisibility(View.VISIBLE);
                }
            } else {
                holder.iv_child_edit.setVisibility(View.INVISIBLE);
                holder.iv_child_del.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /*** 请求消防设施数据 */
    public void getDianpuXfInfo(int XGTYPE) {
        // Sends the user id plus area, grid id and job id, taken from the stored profile when
        // isDef is true and from the shop bean otherwise. Each value is appended to "" so that a
        // null goes out as the text "null" and not as a missing entry.
        String userID = spUtil.getUserId();
        String wgArea;
        String wgId;
        String jobId;
        if(isDef){
            wgArea = wghmidSpUtil.getUserArea(); //	所属区域
            wgId = wghmidSpUtil.getUserWghId(); //	组织id
            jobId = wghmidSpUtil.getUserJobId(); //	网格职位
        }else{
            wgArea = dianpu.getWgh_area(); //	所属区域
            wgId = dianpu.getWgh_id(); //	网格id
            jobId = dianpu.getJob_id(); //	网格职位
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", userID + "");
        params.put("wgArea", wgArea + "");
        params.put("wgId", wgId + "");
        params.put("jobId", jobId + "");
        NetHttpClient.doPostSurpot(mContext, UrlUtil.getDianpuXfInfoUrl(), params, null, new NetCallBack() {
            @Override
            public void onBefore() {
            }
            @Override
            public void onError(String msg) {
                // On a network error the maps and labels keep their previous values.
                LogUtil.e(TAG, "获取消防数据失败:" + msg);
                ToastAlone.show(R.string.net_error);
            }
            @Override
            public void onSecess(String response) {
                // A reply that is empty or cannot be parsed is logged and ignored, so nothing on
                // screen changes.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    Type cvbType = new TypeToken<BaseDataBean<XfsjListBean>>() {
                    }.getType();
                    BaseDataBean<XfsjListBean> result = null;
                    try {
                        result = gson.fromJson(response, cvbType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Any result other than "0", null included, counts as success and is
                    // processed.
                    if (result != null && !"0".equals(result.getResult())) {
                        //处理设施数据
                        XfsjListWeek weekList = result.getData().getWeekFinish();
                        XfsjListMonth monthList = result.getData().getMonthFinish();
                        XfsjListJidu jiduList = result.getData().getJiduFinish();
                        //反射获取属性数据
                        try {
                            // Every declared field is read and cast to ArrayList before its name
                            // is checked, so a field that is not a list raises an exception that
                            // the outer catch absorbs, leaving the later updates undone.
                            Field[] fieldsWeek = weekList.getClass().getDeclaredFields();
                            Field[] fieldsMonth = monthList.getClass().getDeclaredFields();
                            Field[] fieldsJidu = jiduList.getClass().getDeclaredFields();
                            for (Field field : fieldsWeek) {
                                field.setAccessible(true);
                                String name = field.getName();
                                if (!TextUtils.isEmpty(name)) {
                                    ArrayList<XfsjBean> typeList = (ArrayList<XfsjBean>) field.get(weekList);
                                    // Fields whose names are not listed are read but ignored, and
                                    // a null list is stored under its key as it is, which later
                                    // shows as a count of 0.
                                    switch (name) {
                                        case "type1":
                                            MXFDATAMAP_week.put(types_week[0], typeList);//type1
                                            break;
                                        case "type2":
                                            MXFDATAMAP_week.put(types_week[1], typeList);//type2
                                            break;
                                        // type4 comes from the week data but is filed under the
                                        // monthly key at index 1, the group that rl_month_ssbz
                                        // opens.
                                        case "type4":
                                            MXFDATAMAP_month.put(types_month[1], typeList);//type4
                                            break;
                                        case "type6":
                                            MXFDATAMAP_week.put(types_week[2], typeList);//type6
                                            break;
                                        case "type7":
                                            MXFDATAMAP_week.put(types_week[3], typeList);//type7
                                            break;
                                    }
                                }
                            }
                            for (Field field : fieldsMonth) {
                                field.setAccessible(true);
                                String name = field.getName();
                                if (!TextUtils.isEmpty(name)) {
                                    ArrayList<XfsjBean> typeList = (ArrayList<XfsjBean>) field.get(monthList);
                                    switch (name) {
                                        case "type3":
                                            MXFDATAMAP_month.put(types_month[0], typeList);//type3
                                            break;
                                        case "type5":
                                            MXFDATAMAP_month.put(types_month[2], typeList);//type5
                                            break;
                                    }
                                }
                            }
                            // The quarter data provides only type8, which is filed under monthly
                            // key 3.
                            for (Field field : fieldsJidu) {
                                field.setAccessible(true);
                                String name = field.getName();
                                if (!TextUtils.isEmpty(name)) {
                                    ArrayList<XfsjBean> typeList = (ArrayList<XfsjBean>) field.get(jiduList);
                                    switch (name) {
                                        case "type8":
                                            MXFDATAMAP_month.put(types_month[3], typeList);//type8
                                            break;
                                    }
                                }
                            }
                            // Reloads the adapter only for the type code given by the caller, so a
                            // group that is open after an edit shows the new items. For example,
                            // XGTYPE 2 reloads types_week[1], and XGTYPE -1 reloads nothing.
                            if(XGTYPE == 1 || XGTYPE == 2 ){//刷新已展开的小项
                                myAdapter.setData(MXFDATAMAP_week.get(types_week[XGTYPE-1]), XGTYPE);
                            }else if(XGTYPE == 6){
                                myAdapter.setData(MXFDATAMAP_week.get(types_week[2]), XGTYPE);
                            }else if(XGTYPE == 7){
                                myAdapter.setData(MXFDATAMAP_week.get(types_week[3]), XGTYPE);
                            }else if(XGTYPE == 3){
                                myAdapter.setData( MXFDATAMAP_month.get(types_month[0]), XGTYPE);
                            }else if(XGTYPE == 4){
                                myAdapter.setData( MXFDATAMAP_month.get(types_month[1]), XGTYPE);
                            }else if(XGTYPE == 5){
                                myAdapter.setData( MXFDATAMAP_month.get(types_month[2]), XGTYPE);
                            }else if(XGTYPE == 8){
                                myAdapter.setData( MXFDATAMAP_month.get(types_month[3]), XGTYPE);
                            }else if(XGTYPE == 9){
                                myAdapter.setData( MXFDATAMAP_self.get(types_self[0]), XGTYPE);
                            }
                            // Runs inside the try, so an exception while filling the labels is
                            // printed and the remaining labels keep their older text.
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

    //设置消防设施小项的数据量和状态
    private void setAmountsAndStatus() {
        // Seven groups go through setCountAndStatus; the extinguisher headers are filled
        // separately below because they show places and total quantity.
        LogUtil.i(TAG, "展示消防数据========================================");
        setCountAndStatus(MXFDATAMAP_week, types_week[0], tv_number1, iv_week_aqck_status);//type1
        setCountAndStatus(MXFDATAMAP_week, types_week[1], tv_number2, iv_week_sstd_status);
        setCountAndStatus(MXFDATAMAP_week, types_week[2], tv_number4, iv_week_xhs_status);
        setCountAndStatus(MXFDATAMAP_month, types_month[0], tv_number6, iv_month_yjd_status);
        setCountAndStatus(MXFDATAMAP_month, types_month[1], tv_number3, iv_month_ssbz_status);
        setCountAndStatus(MXFDATAMAP_month, types_month[2], tv_number7, iv_month_yyd_status);
        setCountAndStatus(MXFDATAMAP_self, types_self[0], tv_number9, iv_self_qnsb_status);
            /*灭火器小项和title单独处理*/
        List<XfsjBean> list = MXFDATAMAP_week.get(types_week[3]);
        if (list == null) {//type7
            tv_positionnum_week.setText("存放点数量 0");
            tv_positionnum_month.setText("存放点数量 0");
            iv_month_mhq_status.setVisibility(View.GONE);
            iv_week_mhq_status.setVisibility(View.GONE);
            tv_tatolnum_week.setText("总数量 0");
            tv_tatolnum_month.setText("总数量 0");
        } else {
            // Starts true and turns false once any item has no QR code; the warning icons show
            // only in that case.
            boolean hasBund = true;
            tv_positionnum_week.setText("存放点数量 " + list.size());
            tv_positionnum_month.setText("存放点数量 " + list.size());
            int amounts = 0;
            for (int i = 0; i < list.size(); i++) {
                XfsjBean xfsjBean = list.get(i);
                LogUtil.e(TAG, "xfsjBean.getNum()======" + xfsjBean.getNum());
                // An empty quantity counts as 0. For example, quantities "3", "" and "5" give a
                // total of 8 across 3 places. A value that is not numeric throws, and the caller's
                // catch ends the update.
                amounts = amounts + Integer.parseInt(xfsjBean.getNum().equals("") ? (0 + "") : xfsjBean.getNum());
                LogUtil.e(TAG, "amounts=====" + amounts);
                if (TextUtils.isEmpty(xfsjBean.getQRCode())) {//QRCode为""或者不存在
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
     * Shows the list size as the count. The status icon is hidden when the key is missing, when
     * the list is empty, or when every item has a QR code; it shows when at least one item lacks
     * one.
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
                    XfsjBean bean = list.get(i);
                    if (TextUtils.isEmpty(bean.getQRCode())) {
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
     * Detaches the shared list and footer from whichever container holds them and turns every
     * arrow back to the collapsed image; the row click handler calls this before opening any
     * group.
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
     * Drops the fragment's reference to the root view before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        try {
            rootView = null;
        } catch (Exception e) {
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * Caches a row's four child views so that getView does not search for them again on recycled
     * rows.
     */
    class viewHolder {
        TextView tv_child_position;
        TextView tv_num;
        ImageView iv_child_edit;
        ImageView iv_child_del;
    }
}
