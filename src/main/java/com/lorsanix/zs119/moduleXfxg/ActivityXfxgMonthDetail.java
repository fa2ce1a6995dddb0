/*
 * Shows the monthly patrol checkpoints of one type and lets the user complete them by scanning QR
 * codes. The list comes from the local database, or from the intent when the screen is opened from
 * the assessment screen. It is reordered so unfinished items sit above finished ones, and the
 * finished count is shown. Completing a checkpoint takes three results in a row: a scan that
 * matches a checkpoint, then the detail screen, then the photo screen. The shared tempXfsj carries
 * the matched checkpoint through all three. The last step saves the checkpoint locally, posts it
 * with its photos to the server, caches the data on failure, and reloads the list afterwards.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ActivityPageInfo;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleQygl.utils.CompanyUtil;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjJiduFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjMonthFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjWeekFinish;
import com.lorsanix.zs119.moduleXfxg.utils.CatchJsonUtil;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.DensityUtil;
import com.lorsanix.zs119.util.NetCallBack;
import com.lorsanix.zs119.util.NetHttpClient;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.zxing.ErCodeScanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月巡查展示
 */

public class ActivityXfxgMonthDetail extends ItotemBaseActivity {

    /**
     * Views bound by ButterKnife.bind in initView; they stay null until that call has run, and
     * initData relies on them.
     */
    @BindView(R.id.titleView)
    TitleLayout titleView;
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.lineLayout)
    RelativeLayout lineLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.iv_titlebg)
    ImageView iv_titlebg;
    @BindView(R.id.struc_text)
    TextView textview;
    @BindView(R.id.tv_start)
    TextView tv_start;
    /**
     * Checkpoint picked by the last scan that matched; the REQUEST_ONE_DETAIL and
     * REQUEST_TAKE_PHOTOS results write into it, so those steps depend on a scan having set it
     * first.
     */
    private XfsjBean tempXfsj;
    /**
     * Display order, unfinished items first; the adapter copies this list in setData, so changes
     * appear only after setData is called again.
     */
    private ArrayList<XfsjBean> xfsjList;
    private XgHistoryMonthAdapter adapter;
    private String xfsjName;
    private int ivResId;
    private int typeId;

    /**
     * Set by showMonthDetail when the finished count equals the total; an empty list also gives
     * true (0 == 0), which is why the start button checks for an empty list first.
     */
    private boolean MONTH_FINISH = false;
    /**
     * Rules page opened by the right title button; initSomeConstant sets it only for type ids 3,
     * 4, 5 and 8, and any other id leaves it null.
     */
    private String GUANLIGUIDING;
    /**
     * Request codes that tell apart the scan, photo and detail results in onActivityResult.
     */
    private static final int REQUEST_ERCODE = 1;
    private static final int REQUEST_TAKE_PHOTOS = 2;
    private static final int REQUEST_ONE_DETAIL = 3;
    private String ERCODE;
    /**
     * True when the assessment screen launched this activity with the list in the intent; it hides
     * the start button, skips the database and shows every detail link.
     */
    private boolean from_xfpg;

    /**
     * Photo sizes are computed once in initView and used by getView for every row.
     */
    private int photoSize;
    /**
     * Starts in dp and is turned into pixels in place in initView, so from then on it holds
     * pixels.
     */
    private int photoMargin = 10;
    private int photoNum = 3;
    private int ll_photos_height;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_xfxg_month_detail);
        ButterKnife.bind(this);
        // Permission "4" gets its own title; initData later replaces the title with the type name.
        if (!TextUtils.isEmpty(wghmidSpUtil.getUserPermission())
                && "4".equals(wghmidSpUtil.getUserPermission())) {
            titleView.setTitleName("巡更管理");
        } else {
            titleView.setTitleName(R.string.everyday_watch);
        }
        titleView.setLeft1Show(true);
        titleView.setLeft1(R.drawable.selector_btn_back);
        titleView.setTvRight1Show(true);
        titleView.setTvRight1Size(13);
        titleView.setTvRight1("管理\n规定");

        // The back arrow returns RESULT_OK, the same as onBackPressed, so the caller gets the same
        // result either way.
        titleView.setLeft1Listener(v -> {
            setResult(RESULT_OK);
            finish();
        });

        // GUANLIGUIDING is only set in initData, so the page address passed here comes from that
        // step.
        titleView.setTvRight1ClickListener(v -> {
            Intent intent = new Intent(mContext, ActivityPageInfo.class);
            intent.putExtra("WEB_URL", GUANLIGUIDING);
            intent.putExtra("TITLE", "管理规定");
            startActivity(intent);
        });


        //计算图片的尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        photoMargin = DensityUtil.dip2px(mContext, photoMargin);
        int parginLeft = (int) getResources().getDimension(R.dimen.margin_left);
        // Fits photoNum photos across the row. With these numbers: screenWidth 1080, margin_left
        // 30 and photoMargin 30 px, so (1080 - (30+24)*2 - 30*4)/3 = 852/3 = 284. Integer division
        // drops any remainder.
        photoSize = (screenWidth - (parginLeft + 24) * 2 - photoMargin * (photoNum + 1)) / photoNum;
        // Row height is one photo plus a top and a bottom margin; with the numbers above, 284 + 60
        // = 344.
        ll_photos_height = photoSize + 2 * photoMargin;
        LogUtil.d(TAG, "屏幕宽度：" + screenWidth);
        LogUtil.d(TAG, "旁边间距：" + parginLeft);
        LogUtil.d(TAG, "photoSize:" + photoSize);
        LogUtil.d(TAG, "ll_photos_height：" + ll_photos_height);


        /**
         * 来自评估界面发起的月巡更
         *
         */
        from_xfpg = getIntent().getBooleanExtra("FROM_XFPG", false);


        // Permission "4" and the assessment entry can only view checkpoints, so the start button
        // is hidden for both.
        if ("4".equalsIgnoreCase(wghmidSpUtil.getUserPermission()) || from_xfpg) {
            tv_start.setVisibility(View.GONE);
        } else {
            tv_start.setVisibility(View.VISIBLE);
        }

        tv_start.setOnClickListener(v -> {
            // Checked in this order: an empty list shows a toast, a finished month shows another
            // toast, and only otherwise is the scanner opened with REQUEST_ERCODE.
            if (xfsjList != null && xfsjList.size() > 0) {
                if (MONTH_FINISH) {
                    ToastAlone.show("本月任务已完成");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ErCodeScanActivity.class);
                    intent.putExtra("hintText", getResources().getString(R.string.xfxg_ercodehint));
                    startActivityForResult(intent, REQUEST_ERCODE);
                }
            } else {
                ToastAlone.show("此项任务没有数据");
            }
        });
    }

    @Override
    protected void initData() {
        // If the extra is missing, typeId defaults to -1. Then no month type matches, so xfsjName
        // stays null, ivResId stays 0 and the rules page stays unset.
        typeId = getIntent().getIntExtra("typeId", -1);
        initSomeConstant();
        // Replaces the title set in initView with the name of the month type.
        titleView.setTitleName(xfsjName);
        iv_titlebg.setImageResource(ivResId);

        /**
         * 添加间距
         */
        listView.setDividerHeight(DensityUtil.dip2px(mContext, 15));
        adapter = new XgHistoryMonthAdapter();
        listView.setAdapter(adapter);
        xfsjList = new ArrayList<>();
        // The assessment entry shows the list passed in the intent; any other entry reads the list
        // for typeId from the database.
        if (from_xfpg) {
            ArrayList<XfsjBean> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("xfsjList");
            LogUtil.i(TAG, "从评估界面过来xfsjList=" + parcelableArrayListExtra);
            showMonthDetail(parcelableArrayListExtra);
        } else {
            getLocalXgInfo();
        }
    }


    private void initSomeConstant() {
        // Index i of Constant.XFSJ_TEPY_MONTH picks the name at index i of this string array and
        // the icon at index i of icon_month, so all three must stay in the same order.
        String[] names_month = getResources().getStringArray(R.array.qyxx_xfsj_types_month);
        int[] icon_month = {R.drawable.xfxg_type_detail_bg_yx_yjd, R.drawable.xfxg_type_detail_bg_zx_ssbz, R.drawable.xfxg_type_detail_bg_yx_yyd, R.drawable.xfxg_type_detail_bg_mhq};

        for (int i = 0; i < Constant.XFSJ_TEPY_MONTH.length; i++) {
            if (typeId == Constant.XFSJ_TEPY_MONTH[i]) {
                xfsjName = names_month[i];
                ivResId = icon_month[i];
            }
        }
        // Picks the rules page from typeId; type ids that have no case here leave GUANLIGUIDING
        // null.
        switch (typeId) {
            case 3:
                GUANLIGUIDING = "http://pic.company.example/web_page/glgd_yjd.html";
                break;
            case 4:
                GUANLIGUIDING = "http://pic.company.example/web_page/glgd_ssbz.html";
                break;
            case 5:
                GUANLIGUIDING = "http://pic.company.example/web_page/glgd_yyd.html";
                break;
            case 8:
                GUANLIGUIDING = "http://pic.company.example/web_page/glgd_mhq.html";
                break;
        }

    }

    /**
     * 从本地数据库读取巡查数据
     */
    private void getLocalXgInfo() {

        XfsjDaoImpl xfsjDao = new XfsjDaoImpl();
        // Matches the type column against typeId, which is passed as a string bind argument.
        ArrayList<XfsjBean> list = xfsjDao.findByCondition("type = ? ",
                new String[]{typeId + ""}, null);
        LogUtil.v(TAG, "从本地数据库获取月项消防数据list=" + list);
        showMonthDetail(list);

    }

    /**
     * Rebuilds xfsjList from list, fills the total and finished counters, sets MONTH_FINISH and
     * pushes the result to the adapter.
     */
    private void showMonthDetail(ArrayList<XfsjBean> list) {

        xfsjList.clear();
        int count = 0;
        int hasFinished = 0;
        if (!list.isEmpty()) {
            count = list.size();
            ArrayList<Integer> finishIndex = new ArrayList<>();
            ArrayList<Integer> unFinishIndex = new ArrayList<>();

            // An item counts as finished only when it has a QR code and is_finish is "1". An item
            // without a QR code is unfinished whatever its flag says. For example: A (no QR, "1"),
            // B (QR, "1"), C (QR, "0") give unfinished [0,2] and finished [1], so the order is A,
            // C, B, shown as total 3 and done 1.
            for (int j = 0; j < count; j++) {
                XfsjBean infoBean = list.get(j);
                String qrCode = infoBean.getQRCode();
                String is_finish = infoBean.getIs_finish();
                if (TextUtils.isEmpty(qrCode)) {
                    unFinishIndex.add(j);
                } else {
                    if ("1".equals(is_finish)) {
                        hasFinished++;
                        finishIndex.add(j);
                    } else {
                        unFinishIndex.add(j);
                    }
                }
            }
            //将未完成的放在已完成的上面
            for (int i : unFinishIndex) {
                xfsjList.add(list.get(i));
            }
            for (int i : finishIndex) {
                xfsjList.add(list.get(i));
            }

        }
        tv_total.setText("总数：" + count);
        tv_finish.setText("已巡查：" + hasFinished);

        // An empty list gives count 0 == hasFinished 0, so MONTH_FINISH becomes true.
        if (count == hasFinished) {
            MONTH_FINISH = true;
        } else {
            MONTH_FINISH = false;

        }

        adapter.setData(xfsjList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled results leave the state as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ERCODE:
                    ERCODE = data.getStringExtra("result");
                    if (TextUtils.isEmpty(ERCODE)) {
                        ToastAlone.show("二维码信息为空");
                        break;
                    }

                    boolean isMatch = false;
                    // Finds the first checkpoint whose QR code equals the scanned text. A finished
                    // checkpoint only shows a toast. An unfinished one becomes tempXfsj and opens
                    // the detail screen with finishStatus 2. When xfsjList is empty, no toast is
                    // shown at all.
                    if (!xfsjList.isEmpty()) {
                        for (XfsjBean bean : xfsjList) {
                            String qrCode = bean.getQRCode();
                            if (ERCODE.equals(qrCode)) {
                                if ("1".equals(bean.getIs_finish())) {
                                    ToastAlone.show("该点位巡更已完成");
                                } else {
                                    tempXfsj = bean;
                                    Intent intent = new Intent(mContext, ActivityXfxgOneWatchDetail.class);
                                    intent.putExtra("XFSJ_TYPE", 2);
                                    intent.putExtra("XfsjBean", bean);
                                    intent.putExtra("finishStatus", 2);
                                    startActivityForResult(intent, REQUEST_ONE_DETAIL);
                                }
                                isMatch = true;
                                break;
                            }
                        }
                        if (!isMatch) {
                            ToastAlone.show("二维码信息不匹配");
                        }
                    }
                    break;


                // Stores the photo paths on tempXfsj, marks it finished, copies its name into
                // task_name and writes it to the database. Because tempXfsj is the same object as
                // the one held in the list, setData redraws the row as finished before the upload
                // starts.
                case REQUEST_TAKE_PHOTOS:
                    ArrayList<String> listPath = data.getStringArrayListExtra("listPath");
                    tempXfsj.setUpload_pic(listPath);
                    tempXfsj.setIs_finish("1");
                    tempXfsj.setTask_name(tempXfsj.getName());
                    XfsjDaoImpl xfsjDao2 = new XfsjDaoImpl();
                    xfsjDao2.updata(tempXfsj);
                    adapter.setData(xfsjList);

                    commitMonthTask(tempXfsj);

                    break;
                // If data is null, this goes straight to the photo step. Otherwise EXINFO replaces
                // the stored month value unless that value is "0", which then stays until a
                // successful submit sets it to "1". An empty info or status stops the flow before
                // the photo screen opens.
                case REQUEST_ONE_DETAIL:
                    if (data != null) {
                        String status = data.getStringExtra("status");
                        String info = data.getStringExtra("info");
                        String exInfo = data.getStringExtra("EXINFO");
                        if (!"0".equals(spUtil.getMonthExinfo())) {
                            spUtil.setMonthExinfo(exInfo);
                        }

                        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(status)) {
                            LogUtil.e(TAG, "返回按钮，不作处理");
                            break;
                        }
                        tempXfsj.setStatus(status);
                        tempXfsj.setInfo(info);
                    }
                    // Opens the photo screen for the checkpoint type; its result comes back as
                    // REQUEST_TAKE_PHOTOS.
                    Intent intent = new Intent();
                    intent.setClass(mContext, TakeMorePhotoActivity.class);
                    intent.putExtra("type", tempXfsj.getType());
                    startActivityForResult(intent, REQUEST_TAKE_PHOTOS);
                    break;
            }
        }


    }


    /**
     * 提交月项巡更的巡查信息
     *
     * @param tempXfsj
     */
    private void commitMonthTask(XfsjBean tempXfsj) {
        // Each photo is keyed as "pic_" + id + index starting at 1. With id 12 and two photos, the
        // keys are "pic_121" and "pic_122".
        List<String> pics = tempXfsj.getUpload_pic();
        Map<String, File> files = new HashMap<>();
        for (int i = 0; i < pics.size(); i++) {
            String picPath = pics.get(i);
            File picFile = new File(picPath);
            files.put("pic_" + tempXfsj.getId() + (i + 1), picFile);
        }
        LogUtil.v(TAG, "提交月项巡更任务");
        String merJson = tempXfsj.mergeJsonForCommit(1);
        Map<String, String> params = new HashMap<>();
        params.put("userId", spUtil.getUserId());
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        params.put("date", DateUtil.getCuDate());
        // Sends the month abnormal value stored by the REQUEST_ONE_DETAIL step.
        params.put("month_abnormal", spUtil.getMonthExinfo());
        params.put("jsonStr", merJson);
        LogUtil.e(TAG, "merJson===" + merJson);
        // A multipart POST of params and files; onBefore shows the progress dialog and onAfter
        // closes it.
        NetHttpClient.doPostSurpot(mContext, UrlUtil.getCommitQRCode2(), params, files, new NetCallBack() {
            @Override
            public void onBefore() {
                dialogUtil.setDialogText("任务提交中...");
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(String msg) {
                LogUtil.e(TAG, msg);

                // On a network error, the month JSON is cached under the checkpoint's QR code. The
                // toast still reports completion, since the database already marks the checkpoint
                // finished.
                String merLocalJson = tempXfsj.mergeMonthCatchJson(1);
                CatchJsonUtil.saveCatch(wghmidSpUtil, merLocalJson, tempXfsj.getQRCode());
                LogUtil.v(TAG, "提交失败，缓存到本地:" + wghmidSpUtil.getXGCacheInfo());
                ToastAlone.show("巡更完成");
            }

            @Override
            public void onSecess(String response) {
                // Only a non-empty response is parsed; it shows the server's msg whatever the code
                // is.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        Logger.json(response);
                        int code = jsonObj.optInt("code");
                        String msg = jsonObj.optString("msg");
                        LogUtil.d(TAG, "msg:" + msg);
                        ToastAlone.show(msg);

                        // Code 804 clears the stored permission and job id, opens IndexActivity
                        // and finishes this screen. The lines after this block still run.
                        if (code == 804) {
                            LogUtil.e(TAG, "804");
                            wghmidSpUtil.setUserPermission("");
                            wghmidSpUtil.setUserJobId("");
                            dialogUtil.dismissProgressDialog();
                            Intent intent = new Intent(mContext, IndexActivity.class);
                            mContext.startActivity(intent);
                            finish();
                        }

                        // After any response that parses, cached submissions are retried and the
                        // month abnormal value is reset to "1".
                        checkCatchInfo();
                        spUtil.setMonthExinfo("1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAfter() {
                dialogUtil.dismissProgressDialog();
                // Reloads from the database after success or failure, so the checkpoint just
                // finished moves down into the finished group.
                getLocalXgInfo();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The system back key returns RESULT_OK, the same as the title back arrow.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Holds its own copy of the rows and builds one row per checkpoint, including its photo strip.
     */
    class XgHistoryMonthAdapter extends BaseAdapter {

        private List<XfsjBean> xfsjList;
        private LayoutInflater mInFlater;

        public XgHistoryMonthAdapter() {
            mInFlater = LayoutInflater.from(mContext);
        }


        /**
         * A null list is ignored and the previous rows are kept; any other list replaces the rows
         * and refreshes the view.
         */
        public void setData(List<XfsjBean> list) {
            if (xfsjList == null) {
                xfsjList = new ArrayList<>();
            }
            if (list != null) {
                xfsjList.clear();
                xfsjList.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return xfsjList == null ? 0 : xfsjList.size();
        }

        @Override
        public Object getItem(int position) {
            return xfsjList == null ? null : xfsjList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }


        class ViewHolder {
            TextView tv_position;
            TextView tv_status;
            TextView tv_detail;
            ImageView iv_status;
            LinearLayout ll_pics;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final XfsjBean xfsj = xfsjList.get(position);
            final ViewHolder viewHolder;
            // Reuses the holder stored in the view's tag when a row view is recycled.
            if (convertView == null) {

                viewHolder = new ViewHolder();
                convertView = mInFlater.inflate(R.layout.activity_xfxg_month_item, null);
                viewHolder.tv_position = convertView.findViewById(R.id.tv_position);
                viewHolder.tv_status = convertView.findViewById(R.id.tv_status);
                viewHolder.tv_detail = convertView.findViewById(R.id.tv_detail);
                viewHolder.iv_status = convertView.findViewById(R.id.iv_status);
                viewHolder.ll_pics = convertView.findViewById(R.id.ll_pics);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A finished row shows task_name, which the photo step copies from the name; an
            // unfinished row shows the name directly.
            if ("1".equals(xfsj.getIs_finish())) {
                viewHolder.tv_status.setText("状态：已完成");
                viewHolder.iv_status.setImageResource(R.drawable.xfxg_icon_status_finish);
                viewHolder.tv_detail.setVisibility(View.VISIBLE);
                viewHolder.tv_position.setText("位置：" + xfsj.getTask_name());
            } else {
                viewHolder.tv_status.setText("状态：未完成");
                viewHolder.iv_status.setImageResource(R.drawable.xfxg_icon_status_unfinish);
                viewHolder.tv_detail.setVisibility(View.GONE);
                viewHolder.tv_position.setText("位置：" + xfsj.getName());
            }

            // The read-only modes show the detail link even for unfinished rows.
            if (from_xfpg || "4".equals(wghmidSpUtil.getUserPermission())) {
                viewHolder.tv_detail.setVisibility(View.VISIBLE);
            }
            // Both branches open the detail screen with finishStatus 1, unlike the 2 used after a
            // scan; an unfinished item shows a toast first.
            viewHolder.tv_detail.setOnClickListener(v -> {
                if ("1".equals(xfsj.getIs_finish())) {
                    Intent intent = new Intent(mContext, ActivityXfxgOneWatchDetail.class);
                    intent.putExtra("XFSJ_TYPE", 2);
                    intent.putExtra("XfsjBean", xfsj);
                    intent.putExtra("finishStatus", 1);
                    startActivity(intent);
                } else {
                    ToastAlone.show("此任务未完成");
                    Intent intent = new Intent(mContext, ActivityXfxgOneWatchDetail.class);
                    intent.putExtra("XFSJ_TYPE", 2);
                    intent.putExtra("XfsjBean", xfsj);
                    intent.putExtra("finishStatus", 1);
                    startActivity(intent);
                }
            });

            //叠加照片
            ViewGroup.LayoutParams params = viewHolder.ll_pics.getLayoutParams();
            params.height = ll_photos_height;
            // A recycled row still holds the previous row's images, so they are removed before new
            // ones are added.
            viewHolder.ll_pics.removeAllViews();
            viewHolder.ll_pics.setLayoutParams(params);
            List<String> pics = xfsj.getUpload_pic();
            if (pics != null) {
                for (int i = 0; i < pics.size(); i++) {
                    String picUrl = pics.get(i);
                    if (!TextUtils.isEmpty(picUrl)) {
                        ImageView imageView = new ImageView(mContext);
                        LinearLayout.LayoutParams picparams = new LinearLayout.LayoutParams(photoSize, photoSize);
                        picparams.topMargin = photoMargin;
                        picparams.bottomMargin = photoMargin;

                        // The first photo gets a full left margin and half a right margin, the
                        // last gets the reverse, and middle photos get half on each side. Two
                        // neighbours therefore sit one full photoMargin apart. A single photo
                        // takes the i == 0 branch.
                        if (i == 0) {
                            picparams.leftMargin = photoMargin;
                            picparams.rightMargin = photoMargin / 2;
                        } else if (i == pics.size() - 1) {
                            picparams.leftMargin = photoMargin / 2;
                            picparams.rightMargin = photoMargin;
                        } else {
                            picparams.leftMargin = photoMargin / 2;
                            picparams.rightMargin = photoMargin / 2;
                        }

                        picparams.gravity = Gravity.CENTER;
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The tag records which picture this view was given.
                        imageView.setTag(picUrl);
                        viewHolder.ll_pics.addView(imageView, picparams);
                        if (picUrl.contains("http")) {
                            ImageLoader.getInstance().displayImage(picUrl, imageView);
                        } else {
                            ImageLoader.getInstance().displayImage("file://" + picUrl, imageView);
                        }
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * <p>
     * 检查是否有缓存信息并提交</p>
     */
    private void checkCatchInfo() {
        // Does nothing unless the cache holds data; otherwise it hands the cache to CompanyUtil
        // with a listener whose onSuccess is empty.
        String cacheInfo = wghmidSpUtil.getXGCacheInfo();
        if (!TextUtils.isEmpty(cacheInfo)) {
            CompanyUtil.getXfsjAfterCommitCatch(true, true,
                    mContext, wghmidSpUtil, spUtil.getUserId(), true, null, new CompanyUtil
                            .GetCompanyInfoListener() {
                        @Override
                        public void onSuccess(ArrayList<XfsjWeekFinish> weekFinishNetData,
                                              XfsjMonthFinish monthData, XfsjJiduFinish jiduData) {

                        }
                    });
        }
    }
}
