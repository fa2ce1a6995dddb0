/*
 * Shows a QR code built from the stored grid QR string and lists the employees the server returns
 * with permission id "7", letting the administrator revoke one. initView must run first, since it
 * sets the layout and binds the views. initData then installs the adapter, draws the QR image and
 * calls getPoweredEmp, whose reply fills EmpNewAdapter. A row's delete button asks for
 * confirmation, stores that row in mDeleteBean and calls deleteSelEmp. When the server answers
 * with result 1, deleteSelEmp's callback removes that same bean from the adapter's list.
 */
package com.lorsanix.zs119.moduleQygl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ActivityPageInfo;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.EmployeeBean;
import com.lorsanix.zs119.moduleQygl.bean.EmployeeBeansData;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.ScrollListView;
import com.lorsanix.zs119.view.TitleLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxing.encoding.EncodingHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理员巡更授权
 */

public class EmployeeMngActivityGlyXgsq extends ItotemBaseActivity{
    /**
     * These fields are filled by view id when ButterKnife.bind runs in initView, and they are null
     * before that.
     */
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.iv_erwm)
    ImageView iv_erwm;
    @BindView(R.id.emp_listview)
    ScrollListView emp_listview;

    /**
     * Created in initData, this adapter holds the rows, which getPoweredEmp replaces and
     * deleteSelEmp edits.
     */
    private EmpNewAdapter mEmpnewAdapter;
    /**
     * The row picked for deletion is set right before deleteSelEmp so that the reply knows which
     * entry to drop; a second confirmation before the first reply arrives overwrites it.
     */
    private EmployeeBean mDeleteBean;

    @Override
    protected void initView() {
        // The content view must be set before ButterKnife.bind, or the views it looks up by id are
        // not found.
        setContentView(R.layout.qygl_activity_employee_gly_xgsq);
        ButterKnife.bind(this);
        titleLayout.setTitleName(R.string.qygl_employee_gly_xgsq_title);
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        titleLayout.setLeft1Listener(v -> finish());
        titleLayout.setTvRight1Show(true);
        titleLayout.setTvRight1Size(13);
        // The newline splits the label over two lines at the small text size set just above.
        titleLayout.setTvRight1("授权\n步骤");
        titleLayout.setTvRight1ClickListener(v -> {
            // Opens ActivityPageInfo, passing the page address and title as extras.
            Intent intent = new Intent(mContext, ActivityPageInfo.class);
            intent.putExtra("WEB_URL", "http://pic.vendor.example/web_page/xfxgsqzy.html");
            intent.putExtra("TITLE", "授权步骤");
            mContext.startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // The adapter is in place before the request starts, so the response callback always has a
        // target for setData.
        mEmpnewAdapter = new EmpNewAdapter();
        emp_listview.setAdapter(mEmpnewAdapter);


        // An empty stored string skips drawing, so the image view keeps whatever its layout shows.
        String wgh_qr_code = wghmidSpUtil.getWghQrCode();
        if (!TextUtils.isEmpty(wgh_qr_code)) {
            try {
                // The string is encoded as a 450-pixel square QR bitmap.
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(wgh_qr_code, 450);
                if (qrCodeBitmap != null)
                    iv_erwm.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError o) {
                o.printStackTrace();
            }
        }

        getPoweredEmp();
    }

    /**
     * 获取已经授权的人员
     */
    private void getPoweredEmp() {
        // Sends the signed-in user id plus the stored area, grid id and job id; the progress
        // dialog shown here is closed in onAfter, which runs after both success and error.
        String url = UrlUtil.getEmployeeInfo();
        dialogUtil.setDialogText("请稍后...");
        dialogUtil.showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userId", spUtil.getUserId());
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        LogUtil.v(TAG, "获取已授权巡更的人员："+UrlUtil.getEmployeeInfo()
                +"&userId="+spUtil.getUserId()+"&wgArea="+wghmidSpUtil.getUserArea()+"&wgId="
                +wghmidSpUtil.getUserWghId()+"&jobId="+wghmidSpUtil.getUserJobId());
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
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
                    // result stays null when the JSON cannot be parsed, which skips all further
                    // handling.
                    BaseDataBean<EmployeeBeansData> result = null;
                    Gson gson = new Gson();
                    Type cvbType = new TypeToken<BaseDataBean<EmployeeBeansData>>() {}.getType();
                    try {
                        result = gson.fromJson(response, cvbType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Only a result of "1" changes the list; null, "0" or any other code leaves
                    // the rows as they were and shows no message.
                    if (result == null) {
                    } else if ("0".equals(result.getResult())) {
                    } else if ("1".equals(result.getResult())) {
                        EmployeeBeansData data = result.getData();
                        if (data != null) {
                            ArrayList<EmployeeBean> emBeans = data.getList();
                            int size = emBeans.size();
                            ArrayList<EmployeeBean> glrBeans = new ArrayList<>();
                            // Keeps only entries whose permission id is "7", in server order; for
                            // example, entries with ids "7", "3", "7" leave a list of two.
                            for (int i = 0; i < size; i++) {
                                EmployeeBean employeeBean = emBeans.get(i);
                                String permissionId = employeeBean.getPermissionId();
                                if ("7".equals(permissionId)) {//保存已授权巡更的人员
                                    glrBeans.add(employeeBean);
                                }
                            }
                            // setData replaces the rows and refreshes, so an empty filtered list
                            // clears the screen.
                            mEmpnewAdapter.setData(glrBeans);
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


    /**
     * 删除已授权人员的信息
     *
     * @param ids 要删除人员的用户ID
     */
    private void deleteSelEmp(String ids) {
        LogUtil.w(ids);
        String url = UrlUtil.getdeleteEmployee();
        dialogUtil.setDialogText("删除中...");
        dialogUtil.showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        // Here userId carries the id of the employee being removed, whereas in getPoweredEmp it
        // carries the signed-in user.
        params.put("userId", ids);
        LogUtil.v(TAG, "删除授权巡更：" + UrlUtil.getdeleteEmployee()
                + "&userId=" + spUtil.getUserId() + "&wgArea=" + wghmidSpUtil.getUserArea() + "&wgId="
                +wghmidSpUtil.getUserWghId()+"&jobId="+wghmidSpUtil.getUserJobId());
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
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
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // optInt yields 0 when result is missing or not a number, so such replies
                        // count as failure; the server's msg is shown either way.
                        int result = jsonObj.optInt("result");
                        String msg = jsonObj.optString("msg");
                        ToastAlone.show(msg);
                        if (1 == result) {
                            // getAllData returns the adapter's own list, so removing mDeleteBean
                            // here changes the rows directly and needs the refresh that follows.
                            // The bean is the same object taken from that list, so remove finds
                            // it.
                            List<EmployeeBean> allData = mEmpnewAdapter.getAllData();
                            allData.remove(mDeleteBean);
                            mEmpnewAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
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
     * A ListView adapter over a list it owns: setData copies entries into that list, and
     * getAllData exposes it for edits in place.
     */
    class EmpNewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<EmployeeBean> embeans;

        public EmpNewAdapter() {
            mInflater = LayoutInflater.from(mContext);
            embeans = new ArrayList<>();
        }

        /**
         * Returns the live list rather than a copy, so callers must call notifyDataSetChanged
         * after changing it.
         */
        public List<EmployeeBean> getAllData() {
            return embeans;
        }

        public void setData(List<EmployeeBean> beanlist) {
            // A null list leaves the current rows unchanged, but the view is still refreshed.
            if (beanlist != null) {
                embeans.clear();
                embeans.addAll(beanlist);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return embeans.size();
        }

        @Override
        public EmployeeBean getItem(int position) {
            return embeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated, and its children are cached in a ViewHolder tag, only when
            // no recycled view is passed in.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.qygl_activity_employee_glr_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                viewHolder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final EmployeeBean employeeBean = getItem(position);
            viewHolder.tv_name.setText(employeeBean.getUsername());
            viewHolder.tv_phone.setText(employeeBean.getPhone());
            // The listener is set again on every bind, so a recycled row deletes the bean it now
            // shows, captured as final.
            viewHolder.btn_delete.setOnClickListener(v -> {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // The negative button is labeled delete and the positive one cancel, and cancel
                // only closes the dialog.
                builder.setMessage("是否确认删除")
                        .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //执行删除操作
                                mDeleteBean = employeeBean;
                                // mDeleteBean is set before the request goes out because the
                                // response callback reads it.
                                deleteSelEmp(employeeBean.getUser_id());
                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog dialog_del = builder.create();
                dialog_del.show();
            });
            return convertView;
        }

        /**
         * Caches the child views found once per inflated row, so later binds skip findViewById.
         */
        class ViewHolder {
            TextView tv_name;
            TextView tv_phone;
            Button btn_delete;
        }

    }


}
