/*
 * Shows the patrol records (XfsjBean) of one type as a list. When the screen is for today, the
 * records are re-read from the local database on every onResume; otherwise they are taken once
 * from the launching intent. initView reads the intent extras and builds the title bar, initData
 * picks the regulations page and installs LvAdapter, and showXfsjItem puts unfinished records
 * before finished ones before handing them to the adapter. For permission "5" or "7", tapping an
 * unfinished record for today needs a QR scan that matches the record before the patrol detail
 * screen opens; other taps open the detail screen directly.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ActivityPageInfo;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleQygl.utils.CompanyUtil;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjJiduFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjMonthFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjWeekFinish;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zxing.ErCodeScanActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class ActivityXfxgWeekDetail extends ItotemBaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.lv_info)
    ListView lv_info;
    private String name;
    private int typeId;
    /**
     * Page address opened by the right title button; it is set only for typeId 1, 2, 6 and 7,
     * otherwise it stays null and the button is hidden.
     */
    private String GUANLIGUIDING;
    private LvAdapter lvAdapter;
    private XfsjDaoImpl xfsjDao;
    /**
     * Taken from the "ISTODAY" extra, true if absent; when true the list comes from the database
     * and unfinished records can start a patrol, when false it comes from the "xfsjList" extra.
     */
    private boolean ISTODAY;
    private String today;
    /**
     * Recomputed for each completed row inside getView, so it only holds the last computed row's
     * result.
     */
    private boolean have_exinfo;//有异常的标志位
    /**
     * When true, unfinished records for today cannot start a patrol: tapping them does nothing and
     * their rows show the grey "view details" look.
     */
    private boolean from_xfpg;
    /**
     * Request codes let onActivityResult tell a scan result apart from the return of a started
     * patrol.
     */
    private static final int REQUEST_ERCODE = 1;
    private static final int REQUEST_ONE_DETAIL = 2;
    /**
     * Record tapped last; kept so that onActivityResult can compare the scanned code with its QR
     * code and pass it on to the detail screen.
     */
    private XfsjBean clickXfsjBean;
    private ArrayList<XfsjBean> xfsjList;

    @Override
    protected void initView() throws PackageManager.NameNotFoundException, IOException {
        setContentView(R.layout.activity_xfxg_week_detail);
        ButterKnife.bind(this);
        Intent data = getIntent();
        // A missing extra gives -1, which falls to the default branch in initData and is queried
        // as type "-1".
        typeId = data.getIntExtra("typeId", -1);
        name = data.getStringExtra("name");
        xfsjList = data.getParcelableArrayListExtra("xfsjList");
        ISTODAY = getIntent().getBooleanExtra("ISTODAY", true);
        from_xfpg = getIntent().getBooleanExtra("FROM_XFPG", false);

        titleLayout.setTitleName(name);
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        // The back arrow and onBackPressed both return RESULT_OK to the caller.
        titleLayout.setLeft1Listener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        titleLayout.setTvRight1Show(true);
        titleLayout.setTvRight1("管理\n规定");
        titleLayout.setTvRight1Size(12F);
        titleLayout.setTvRight1ClickListener(v -> {
            Intent intent = new Intent(mContext, ActivityPageInfo.class);
            intent.putExtra("WEB_URL", GUANLIGUIDING);
            intent.putExtra("TITLE", "管理规定");
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        permission = wghmidSpUtil.getUserPermission();
        switch (typeId) {
            case 1:
                GUANLIGUIDING = "http://pic.company.example/web_page/glgd_aqck.html";
                break;
            case 2:
                GUANLIGUIDING = "http://pic.company.example/web_page/glgd_sstd.html";
                break;
            case 6:
                GUANLIGUIDING = "http://pic.company.example/web_page/glgd_xhs.html";
                break;
            case 7:
                GUANLIGUIDING = "http://pic.company.example/web_page/glgd_mhq.html";
                break;
            default:
                titleLayout.setTvRight1Show(false);
                break;
        }
        String pattern = "yyyy-MM-dd";
        today = DateUtil.date2Str(new Date(), pattern);
        xfsjDao = new XfsjDaoImpl();
        lvAdapter = new LvAdapter();
        lv_info.setAdapter(lvAdapter);

        // The today list is not loaded here but in onResume, so each return to this screen
        // re-reads the database.
        if (!ISTODAY) {
            showXfsjItem(xfsjList);
        }
    }

    @Override
    protected void setListener() {

        lv_info.setOnItemClickListener((parent, view, position, id) -> {
            Object obj = lvAdapter.getItem(position);
            if (obj == null) {
                ToastAlone.show("没有此消防数据");
                return;
            } else {
                clickXfsjBean = (XfsjBean) obj;
            }

            // Only permission "5" or "7" can start a patrol; every other user always gets the
            // plain detail screen.
            if ("5".equalsIgnoreCase(permission) || "7".equalsIgnoreCase(permission)) {
                if (ISTODAY && "0".equals(clickXfsjBean.getIs_finish())) {
                    //今天的并且未完成的数据
                    if (from_xfpg) {
                        return;
                    }
                    //需要先扫码
                    Intent intent = new Intent();
                    intent.setClass(mContext, ErCodeScanActivity.class);
                    intent.putExtra("hintText", getResources().getString(R.string.xfxg_ercodehint));
                    startActivityForResult(intent, REQUEST_ERCODE);
                    return;
                }
            }
            // The toast only informs; an unfinished record still opens the detail screen below.
            if ("0".equals(clickXfsjBean.getIs_finish())) {
                ToastAlone.show("此任务未完成");
            }

            //不需要扫码,跳转到详情页
            Intent intent = new Intent(mContext, ActivityXfxgOneWatchDetail.class);
            intent.putExtra("XFSJ_TYPE", 1);
            intent.putExtra("XfsjBean", clickXfsjBean);
            // finishStatus 1 opens the detail screen for viewing, while the scan path in
            // onActivityResult passes 2 to start a patrol.
            intent.putExtra("finishStatus", 1);
            intent.putExtra("XFSJ_NAME", name);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ISTODAY) {
            //只有是今天的数据,才走onResume
            showXfsjItem(null);
        }
    }

    class LvAdapter extends BaseAdapter {
        private ArrayList<XfsjBean> innerData;

        /**
         * Keeps one list instance and replaces its contents, then redraws the ListView.
         */
        public void setData(ArrayList list) {
            if (innerData == null) {
                innerData = new ArrayList<>();
            } else {
                innerData.clear();
            }
            innerData.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setData the list is empty, so no rows and no clicks can occur.
            return innerData == null ? 0 : innerData.size();
        }

        @Override
        public Object getItem(int position) {
            return innerData == null ? null : innerData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return innerData == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled row views keep their ViewHolder in the tag, so findViewById runs only once
            // per inflated view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.lv_xfxg_more_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
                holder.tv_next = (TextView) convertView.findViewById(R.id.tv_next);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            XfsjBean xfsjBean = innerData.get(position);
            // Same test as the click handler, so a row labelled "start patrol" is exactly a row
            // whose tap asks for a scan.
            if ("5".equalsIgnoreCase(permission) || "7".equalsIgnoreCase(permission)) {
                if (ISTODAY && "0".equals(xfsjBean.getIs_finish()) && !from_xfpg) {
                    //未完成,可以开始巡更
                    convertView.setBackgroundColor(Color.WHITE);
                    holder.iv_state.setImageResource(R.drawable.icon_xfxg_state_false);
                    holder.tv_next.setText("开始巡更");
                    holder.tv_next.setTextColor(Color.parseColor("#FC673E"));
                    holder.tv_name.setText(xfsjBean.getName());
                    return convertView;
                }
            }

            // Unfinished rows show getName, while completed rows show getTask_name.
            if ("0".equals(xfsjBean.getIs_finish())) {
                //未完成
                convertView.setBackgroundColor(Color.parseColor("#f1f0f0"));
                holder.iv_state.setImageResource(R.drawable.icon_xfxg_state_false);
                holder.tv_next.setText("查看详情");
                holder.tv_next.setTextColor(Color.parseColor("#1EA2E9"));
                holder.tv_name.setText(xfsjBean.getName());
            } else {
                //已完成
                convertView.setBackgroundColor(Color.parseColor("#f1f0f0"));
                holder.iv_state.setImageResource(R.drawable.icon_xfxg_state_true);
                holder.tv_next.setText("查看详情");
                holder.tv_next.setTextColor(Color.parseColor("#1EA2E9"));
                holder.tv_name.setText(xfsjBean.getTask_name());
                have_exinfo = false;
                // status is a comma-separated list and any "0" entry marks an exception; for
                // example "1,0,1" splits into three entries, the second sets have_exinfo, and
                // icon_ex replaces the done icon. A null or empty status means no exception.
                String status = xfsjBean.getStatus();
                if (!TextUtils.isEmpty(status)) {
                    String[] split = status.split(",");
                    for (int i = 0; i < split.length; i++) {
                        if ("0".equals(split[i])) {
                            //是0,有异常
                            have_exinfo = true;
                        }
                    }
                }

                if (have_exinfo) {
                    holder.iv_state.setImageResource(R.drawable.icon_ex);
                }
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_next;
        ImageView iv_state;
    }

    /**
     * When ISTODAY is true the argument is ignored and replaced by a query on type with typeId as
     * a string. A record without a QR code always counts as unfinished, whatever its is_finish.
     * Each group keeps its input order: for A(QR, "1"), B(no QR, "1"), C(QR, "0") the result is B,
     * C, A. A null or empty input clears the list.
     */
    private void showXfsjItem(ArrayList<XfsjBean> xfsjList) {
        if (ISTODAY) {
            xfsjList = xfsjDao.findByCondition("type = ? ", new String[]{typeId + ""}, null);
        }
        LogUtil.v(TAG, typeId + "消防数据：" + xfsjList);
        ArrayList<XfsjBean> list = new ArrayList<>();
        if (xfsjList != null && !xfsjList.isEmpty()) {
            int count = xfsjList.size();
            ArrayList<Integer> finishIndex = new ArrayList<>();
            ArrayList<Integer> unFinishIndex = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                XfsjBean infoBean = xfsjList.get(j);
                String qrCode = infoBean.getQRCode();
                String is_finish = infoBean.getIs_finish();
                if (TextUtils.isEmpty(qrCode)) {
                    unFinishIndex.add(j);
                } else {
                    if (!"0".equals(is_finish)) {
                        finishIndex.add(j);
                    } else {
                        unFinishIndex.add(j);
                    }
                }
            }
            for (int i : unFinishIndex) {
                list.add(xfsjList.get(i));
            }
            for (int i : finishIndex) {
                list.add(xfsjList.get(i));
            }
        }
        lvAdapter.setData(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK is handled, so a cancelled scan or detail screen changes nothing.
        if (resultCode == RESULT_OK) {
            //成功
            switch (requestCode) {
                case REQUEST_ERCODE:
                    String ERCODE = data.getStringExtra("result");
                    if (TextUtils.isEmpty(ERCODE)) {
                        ToastAlone.show("二维码信息为空");
                        break;
                    }
                    // The scanned text must equal the tapped record's QR code exactly, case
                    // included.
                    if (!ERCODE.equals(clickXfsjBean.getQRCode())) {
                        ToastAlone.show("二维码信息不匹配");
                        break;
                    }
                    //走巡更,跳转到详情页
                    Intent intent = new Intent(mContext, ActivityXfxgOneWatchDetail.class);
                    intent.putExtra("XFSJ_TYPE", 1);
                    intent.putExtra("XfsjBean", clickXfsjBean);
                    intent.putExtra("finishStatus", 2);
                    // Started for result so that its return can trigger the cache check under
                    // REQUEST_ONE_DETAIL.
                    startActivityForResult(intent, REQUEST_ONE_DETAIL);
                    break;
                case REQUEST_ONE_DETAIL:
                    // The detail screen asks for the check by returning "checkCatch" as true.
                    if (!from_xfpg && data != null) {
                        boolean checkCatch = data.getBooleanExtra("checkCatch", false);
                        if (checkCatch) {
                            checkCatchInfo();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Calls CompanyUtil.getXfsjAfterCommitCatch with the current user id only when stored patrol
     * cache info is non-empty.
     */
    private void checkCatchInfo() {
        String cacheInfo = wghmidSpUtil.getXGCacheInfo();
        LogUtil.v(TAG, "检查缓存");
        if (!TextUtils.isEmpty(cacheInfo)) {
            CompanyUtil.getXfsjAfterCommitCatch(true, true, mContext, wghmidSpUtil, spUtil.getUserId(), true, null, new CompanyUtil.GetCompanyInfoListener() {
                @Override
                public void onSuccess(ArrayList<XfsjWeekFinish> weekFinishNetData, XfsjMonthFinish monthData, XfsjJiduFinish jiduData) {
                }
            });
        }
    }
}
