/*
 * Drives one fire-drill record screen in three ways: filling in and uploading a drill with photos,
 * reviewing a submitted drill with two status buttons, or showing it read-only. The "permission"
 * extra (or the stored user permission) together with the passed "bean" record's status decides
 * which mode applies, through isEditGlyInfo, initTitle and setIdentity. Picked photos are copied
 * into local directories and shown in a grid. On upload, CompressFileTask shrinks them on a
 * background thread into the fields x1..x9 and pxzs_file, then uploadBitFile posts them as a
 * multipart form. The local picture directories are emptied when the screen is left or the upload
 * succeeds.
 */
package com.lorsanix.zs119.moduleQyxfpx;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQyxfpx.bean.YanLianList;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.FileUtils;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.lorsanix.zs119.view.UpLoadindDialog;
import com.lorsanix.zs119.view.YypxGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 管理员演练
 */
public class XfylGlyYlActivity extends ItotemBaseActivity implements View.OnClickListener {

    private String TAG = "GlyYlActivity";

    private TitleLayout titleLayout;
    private LinearLayout ll_btn_zrr;
    private EditText et_name, et_person, et_jigou, et_jianshu;
    private TextView et_time;
    private GridAdapter mGAdapter;
    private YypxGridView pic_grid;
    private TextView tv_gly_upload, tv_buhege, tv_hege;
    /**
     * Parsed in initData; the code branches on the values 4, 5, 6 and 7, and only 5 can ever edit.
     */
    private int permission;

    /**
     * True only for permission 5 with no record or a record of status 0 or 2; it controls titles,
     * field enabling, the certificate click handler and the grid's add tile.
     */
    private boolean isEditGlyInfo;
    private RelativeLayout rl_btn;
    /**
     * mDe* hold today's date as the date picker's start; pick* hold the chosen date with a
     * one-based month, and pickY stays 0 until a date is picked.
     */
    private int mDeY, mDeM, mDeD, pickY, pickM, pickD;
    private String yl_name, yl_person, yl_jigou, yl_jianshu;
    private YanLianList.YanLian mYlBean;
    /**
     * Compressed upload files set by CompressFileTask on its background thread and read by
     * uploadBitFile; both upload callbacks reset them to null.
     */
    private File pxzs_file, x1, x2, x3, x4, x5, x6, x7, x8, x9;
    private ImageView iv_pxzs;
    DisplayImageOptions options;

    /**
     * Request codes telling onActivityResult whether the result is grid photos (11) or the single
     * certificate photo (12).
     */
    private final static int REQUEST_CODE = 11;
    private final static int REQUEST_PXZS_CODE = 12;


    /**
     * Binds the views of the layout and sets up the title bar's back button; the title text is
     * replaced later by initTitle.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.xfyl_glyyl_activity);
        et_name = (EditText) findViewById(R.id.et_name);
        et_time = (TextView) findViewById(R.id.et_time);
        et_person = (EditText) findViewById(R.id.et_person);
        et_jigou = (EditText) findViewById(R.id.et_jigou);
        et_jianshu = (EditText) findViewById(R.id.et_jianshu);
        iv_pxzs = (ImageView) findViewById(R.id.iv_pxzs);
        pic_grid = (YypxGridView) findViewById(R.id.pic_grid);


        rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
        tv_gly_upload = (TextView) findViewById(R.id.tv_gly_upload);
        ll_btn_zrr = (LinearLayout) findViewById(R.id.ll_btn_zrr);
        tv_hege = (TextView) findViewById(R.id.tv_hege);
        tv_buhege = (TextView) findViewById(R.id.tv_buhege);

        titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        titleLayout.setTitleName("管理员演练");
        titleLayout.setLeft1Show(true);//设置返回按钮显示
        titleLayout.setLeft1(R.drawable.selector_btn_back);//设置返回按钮背景
    }

    /**
     * Works out the mode before building the UI: permission string, today's date, grid adapter,
     * image options, the optional record, then the edit flag. initTitle, fillDataInfo and
     * setIdentity run last because each reads permission, mYlBean and isEditGlyInfo.
     */
    @Override
    protected void initData() {
        String preStr = getIntent().getStringExtra("permission");
        LogUtil.v(TAG, "评估界面跳转过来，权限为" + permission);
        // An empty or absent "permission" extra falls back to the permission saved for the
        // signed-in user.
        if(TextUtils.isEmpty(preStr))
            preStr = wghmidSpUtil.getUserPermission();
        permission = Integer.parseInt(preStr);

        // The current date string is split on "-" into year, month and day, which become the date
        // picker's starting values.
        String[] date_arr = DateUtil.getCuDate().split("-");
        mDeY = Integer.parseInt(date_arr[0]);
        mDeM = Integer.parseInt(date_arr[1]);
        mDeD = Integer.parseInt(date_arr[2]);

        mGAdapter = new GridAdapter();
        pic_grid.setAdapter(mGAdapter);

        // Missing, failed and loading images all show the same placeholder, and loaded images are
        // cached on disk.
        options = new DisplayImageOptions.Builder().cacheOnDisc()
                .showImageForEmptyUri(R.drawable.imgbg).showImageOnFail(R.drawable.imgbg)
                .showStubImage(R.drawable.imgbg).build();

        // The record is optional; without it the screen starts as a blank form for a new drill.
        Serializable serializable = getIntent().getSerializableExtra("bean");
        if (serializable != null) {
            mYlBean = (YanLianList.YanLian) serializable;
        }

        // Example: permission 5 with a record of status 1 gives false, so the form stays
        // read-only; with status 2 it is editable again.
        if (permission == 5 && (mYlBean == null || mYlBean.getStatus() == 0 || mYlBean.getStatus() == 2)) {
            isEditGlyInfo = true;
        } else {
            isEditGlyInfo = false;
        }


        initTitle();
        fillDataInfo();
        setIdentity();
    }

    /**
     * Picks the title from permission and status; permission 4 reads the record's status here, and
     * status 1 gives the review title.
     */
    private void initTitle() {
        if (permission == 4) {
            if(mYlBean.getStatus() == 1) {
                titleLayout.setTitleName("消防安全管理人演练审核");
            } else {
                titleLayout.setTitleName("消防演练详情");
            }
        } else if (permission == 5) {
            if (isEditGlyInfo) {
                titleLayout.setTitleName("消防演练信息填报");
            } else {
                titleLayout.setTitleName("消防演练详情");
            }
        } else if (permission == 6 || permission == 7) {
            titleLayout.setTitleName("消防演练详情");
        }
    }

    /**
     * Copies the record's fields into the form and decides whether its stored certificate and grid
     * photos are shown. Without a record, or when photos are hidden, the certificate view shows
     * the add image and the grid gets an empty list, which leaves only its add tile.
     */
    private void fillDataInfo() {
        if (mYlBean != null) {
            et_name.setText(mYlBean.getYl_name());
            // The record stores the drill time as a timestamp, shown here in a year-month-day
            // pattern.
            String yl_time = PublicUtil.TimeStamp2Date(mYlBean.getYl_time(), "yyyy年MM月dd日");
            et_time.setText(yl_time);
            et_person.setText(mYlBean.getYl_username());
            et_jigou.setText(mYlBean.getYl_pxjg());
            et_jianshu.setText(mYlBean.getYl_content());

            boolean visible = true;
            // Permissions 4, 6 and 7 always see stored photos; other permissions see them only
            // when the status is neither 0 nor 2, which matches the non-editing case for
            // permission 5.
            if (permission == 4 || permission == 6 || permission == 7) {
                visible = true;
            } else {
                if (mYlBean.getStatus() == 0 || mYlBean.getStatus() == 2) {
                    visible = false;
                } else {
                    visible = true;
                }
            }

            if (visible) {
                String yl_pxzs = mYlBean.getYl_pxzs();
                if (!TextUtils.isEmpty(yl_pxzs)) {
                    imageLoader.displayImage(yl_pxzs, iv_pxzs, options);
                }

                // Stored photos arrive as one comma-separated string of addresses; for example
                // "a,b,c" fills the grid with three cells.
                String yl_pic = mYlBean.getYl_pic();
                if (!TextUtils.isEmpty(yl_pic)) {
                    String[] strs_pics = yl_pic.split(",");
                    ArrayList<String> addrsList = new ArrayList<String>();
                    for (int i = 0; i < strs_pics.length; i++) {
                        addrsList.add(strs_pics[i]);
                    }
                    mGAdapter.updateData(addrsList);
                }
            } else {
                iv_pxzs.setImageResource(R.drawable.wgh_tzgg_add_selector);
                ArrayList<String> addrsList = new ArrayList<String>();
                mGAdapter.updateData(addrsList);
            }

        } else {
            iv_pxzs.setImageResource(R.drawable.wgh_tzgg_add_selector);
            ArrayList<String> addrsList = new ArrayList<String>();
            mGAdapter.updateData(addrsList);
        }
    }

    /**
     * Maps permission to setEnable: only permission 5 in edit mode enables the form, and other
     * permission values leave the views untouched.
     */
    private void setIdentity() {
        if (permission == 4) {
            setEnable(false);
        } else if (permission == 5) {
            if (isEditGlyInfo) {
                setEnable(true);
            } else {
                setEnable(false);
            }
        } else if (permission == 6 || permission == 7) {
            setEnable(false);
        }
    }

    /**
     * Disabled mode locks every field and shows the button row only for permission 4 on a status-1
     * record, with the two review buttons and without upload. Enabled mode unlocks the fields and
     * shows only the upload button.
     */
    private void setEnable(boolean edit) {
        if (!edit) {
            et_name.setEnabled(false);
            et_time.setEnabled(false);
            et_person.setEnabled(false);
            et_jigou.setEnabled(false);
            et_jianshu.setEnabled(false);
            if (permission == 4) {
                if (mYlBean != null && mYlBean.getStatus() == 1) {
                    rl_btn.setVisibility(View.VISIBLE);
                    tv_gly_upload.setVisibility(View.GONE);
                    ll_btn_zrr.setVisibility(View.VISIBLE);
                } else {
                    rl_btn.setVisibility(View.GONE);
                }
            } else {
                rl_btn.setVisibility(View.GONE);
            }
        } else {
            et_name.setEnabled(true);
            et_time.setEnabled(true);
            et_person.setEnabled(true);
            et_jigou.setEnabled(true);
            et_jianshu.setEnabled(true);
            rl_btn.setVisibility(View.VISIBLE);
            tv_gly_upload.setVisibility(View.VISIBLE);
            ll_btn_zrr.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the three action buttons, the title back button, the certificate picker (edit mode
     * only) and the date picker.
     */
    @Override
    protected void setListener() {
        tv_gly_upload.setOnClickListener(this);
        tv_hege.setOnClickListener(this);
        tv_buhege.setOnClickListener(this);

        titleLayout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the title button empties the local picture folders, just as the
                // system back button does, so stale photos are not reused next time.
                clearPic();
                finish();
            }
        });

        if (isEditGlyInfo) {
            // The certificate photo can only be picked in edit mode; otherwise the view has no
            // click handler.
            iv_pxzs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = Constant.WGH_QYXFPX_PXZS_PIC_DIR;
                    List<String> list = null;
                    // Nothing happens when FileUtils.checkSDCard reports no usable storage.
                    if (FileUtils.checkSDCard(mContext)) {
                        File wghFile = new File(Constant.WGH_DIR);
                        if (!wghFile.exists() && !wghFile.isDirectory()) {
                            wghFile.mkdir();
                        }

                        File file_dir = new File(path);
                        if (!file_dir.exists() && !file_dir.isDirectory()) {
                            file_dir.mkdirs();//创建目录和目录的父目录
                        }
                        //检查目录中文件个数和图片个数是否一致
                        int file_size = FileUtils.getlist(file_dir);
                        LogUtil.v("cxm", "list.size():" + (list == null ? 0 : list.size()) + "   file_size" + file_size);
                        if (list != null && list.size() != file_size) {
                            FileUtils.delAllFile(path);
                        }

                        // The chosen certificate comes back in onActivityResult under
                        // REQUEST_PXZS_CODE.
                        Intent intent = new Intent(mContext, QyGlyPhotoActivity.class);
                        startActivityForResult(intent, REQUEST_PXZS_CODE);
                    }
                }
            });
        }

        et_time.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date; its month argument is zero-based, hence mDeM -
                // 1.
                DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.MyDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                pickY = year;
                                // DatePicker months are zero-based, so the stored and shown month
                                // is one more; uploadBitFile later sends pickY-pickM-pickD.
                                pickM = monthOfYear + 1;
                                pickD = dayOfMonth;
                                et_time.setText(year + "年" + (monthOfYear + 1)
                                        + "月" + dayOfMonth + "日");
                            }
                        }, mDeY, mDeM - 1, mDeD);
                dialog.show();
            }
        });
    }

    /**
     * Routes the upload button to validation and the two review buttons to updateDrillStatus with
     * status 3 or 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gly_upload:
                //判断是否有图片上传
                ArrayList<String> list_pic = FileUtils.getFileList(new File(Constant.WGH_QYXFPX_PIC_DIR));
                FileUtils.getFileList(new File(Constant.WGH_QYXFPX_PXZS_PIC_DIR));
                yl_jianshu = et_jianshu.getEditableText().toString();
                yl_name = et_name.getEditableText().toString();
                yl_person = et_person.getEditableText().toString();
                yl_jigou = et_jigou.getEditableText().toString();

                // Checks run in a fixed order and only the first failure is shown; upload starts
                // only when all fields are filled and the folder has at least three photos.
                if (TextUtils.isEmpty(yl_name)) {
                    ToastAlone.show("请填写演练名称");
                } else if (TextUtils.isEmpty(yl_person)) {
                    ToastAlone.show("请填写参与人");
                } else if (TextUtils.isEmpty(yl_jigou)) {
                    ToastAlone.show("请填写培训机构名称");
                } else if (TextUtils.isEmpty(et_time.getText().toString().trim())) {
                    ToastAlone.show("请选择演练时间");
                } else if (TextUtils.isEmpty(yl_jianshu)) {
                    ToastAlone.show("请填写演练内容");
                } else if (list_pic.size() < 3) {
                    ToastAlone.show("最少选择3张照片");
                } else {
                    submitData();
                }
                break;
            case R.id.tv_hege:
                updateDrillStatus(3);
                break;
            case R.id.tv_buhege:
                updateDrillStatus(2);
                break;
        }
    }

    /**
     * Posts the record's identifiers and the new status to the status endpoint with a progress
     * dialog shown from onBefore to onAfter. A record is needed in practice, as only review mode
     * shows these buttons; without one, id "0" and the user's saved values are sent.
     */
    private void updateDrillStatus(final int status) {
        final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);

        Map<String, String> params = new HashMap<String, String>();
        String id = mYlBean == null ? "0" : mYlBean.getId();
        String wgId = mYlBean == null ? wghmidSpUtil.getUserWghId() : mYlBean.getWgh_id();
        String wgArea = mYlBean == null ? wghmidSpUtil.getUserArea() : mYlBean.getWgh_area();
        String jobId = mYlBean == null ? wghmidSpUtil.getUserJobId() : mYlBean.getJob_id();

        params.put("wgId", wgId);
        params.put("wgArea", wgArea);
        params.put("jobId", jobId);
        params.put("id", id);
        params.put("status", "" + status);

        OkHttpUtils.post().url(UrlUtil.UpdateDrillStatus()).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                ToastAlone.show(R.string.net_error);
            }

            @Override
            public void onResponse(String response) {
                // An empty response does nothing; the server's message is shown on any JSON reply,
                // and only result 1 returns result code 1 with "refresh" set and closes the
                // screen.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        int result = jObj.optInt("result");
                        String msg = jObj.optString("msg");

                        ToastAlone.show(msg);
                        if (result == 1) {
                            Intent itent = new Intent();
                            itent.putExtra("refresh", true);
                            setResult(1, itent);
                            finish();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is reported as a network error.
                        e.printStackTrace();
                        ToastAlone.show(R.string.net_error);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismissProgressDialog();
            }
        });
    }

    /**
     * Compression and upload start only when a network is available, sharing one upload dialog
     * that the task shows first.
     */
    private void submitData() {
        if (PublicUtil.isNetworkAvailable(mContext)) {
            UpLoadindDialog uploadDialog = new UpLoadindDialog(mContext);
            CompressFileTask task = new CompressFileTask(uploadDialog);
            task.execute();
        } else {
            ToastAlone.show("无法连接网络");
        }
    }

    /**
     * Runs compression off the main thread: onPreExecute shows the dialog, doInBackground fills
     * pxzs_file and x1..x9, and onPostExecute, back on the main thread, hands over to
     * uploadBitFile.
     */
    class CompressFileTask extends AsyncTask<Void, Void, Void> {
        UpLoadindDialog updialog;
        public CompressFileTask(UpLoadindDialog dialog) {
            this.updialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            File wghFile = new File(Constant.WGH_DIR);
            File wghXfpxFile = new File(Constant.WGH_XFPX_UPLOAD_DIR);
            if (!wghFile.exists() && !wghFile.isDirectory()) {
                wghFile.mkdir();
            }
            // The upload folder is emptied first so files compressed by an earlier attempt are not
            // mixed in.
            if (wghXfpxFile.exists()) {
                FileUtils.delAllFile(Constant.WGH_XFPX_UPLOAD_DIR);
            }

            File file_dir = new File(Constant.WGH_QYXFPX_PIC_DIR);
            if (!file_dir.exists() && !file_dir.isDirectory()) {
                file_dir.mkdir();
            }

            File file_pxzs_dir = new File(Constant.WGH_QYXFPX_PXZS_PIC_DIR);
            if (!file_pxzs_dir.exists() && !file_pxzs_dir.isDirectory()) {
                file_pxzs_dir.mkdir();
            }

            // Only the first file in the certificate folder is compressed; getimage saves it back
            // into that same folder.
            ArrayList<String> pxzsList = FileUtils.getFileList(file_pxzs_dir);
            if (!pxzsList.isEmpty()) {
                pxzs_file = getimage(pxzsList.get(0), true);
            }

            int file_size = FileUtils.getlist(file_dir);
            LogUtil.d("图片:培训照片:" + file_size);
            if (file_size > 0) {
                ArrayList<String> picList = FileUtils.getFileList(file_dir);
                if (picList != null && picList.size() > 0) {
                    int length = picList.size();
                    // Photos map to x1..x9 by list position; the switch has no case past 8, so a
                    // tenth photo or later is skipped. A photo that fails to compress leaves its
                    // field null and is left out of the upload.
                    for (int i = 0; i < length; i++) {
                        switch (i) {
                            case 0:
                                x1 = getimage(picList.get(i), false);
                                break;
                            case 1:
                                x2 = getimage(picList.get(i), false);
                                break;
                            case 2:
                                x3 = getimage(picList.get(i), false);
                                break;
                            case 3:
                                x4 = getimage(picList.get(i), false);
                                break;
                            case 4:
                                x5 = getimage(picList.get(i), false);
                                break;
                            case 5:
                                x6 = getimage(picList.get(i), false);
                                break;
                            case 6:
                                x7 = getimage(picList.get(i), false);
                                break;
                            case 7:
                                x8 = getimage(picList.get(i), false);
                                break;
                            case 8:
                                x9 = getimage(picList.get(i), false);
                                break;
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            uploadBitFile(updialog);
        }
    }

    /**
     * Builds the form from the record's identifiers (or the user's saved values for a new record),
     * status "1" and the typed fields, then attaches every non-null compressed file. It must run
     * after CompressFileTask, which fills the file fields.
     */
    private void uploadBitFile(final UpLoadindDialog uploadDialog) {
        Map<String, String> params = new HashMap<String, String>();
        String id = mYlBean == null ? "0" : mYlBean.getId();
        String wgId = mYlBean == null ? wghmidSpUtil.getUserWghId() : mYlBean.getWgh_id();
        String wgArea = mYlBean == null ? wghmidSpUtil.getUserArea() : mYlBean.getWgh_area();
        String jobId = mYlBean == null ? wghmidSpUtil.getUserJobId() : mYlBean.getJob_id();

        params.put("id", id);
        params.put("wgId", wgId);
        params.put("wgArea", wgArea);
        params.put("jobId", jobId);
        params.put("status", "1");

        params.put("yl_name", yl_name);
        params.put("yl_pxjg", yl_jigou);
        params.put("yl_username", yl_person);
        // pickY is 0 until the user picks a date, so an untouched date re-sends the record's own
        // timestamp formatted as year-month-day without leading zeros.
        params.put("yl_time", pickY == 0 ? PublicUtil.TimeStamp2Date(mYlBean.getYl_time(), "yyyy-M-d") : pickY + "-" + pickM + "-" + pickD);
        params.put("yl_content", yl_jianshu);

        PostFormBuilder postBuilder = OkHttpUtils.post().url(UrlUtil.UpdateDrillInfo()).params(params);

        // Each photo goes under its own part name, pic1 to pic9, in folder-listing order; the
        // certificate goes under yl_pxzs.
        if (x1 != null) {
            postBuilder.addFile("pic1", x1.getName(), x1);
        }
        if (x2 != null) {
            postBuilder.addFile("pic2", x2.getName(), x2);
        }
        if (x3 != null) {
            postBuilder.addFile("pic3", x3.getName(), x3);
        }
        if (x4 != null) {
            postBuilder.addFile("pic4", x4.getName(), x4);
        }
        if (x5 != null) {
            postBuilder.addFile("pic5", x5.getName(), x5);
        }

        if (x6 != null) {
            postBuilder.addFile("pic6", x6.getName(), x6);
        }

        if (x7 != null) {
            postBuilder.addFile("pic7", x7.getName(), x7);
        }

        if (x8 != null) {
            postBuilder.addFile("pic8", x8.getName(), x8);
        }

        if (x9 != null) {
            postBuilder.addFile("pic9", x9.getName(), x9);
        }

        if (pxzs_file != null) {
            postBuilder.addFile("yl_pxzs", pxzs_file.getName(), pxzs_file);
        }

        postBuilder.build().execute(new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog is normally already open from onPreExecute; it is shown again only if
                // it was closed and the activity is still alive.
                if (!isFinishing() && !uploadDialog.isShowing()) {
                    uploadDialog.show();
                }
            }

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
                // Progress arrives as a fraction; for example 0.375 is cut by the int cast to
                // "37%".
                uploadDialog.setUploadingText((int) (progress * 100) + "%");
            }

            public void onError(Call call, Exception e) {
                ToastAlone.show("上传失败");
                // Clearing the fields and the upload folder after a failure means a retry
                // compresses everything again from the picture folders.
                x1 = x2 = x3 = x4 = x5 = x6 = x7 = x8 = x9 = pxzs_file = null;
                if (!isFinishing() && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                FileUtils.delAllFile(Constant.WGH_XFPX_UPLOAD_DIR);
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing() && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                LogUtil.i(TAG, "上传成功:" + response);

                // The file fields are cleared for every response, success or not, before the body
                // is examined.
                x1 = x2 = x3 = x4 = x5 = x6 = x7 = x8 = x9 = pxzs_file = null;
                if (TextUtils.isEmpty(response)) {
                    ToastAlone.show("上传失败");
                    return;
                }

                String jsonResult = response;
                if (!TextUtils.isEmpty(jsonResult)) {
                    try {
                        JSONObject jOb = new JSONObject(jsonResult);
                        int result = jOb.optInt("result");
                        String msg = jOb.optString("msg");
                        ToastAlone.show(msg);
                        // On success the local folders are emptied and result code 2 with
                        // "refresh" is returned, unlike result code 1 from the review path.
                        if (result == 1) {
                            clearPic();
                            Intent itent = new Intent();
                            itent.putExtra("refresh", true);
                            setResult(2, itent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastAlone.show("上传失败");
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

        });
    }

    /**
     * Deletes the contents of the five local folders used for picked, temporary, certificate and
     * upload images.
     */
    protected void clearPic() {
        FileUtils.delAllFile(Constant.WGH_QYXFPX_PIC_DIR);
        FileUtils.delAllFile(Constant.WGH_QYXFPX_PIC_TEMPDIR);
        FileUtils.delAllFile(Constant.WGH_XFPX_UPLOAD_DIR);
        FileUtils.delAllFile(Constant.WGH_QYXFPX_PXZS_PIC_DIR);
        FileUtils.delAllFile(Constant.WGH_XFPX_PXZS_UPLOAD_DIR);
    }

    @Override
    public void onBackPressed() {
        clearPic();
        finish();
    }

    /**
     * Shows the drill photos plus, when adding is allowed, a trailing add tile; items are web
     * addresses from the record or local file paths.
     */
    class GridAdapter extends BaseAdapter {
        private ArrayList<String> gdBeans = new ArrayList<String>();

        LayoutInflater inflater;

        public GridAdapter() {
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * A null list is ignored, but the grid is still refreshed.
         */
        public void updateData(ArrayList<String> beans) {
            LogUtil.v("cxm", "updateData");
            if (beans != null) {
                gdBeans.clear();
                gdBeans.addAll(beans);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A record shown read-only gets exactly its photos; otherwise an add tile follows the
            // photos up to nine cells in total. Example: 4 photos in edit mode give 5 cells, while
            // 9 photos give 9 and no add tile.
            return mYlBean != null && !isEditGlyInfo ? gdBeans.size() : (gdBeans.size() == 9 ? 9 : gdBeans.size() + 1);
        }

        @Override
        public String getItem(int position) {
            // The slot one past the last photo yields "", the add tile.
            return gdBeans.isEmpty() ? "" : (gdBeans.size() == position ? "" : gdBeans.get(position));
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated for every position; convertView is not reused.
            View view = inflater.inflate(R.layout.qyxfpx_grid_item, null);
            ImageView qyxfpx_img = (ImageView) view.findViewById(R.id.qyxfpx_img);
            String item = getItem(position);
            // The cell at index gdBeans.size() is the add tile and opens the photo picker; a
            // read-only record never reaches this index, since getCount stops before it.
            if (position == gdBeans.size()) {
                qyxfpx_img.setImageResource(R.drawable.wgh_tzgg_add_selector);
                qyxfpx_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickToPhoto();
                    }
                });
            } else {
                if (item.startsWith("http")) {
                    imageLoader.displayImage(item, qyxfpx_img, options);
                } else {
                    imageLoader.displayImage("file://" + item, qyxfpx_img, options);
                }
            }
            return view;
        }
    }

    /*
     * 压缩文件
     */
    public File getimage(String srcPath, boolean isPxzs) {
        // Shrinks one image in two stages and saves it: a power-of-two style subsample chosen from
        // its size, then JPEG quality reduction in compressImage, then a PNG written by
        // saveBitMaptoSdcard. Returns null when any stage throws or runs out of memory.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        try {
            // With inJustDecodeBounds set, only the width and height are read into newOpts; no
            // pixels are loaded.
            BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }
        // Turned off again so the second decode produces a real bitmap.
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // The long side is scaled against 480 for landscape or 800 for portrait. A 1920x1080 image
        // gives be = (int)(1920 / 480) = 4, and a 1080x1920 image gives (int)(1920 / 800) = 2.
        // Square images are scaled against 800 like portrait ones.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps inSampleSize at least 1, which means full size.
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap = null;
        File bitFile = null;
        try {
            // Decoding, quality compression and saving share one try block, so an error in any
            // stage leaves bitFile null.
            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
            bitmap = compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
            bitFile = saveBitMaptoSdcard(bitmap, isPxzs);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }
        return bitFile;

    }

    /**
     * Re-encodes the bitmap as JPEG, lowering quality until the encoded data is at most 500 KB,
     * then decodes those bytes into a new bitmap. The first pass in the loop still uses quality
     * 100 and each later pass drops by 10. The check uses whole kilobytes, so 500 KB plus up to
     * 1023 bytes still passes.
     */
    public Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Certificate images are saved into the certificate picture folder and all others into the
     * upload folder, each named by the current time in milliseconds with a ".png" extension.
     */
    private File saveBitMaptoSdcard(Bitmap bitmap, boolean isPxzs) {
        String upload_dir;
        if (isPxzs) {
            upload_dir = Constant.WGH_QYXFPX_PXZS_PIC_DIR;
        } else {
            upload_dir = Constant.WGH_XFPX_UPLOAD_DIR;
        }

        // 创建目录存放拍照图片
        File dir_file = new File(upload_dir);
        if (!dir_file.exists() && !dir_file.isDirectory()) {
            dir_file.mkdir();// 创建文件路径
        }
        // 文件路径下该照片名字
        File file = new File(upload_dir, "/" + System.currentTimeMillis() + ".png");
        LogUtil.v(TAG, "svaeBitmapSdacrd===" + file.getAbsolutePath());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The bitmap is written as a lossless PNG at quality 100; on a write error the partial
            // file is deleted and null returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            // The stream is closed whether or not the write succeeded.
            FileUtils.closeQuietly(out);
        }
        return file;
    }

    /**
     * Ensures the base, picture and temporary folders exist, then opens the multi-photo picker;
     * the chosen paths return in onActivityResult under REQUEST_CODE.
     */
    private void clickToPhoto() {
        String path = Constant.WGH_QYXFPX_PIC_DIR;
        List<String> list = null;
        if (FileUtils.checkSDCard(mContext)) {
            File wghFile = new File(Constant.WGH_DIR);
            if (!wghFile.exists() && !wghFile.isDirectory()) {
                wghFile.mkdir();
            }

            File file_dir = new File(path);
            if (!file_dir.exists() && !file_dir.isDirectory()) {
                file_dir.mkdirs();//创建目录和目录的父目录
            }

            File file_tempdir = new File(Constant.WGH_QYXFPX_PIC_TEMPDIR);// 临时目录
            if (!file_tempdir.exists() && !file_tempdir.isDirectory()) {
                file_tempdir.mkdirs();//创建目录和目录的父目录
            }
            //检查目录中文件个数和图片个数是否一致
            int file_size = FileUtils.getlist(file_dir);
            LogUtil.v("cxm", "list.size():" + (list == null ? 0 : list.size()) + "   file_size" + file_size);
            if (list != null && list.size() != file_size) {
                FileUtils.delAllFile(path);
                FileUtils.getlist(file_dir);
            }
            Intent intent = new Intent(mContext, QyxfpxPhotoActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled picker leaves the folders and views as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                if (data != null) {
                    List<String> list = new ArrayList<String>();
                    String picDir = Constant.WGH_QYXFPX_PIC_DIR;
                    // The picker returns its choices as the "pic_paths" string list.
                    ArrayList<String> pic_filse = data.getStringArrayListExtra("pic_paths");
                    if (!pic_filse.isEmpty()) {
                        // Every non-empty result is copied into the picture folder, whether one
                        // path or many and wherever the single file lives.
                        if (pic_filse.size() > 1) {
                            list.clear();
                            FileUtils.copyFiletoFile(pic_filse, picDir, REQUEST_CODE);
                        } else {
                            File file_tem = new File(pic_filse.get(0));
                            if (file_tem != null) {
                                try {
                                    String name = file_tem.getParentFile().getAbsolutePath();
                                    if (!picDir.equals(name)) {
                                        list.clear();
                                        FileUtils.copyFiletoFile(pic_filse, picDir, REQUEST_CODE);
                                    } else {
                                        list.clear();
                                        FileUtils.copyFiletoFile(pic_filse, picDir, REQUEST_CODE);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The grid is reloaded from the folder listing, so it shows all photos
                        // collected so far, not just this result; an empty folder leaves the grid
                        // unchanged.
                        ArrayList<String> fileList = FileUtils.getFileList(new File(picDir));
                        if (!fileList.isEmpty()) {
                            ArrayList<String> addrsList = new ArrayList<String>();
                            addrsList.addAll(fileList);
                            mGAdapter.updateData(addrsList);
                        }
                    }
                }
            } else if (requestCode == REQUEST_PXZS_CODE) {
                // The certificate photo is copied into its folder and the first file listed there
                // is shown in the certificate view.
                ArrayList<String> pic_filse = data.getStringArrayListExtra("pic_paths");
                FileUtils.copyFiletoFile(pic_filse, Constant.WGH_QYXFPX_PXZS_PIC_DIR, REQUEST_PXZS_CODE);
                ArrayList<String> fileList = FileUtils.getFileList(new File(Constant.WGH_QYXFPX_PXZS_PIC_DIR));
                imageLoader.displayImage("file://" + fileList.get(0), iv_pxzs, options);
            }
        }
    }
}
