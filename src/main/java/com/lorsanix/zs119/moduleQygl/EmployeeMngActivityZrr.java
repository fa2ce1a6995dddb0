/*
 * Shows a shop record passed in the launching intent as a QR code image, plus a list of its
 * employees filtered by permission. initView inflates the layout, binds the views through
 * ButterKnife and hides the header row, and initData depends on those bound views. initData reads
 * the "dianpu" extra, sets up the title bar and adapter, and renders the QR code. It requests
 * employees only when the record's Wgh_id parses to a positive integer. getPoweredEmp posts that
 * request, and its callback filters the reply, hands the kept rows to EmpNewAdapter, and reveals
 * the header only when at least one row remains.
 */
package com.lorsanix.zs119.moduleQygl;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.DianpuBsInfoBean;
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

public class EmployeeMngActivityZrr extends ItotemBaseActivity {
    /**
     * Shop record read from the "dianpu" intent extra in initData; its QR code text and its
     * Wgh_area, Wgh_id and Job_id values feed the display and the request parameters.
     */
    public DianpuBsInfoBean dianpu;
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.emp_listview)
    ScrollListView emp_listview;
    @BindView(R.id.iv_erwm)
    ImageView iv_erwm;
    @BindView(R.id.ll_glr_title)
    LinearLayout ll_glr_title;

    @BindView(R.id.tv_hasglr)
    TextView tv_hasglr;


    private EmpNewAdapter mEmpnewAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.qygl_activity_employee_zrr);
        ButterKnife.bind(this);
        // The header row and its label start GONE so that an empty list shows no header; only
        // onResponse makes them visible, and nothing hides them again afterwards.
        ll_glr_title.setVisibility(View.GONE);
        tv_hasglr.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // No null check follows, so the activity must be started with a DianpuBsInfoBean under
        // "dianpu"; if the extra is missing, the getQRCode call below throws.
        dianpu = (DianpuBsInfoBean) getIntent().getSerializableExtra("dianpu");
        titleLayout.setTitleName(R.string.qygl_employee_zrr_title);
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        titleLayout.setLeft1Listener(v -> finish());

        // The adapter starts with an empty list, so the ListView shows nothing until the callback
        // in getPoweredEmp calls setData.
        mEmpnewAdapter = new EmpNewAdapter();
        emp_listview.setAdapter(mEmpnewAdapter);

        String wghQrCode = dianpu.getQRCode();
        // A null or empty QR string skips rendering and leaves iv_erwm as the layout defines it.
        if (!TextUtils.isEmpty(wghQrCode)) {
            try {
                // Encodes the string into a bitmap at size 450; a WriterException is only printed,
                // so the screen still opens without the image.
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(wghQrCode, 450);
                if (qrCodeBitmap != null) {
                    iv_erwm.setImageBitmap(qrCodeBitmap);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        //有维护户关联数据,再去掉请求获取管理人.
        try {
            // parseInt throws on a null, empty or non-numeric id, and the catch swallows that, so
            // such records never trigger the request, just like zero or negative ids; for example
            // "12" fetches, while "0" or "abc" does not.
            int weihuhu = Integer.parseInt(dianpu.getWgh_id());
            if(weihuhu >0){
                getPoweredEmp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts userId and the shop's area, id and job id as form parameters to the employee-info URL,
     * showing a progress dialog that the callback dismisses.
     */
    private void getPoweredEmp() {
        dialogUtil.setDialogText("请稍后...");
        dialogUtil.showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userId", spUtil.getUserId());
        params.put("wgArea", dianpu.getWgh_area());//任意属性都必须传入
        params.put("wgId", dianpu.getWgh_id());//维护户id
        params.put("jobId", dianpu.getJob_id());//岗位id
        // Logs the parameters as a query string for debugging only; the request itself sends them
        // as a POST form through params.
        LogUtil.v(TAG, "获取管理人：" + UrlUtil.getEmployeeInfo() + "&userId=" + spUtil.getUserId()
                + "&wgArea=" + dianpu.getWgh_area() + "&wgId=" + dianpu.getWgh_id() + "&jobId=" + dianpu.getJob_id());
        OkHttpUtils.post().url(UrlUtil.getEmployeeInfo()).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter is the completion hook of the callback, so the dialog is closed here
                // once, rather than separately in onError and onResponse.
                dialogUtil.dismissProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                // A network failure only logs and shows a toast; the list and header keep whatever
                // state they had.
                ToastAlone.show(R.string.net_error);

            }

            @Override
            public void onResponse(String response) {
                Logger.json(response);
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseDataBean<EmployeeBeansData> result = null;
                    Type cvbType = new TypeToken<BaseDataBean<EmployeeBeansData>>() {
                    }.getType();
                    try {
                        // A malformed body leaves result null, and the response is then ignored
                        // without any message to the user.
                        result = gson.fromJson(response, cvbType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        if (!"0".equals(result.getResult())) {
                            // Only a result code of "1" with a non-null data block updates the
                            // list; any other code leaves the list as it was.
                            if ("1".equals(result.getResult())) {
                                EmployeeBeansData data = result.getData();
                                if (data != null) {
                                    ArrayList<EmployeeBean> bean = data.getList();
                                    //过虑管理人
                                    int size = bean.size();
                                    ArrayList<EmployeeBean> embeans = new ArrayList<>();
                                    for (int i = 0; i < size; i++) {
                                        EmployeeBean employeeBean = bean.get(i);
                                        String permissionId = employeeBean.getPermissionId();
                                        // Keeps only rows whose permissionId is exactly "5"; a
                                        // null permissionId just fails the test, because equals is
                                        // called on the literal. With ids 3, 5, 5, two rows are
                                        // kept.
                                        if ("5".equals(permissionId)) {//过虑后只剩下管理人
                                            embeans.add(employeeBean);
                                        }
                                    }
                                    //--------过虑结束出来管理人----------
                                    mEmpnewAdapter.setData(embeans);
                                    //  如果过虑后条数大于0；显示关联人员的头.
                                    if (!embeans.isEmpty()) {
                                        // Reached only for a non-empty filtered list; an empty
                                        // list has already cleared the rows through setData but
                                        // leaves both header views GONE.
                                        ll_glr_title.setVisibility(View.VISIBLE);
                                        tv_hasglr.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
    }


    /**
     * List adapter over a list it owns; setData replaces the contents in place, and each row shows
     * one employee's username and phone.
     */
    class EmpNewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<EmployeeBean> embeans;

        public EmpNewAdapter() {
            mInflater = LayoutInflater.from(mContext);
            embeans = new ArrayList<>();
        }

        /**
         * Returns the backing list itself, so any change made through it appears on screen only
         * after notifyDataSetChanged.
         */
        public List<EmployeeBean> getAllData() {
            return embeans;
        }

        //设置所有数据集合，同时更新展示页面
        public void setData(List<EmployeeBean> beanlist) {
            // A null argument keeps the current rows but still triggers a refresh.
            if (beanlist != null) {
                embeans.clear();//数据会先清空
                embeans.addAll(beanlist);
            }
            this.notifyDataSetChanged();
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and caches its two TextViews only when no recycled view is given;
            // recycled rows reuse the holder stored in the view's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.qygl_activity_employee_zrr_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final EmployeeBean employeeBean = getItem(position);
            viewHolder.tv_name.setText(employeeBean.getUsername());
            viewHolder.tv_phone.setText(employeeBean.getPhone());
            return convertView;
        }

        class ViewHolder {
            TextView tv_name, tv_phone;
        }
    }


}
