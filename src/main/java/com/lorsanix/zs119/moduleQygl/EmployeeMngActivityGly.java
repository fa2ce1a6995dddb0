/*
 * Lists staff returned by the employee-info endpoint, keeps only those whose permissionId is "6"
 * or "7", and lets the user delete one after a confirmation dialog. initData loads the list once.
 * The request sends the user id and the area, grid and job ids read from the two preference
 * helpers, and the filtered result replaces the adapter's rows. Confirming a row's delete calls
 * deleteSelEmp, which on a result of 1 removes that bean from the adapter's live list in place.
 * updateEmpPermission posts a permission change and sets a given CheckBox to match the outcome.
 * All three requests share the base class's dialogUtil for their progress dialog.
 */
package com.lorsanix.zs119.moduleQygl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.EmployeeBean;
import com.lorsanix.zs119.moduleQygl.bean.EmployeeBeansData;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeMngActivityGly extends ItotemBaseActivity {






    /**
     * ButterKnife fills these fields in initView after setContentView, so they are null before
     * initView runs.
     */
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    /**
     * Created in initData, and deleteSelEmp edits its list directly through getAllData.
     */
    private EmpAdapter mEmpAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.qygl_activity_employee_gly);
        // Must follow setContentView, because the bound views exist only once the layout is set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        titleLayout.setTitleName(R.string.qygl_employee_gly_title);
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        // The left title button only closes the screen.
        titleLayout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEmpAdapter = new EmpAdapter();
        listView.setAdapter(mEmpAdapter);

        // The single load for this screen; nothing here refreshes it later.
        getEmployeeInfos();
    }

    /*
    * 获取员工管理者信息
    * */
    private void getEmployeeInfos() {
        // The dialog is shown here before the request starts, not in onBefore, and onAfter
        // dismisses it whatever the outcome.
        dialogUtil.setDialogText("请稍后...");
        dialogUtil.showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userId",spUtil.getUserId());
        params.put("wgArea",wghmidSpUtil.getUserArea());
        params.put("wgId",wghmidSpUtil.getUserWghId());
        params.put("jobId",wghmidSpUtil.getUserJobId());
        // Logs the request as a query string for reading only; the real request sends the same
        // four values as a POST form.
        LogUtil.v(TAG,"获取员工："+ UrlUtil.getEmployeeInfo() + "&userId="+spUtil.getUserId()+"&wgArea="+wghmidSpUtil.getUserArea()+"&wgId="+wghmidSpUtil.getUserWghId()+"&jobId="+wghmidSpUtil.getUserJobId());
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.getEmployeeInfo());
        postFormBuilder.params(params).build().execute(new StringCallback() {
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
                    Gson gson = new Gson();
                    BaseDataBean<EmployeeBeansData> result = null;
                    Type cvbType = new TypeToken<BaseDataBean<EmployeeBeansData>>() {
                    }.getType();
                    try {
                        result = gson.fromJson(response, cvbType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    // Only a result of "1" fills the list. A null result, a parse failure, "0" or
                    // any other value leaves the list unchanged and shows no message.
                    if (result != null && !"0".equals(result.getResult())) {
                        if ("1".equals(result.getResult())) {
                            EmployeeBeansData data = result.getData();
                            if (data != null) {
                                ArrayList<EmployeeBean> emBeans = data.getList();
                                int size = emBeans.size();
                                ArrayList<EmployeeBean> glrBeans = new ArrayList<EmployeeBean>();
                                // Keeps staff with permission "6" or "7"; e.g. permissions 5, 6
                                // and 7 keep only the second and third.
                                for (int i = 0; i < size; i++) {
                                    EmployeeBean employeeBean = emBeans.get(i);
                                    String permissionId = employeeBean.getPermissionId();
                                    if ("6".equals(permissionId) || "7".equals(permissionId)) {
                                        glrBeans.add(employeeBean);
                                    }
                                }
                                // Replaces the adapter's rows even when nothing matched, which
                                // empties the list.
                                mEmpAdapter.setData(glrBeans);
                            }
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
     * 删除所选员工
     * wgId(*)
     * wgArea(辖区*)
     * jobId(岗位ID*)
     * userId(用户ID*)
     */
    private void deleteSelEmp(final EmployeeBean empBean) {
        // Only the text is set here; the dialog is shown in onBefore once the request is about to
        // start.
        dialogUtil.setDialogText("删除中...");
        Map<String, String> params = new HashMap<>();
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        // The user id is the employee being removed, while wgId, wgArea and jobId come from the
        // current user's preferences.
        params.put("userId", empBean.getUser_id());//被删除者的user_id
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.getdeleteEmployee());
        postFormBuilder.params(params).build().execute(new StringCallback() {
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
                        JSONObject jsonObj = new JSONObject(response);
                        // optInt gives 0 when "result" is missing or not a number, so such a
                        // response counts as a failure.
                        int result = jsonObj.optInt("result");//0 失败 1成功
                        String msg = jsonObj.optString("msg");
                        // The server's message is shown on success and on failure; a missing "msg"
                        // shows an empty string.
                        ToastAlone.show(msg);
                        if (1 == result) {
                            List<EmployeeBean> allData = mEmpAdapter.getAllData();
                            // Removes the same object that the row captured, straight from the
                            // adapter's own list, so the adapter must then be told to redraw.
                            allData.remove(empBean);
                            mEmpAdapter.notifyDataSetChanged();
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
     * 设置/取消巡更
     * userId(操作用户ID*)
     * wgArea(辖区*)
     * wgId(*)
     * jobId(岗位ID*)
     * permissionId(权限等级ID*)（设置为（7，管理员权限））
     */
    private void updateEmpPermission(final String userId, final String permisionId, final CheckBox checkbox) {
        // Leaves the CheckBox matching the server's answer. Success with "7" checks it and success
        // with "6" unchecks it, while a failure reverses each case. Any other permission id
        // changes neither the box nor shows a message.
        dialogUtil.setDialogText("更改中...");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        params.put("permissionId", permisionId);//7，管理员权限   6：取消权限，设为普通员工
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.getUpdatePermission());
        postFormBuilder.params(params).build().execute(new StringCallback() {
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
                        JSONObject jsonObj = new JSONObject(response);
                        // A missing or non-numeric result becomes 0 and takes the failure branch,
                        // which undoes the box's change.
                        int result = jsonObj.optInt("result");//0 失败 1成功
                        if (1 == result) {
                            //设置为管理员巡更 permisionId=7
                            if ("7".equals(permisionId)) {
                                ToastAlone.show("设置巡更成功");
                                checkbox.setChecked(true);
                            } else if ("6".equals(permisionId)) {
                                checkbox.setChecked(false);
                                ToastAlone.show("取消巡更成功");
                            }
                        } else {
                            if ("7".equals(permisionId)) {
                                checkbox.setChecked(false);
                                ToastAlone.show("设置巡更失败");
                            } else if ("6".equals(permisionId)) {
                                checkbox.setChecked(true);
                                ToastAlone.show("取消巡更失败");
                            }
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
     * Keeps its rows in a list that getAllData hands out, so a deletion can edit it in place.
     */
    class EmpAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<EmployeeBean> embeans;

        public EmpAdapter() {
            mInflater = LayoutInflater.from(mContext);
            embeans = new ArrayList<>();
        }

        /**
         * Returns the adapter's live list rather than a copy, so callers that change it must call
         * notifyDataSetChanged.
         */
        public List<EmployeeBean> getAllData() {
            return embeans;
        }

        /**
         * A null list leaves the rows unchanged but still redraws.
         */
        public void setData(List<EmployeeBean> beanlist) {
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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches the name and button views only for a new row; a recycled row
            // reuses its ViewHolder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.qygl_activity_employee_glr_item, null);
                viewHolder = new ViewHolder();

                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Final so that the click listener below deletes exactly this row's bean.
            final EmployeeBean employeeBean = getItem(position);

            viewHolder.tv_name.setText(employeeBean.getUsername());

            // Set again on every bind, so a recycled row's button acts on the employee it
            // currently shows.
            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("一旦删除，该员工信息将不计入本企业信息当中")
                            .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteSelEmp(employeeBean);
                                }
                            })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.create().show();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            Button btn_delete;
        }
    }
}
