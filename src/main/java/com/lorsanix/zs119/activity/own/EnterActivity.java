/*
 * Collects and saves a user's supplementary profile: name, id card number, area, unit and
 * department. On start it shows the cached name and posts to the enter-info endpoint; the reply
 * fills the fields, selects the area and unit spinners, and keeps the group id and the earlier
 * department id. Choosing a real unit posts for that unit's departments and refills the department
 * spinner, preselecting the earlier department when it is listed. The send button checks the name,
 * then posts the held choices and, on success, writes name, area label and area code to
 * preferences and closes. The fields mSelectedAera, mSelectedDegreeId, mJobId and mDepartId carry
 * state between the listeners and the submit request.
 */
package com.lorsanix.zs119.activity.own;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseBeanLogin;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.bean.DegreeBean;
import com.lorsanix.zs119.bean.DepartmentBean;
import com.lorsanix.zs119.bean.EnterInfoBean;
import com.lorsanix.zs119.bean.JobBean;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充个人详细信息页面
 */

public class EnterActivity extends ItotemBaseActivity implements View.OnClickListener {
    private static String TAG = EnterActivity.class.getSimpleName();

    private EditText name_edit;
    private TextView phone_tv;
    /**
     * Id card text read from idcard_edit at submit time; it is sent only when non-empty.
     */
    private String str_idcard;
    /**
     * Trimmed name captured in onClick; saveUpdateInfo sends it and, after success, stores it in
     * preferences.
     */
    private String str_name_edit;
    private Button send_btn;
    private ProgressDialogUtil dialogUtil;
    private TitleLayout title_layout;
    private Spinner addr_spn, unit_spn, section_spn;
    private String Title, Type;
    /**
     * Area labels with a placeholder at index 0; each index matches the same index in code_nums,
     * and both arrays hold 17 entries.
     */
    private String[] arrays = {"-- 请选择 --", "东城区", "西城区", "朝阳区", "丰台区", "石景山区", "海淀区", "门头沟区", "房山区", "通州区"
            , "顺义区", "昌平区", "大兴区", "怀柔区", "平谷区", "密云县", "延庆县"};

    /**
     * Area codes sent as "110-" plus the entry, so index 1 gives "110-110-0101" and the
     * placeholder index 0 gives "110--1".
     */
    private String[] code_nums = {"-1", "110-0101", "110-0102", "110-0105", "110-0106", "110-0107", "110-0108",
            "110-0109",
            "110-0111", "110-0112", "110-0113", "110-0114", "110-0115", "110-0116", "110-0117", "110-0228", "110-0229"};
    /**
     * Index into arrays and code_nums; it starts at 0, the placeholder, and is set by saveInfo and
     * by the area spinner listener.
     */
    private int mSelectedAera = 0;
    /**
     * Stays -1 until saveInfo reads the first group id; it is sent as the "groups" string, so "-1"
     * goes out if no profile arrived.
     */
    private int mSelectedDegreeId = -1;
    /**
     * Empty until a real unit is chosen; picking the placeholder with id "0" leaves the last value
     * in place.
     */
    private String mJobId = "";
    private String mDepartId = "";
    /**
     * Department id from the loaded profile, used by getDepartMentInfo to preselect the user's
     * earlier department.
     */
    private String mBeforeDepartId = "";

    @Override
    protected void initView() {
        setContentView(R.layout.own_enter);
        dialogUtil = new ProgressDialogUtil(this);
        title_layout = (TitleLayout) findViewById(R.id.title_layout);

        send_btn = (Button) findViewById(R.id.send_btn);
        name_edit = (EditText) findViewById(R.id.name_edit);
        idcard_edit = (EditText) findViewById(R.id.idcard_edit);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        addr_spn = (Spinner) findViewById(R.id.addr_spn);
        unit_spn = (Spinner) findViewById(R.id.unit_spn);
        section_spn = (Spinner) findViewById(R.id.section_spn);
    }

    @Override
    protected void initData() {
        Title = getIntent().getStringExtra("Title");
        Type = getIntent().getStringExtra("Type");
        title_layout.setTitleName("补充详细信息");
        title_layout.setLeft1Show(true);
        title_layout.setLeft1(R.drawable.selector_btn_back);

        // Plain string adapter built from arrays, so a spinner position is also the index into
        // code_nums.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout
                .simple_spinner_dropdown_item, arrays);
        addr_spn.setAdapter(arrayAdapter);

        // Shows the cached name at once; saveInfo replaces it when the profile reply arrives.
        name_edit.setText(spUtil.getUserName());

        // Both adapters start empty and are filled later by saveInfo and getDepartMentInfo.
        mUnitAdapter = new UnitAdapter();
        unit_spn.setAdapter(mUnitAdapter);

        mDepartAdapter = new DepartMentAdapter();
        section_spn.setAdapter(mDepartAdapter);

        getEnterInfo();
    }

    /**
     * Posts userId and a fixed province; the local progress dialog is shown in onBefore and
     * dismissed in onAfter, so it covers the request on both success and error.
     */
    private void getEnterInfo() {
        final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", spUtil.getUserId());
        params.put("groups_province", "北京");

        // Logs the request as a query string for debugging; the actual call sends the same values
        // as POST params.
        LogUtil.v(TAG, "获取个人信息：" + UrlUtil.getEnterInfo()
                + "&userId=" + spUtil.getUserId() + "&groups_province=北京");

        OkHttpUtils.post().url(UrlUtil.getEnterInfo()).
                params(params).
                build().execute(new StringCallback() {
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
                // An empty body is dropped without any message.
                if (!TextUtils.isEmpty(response)) {
                    Logger.json(response);
                    Gson gson = new Gson();
                    BaseDataBean<EnterInfoBean> result = null;
                    // The TypeToken keeps the generic argument so Gson builds an EnterInfoBean for
                    // data instead of a map.
                    Type cvbType = new TypeToken<BaseDataBean<EnterInfoBean>>() {
                    }.getType();
                    // A parse failure leaves result null, so neither branch below runs and nothing
                    // is shown.
                    try {
                        result = gson.fromJson(response, cvbType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Only result "1" counts as success here; any other parsed result shows the
                    // server message.
                    if (result != null && "1".equals(result.getResult())) {
                        saveInfo(result.getData());
                    } else if (result != null) {
                        ToastAlone.show(result.getMsg());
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
     * 将数据刷新到界面
     *
     * @param data
     */
    protected void saveInfo(EnterInfoBean data) {
        // A null profile leaves every field and spinner as initData set it.
        if (data == null) {
            return;
        }
        name_edit.setText(data.getUsername());
        // The phone comes from the stored registration phone, not from the reply.
        phone_tv.setText(spUtil.getRegisterPhone());
        idcard_edit.setText(data.getIdcard());
        // Stored before the job list is shown, because selecting a unit triggers
        // getDepartMentInfo, which reads it to preselect.
        mBeforeDepartId = data.getDepart_id();
        String codearea = data.getArea();
        // Compares the reply's area with "110-" plus each code; for index 2 that is
        // "110-110-0102". The last match wins, and no match keeps the current index.
        for (int i = 0; i < code_nums.length; i++) {
            if ("110-".concat(code_nums[i]).equals(codearea)) {
                mSelectedAera = i;
            }
        }
        addr_spn.setSelection(mSelectedAera);
        ArrayList<DegreeBean> debeans = data.getGroups();
        // Takes the first group's id and parses it as an int; a non-numeric id throws
        // NumberFormatException.
        mSelectedDegreeId = Integer.parseInt(debeans.get(0).getId());
        ArrayList<JobBean> jobbeans = data.getJob();
        // A placeholder with id "0" is put at the front only for a non-empty list, so server
        // entries shift one position down; the listeners treat id "0" as no choice.
        if(jobbeans != null && !jobbeans.isEmpty()){
            JobBean bean = new JobBean();
            bean.setId("0");
            bean.setJob_name("-- 请选择 --");
            bean.setCreatetime("");
            jobbeans.add(0, bean);
        }
        // An empty list still reaches the adapter, clearing it, and position 0 is selected.
        if (jobbeans != null) {
            mUnitAdapter.updateData(jobbeans);
            int select = 0;
            // Finds the user's current unit, last match winning; with no match select stays 0, the
            // placeholder. A selection change on unit_spn goes through the listener that loads
            // departments.
            for (int i = 0; i < jobbeans.size(); i++) {
                if (data.getJob_id().equals(jobbeans.get(i).getId())) {
                    select = i;
                }
            }
            unit_spn.setSelection(select);
        }
    }

    @Override
    protected void setListener() {
        send_btn.setOnClickListener(this);
        title_layout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addr_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored directly as the area index, valid because the adapter
                // holds arrays in order.
                mSelectedAera = position;
                LogUtil.v(TAG, "setOnItemSelectedListener选择：" + mSelectedAera);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        unit_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null when the adapter is empty, which the next check handles.
                JobBean jobBean = mUnitAdapter.getItem(position);
                // For the placeholder or an empty list, the department spinner is reset to a
                // single placeholder; mJobId and mDepartId keep their previous values.
                if (jobBean == null || "0".equals(jobBean.getId())) {
                    ArrayList<DepartmentBean> departBeans = new ArrayList<>();
                    DepartmentBean bean_un = new DepartmentBean();
                    bean_un.setId("0");
                    bean_un.setDepartment_name("-- 请选择 --");
                    departBeans.add(bean_un);
                    mDepartAdapter.updateData(departBeans);
                } else {
                    // A real unit is remembered and its departments are requested; the reply
                    // replaces the department list.
                    mJobId = jobBean.getId();
                    LogUtil.v("cxm", "unit--onItemSelected");
                    getDepartMentInfo(mJobId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        section_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DepartmentBean departmentBean = mDepartAdapter.getItem(position);
                // Picking the placeholder department leaves mDepartId unchanged; only real ids are
                // stored.
                if (departmentBean == null || "0".equals(departmentBean.getId())) {
                } else {
                    mDepartId = departmentBean.getId();
                    LogUtil.v("cxm", "depart--onItemSelected");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Posts the unit id with type "1" and parses the reply by hand with org.json; no progress
     * dialog is shown for this request.
     */
    protected void getDepartMentInfo(String jobid) {
        final ArrayList<DepartmentBean> departBeans = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("jobId", jobid);
        params.put("type", "1");

        OkHttpUtils.post().url(UrlUtil.getDepts()).
                params(params).
                build().execute(new StringCallback() {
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
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        int result = jsonObj.optInt("result");
                        // A result of 0 shows the server message, but parsing continues, so any
                        // data sent alongside is still listed.
                        if(result == 0){
                            ToastAlone.show(jsonObj.optString("msg"));
                        }
                        JSONArray jsonArray = jsonObj.optJSONArray("data");
                        // A missing data array gives length 0, which clears the department
                        // spinner.
                        int length = jsonArray == null ? 0 : jsonArray.length();
                        int select = 0;
                        DepartmentBean bean_un = new DepartmentBean();
                        bean_un.setId("0");
                        bean_un.setDepartment_name("-- 请选择 --");
                        // Finds the earlier department in this list; the last match wins, and the
                        // default 0 means the first department. Example: ids "5","8","9" with
                        // mBeforeDepartId "8" give select 1 and mDepartId "8".
                        for (int i = 0; i < length; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DepartmentBean bean = new DepartmentBean();
                            String id = object.optString("id");
                            if (!TextUtils.isEmpty(mBeforeDepartId) && mBeforeDepartId.equals(id)) {
                                // 用户原来有对应的部门
                                select = i;
                            }
                            bean.setId(id);
                            bean.setDepartment_name(object.optString("department_name"));
                            departBeans.add(bean);
                        }
                        // This list has no placeholder, so whenever departments exist a real one
                        // is selected.
                        mDepartAdapter.updateData(departBeans);
                        section_spn.setSelection(select);
                        if (length > 0) {
                            // Sets mDepartId right away so a submit carries a department even if
                            // the user never touches section_spn.
                            mDepartId = departBeans.get(select).getId();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, or a bad entry partway through the loop, skips the
                        // adapter update, so the previous list stays.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                str_name_edit = name_edit.getEditableText().toString().trim();
                // The selected area label, which is the placeholder text when no area is chosen;
                // it is stored as the registered province after a successful save.
                str_addr_spn = addr_spn.getSelectedItem().toString();
                if (TextUtils.isEmpty(str_name_edit)) {
                    ToastAlone.show("请填写姓名");
                    return;
                }
                saveUpdateInfo();
                break;
        }
    }

    private String str_addr_spn;
    private UnitAdapter mUnitAdapter;
    private DepartMentAdapter mDepartAdapter;
    private EditText idcard_edit;

    /**
     * Builds the request from the shared selection fields and the edit texts; the activity-wide
     * dialogUtil covers the request from onBefore to onAfter.
     */
    private void saveUpdateInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", spUtil.getUserId());
        params.put("username", str_name_edit);
        params.put("groups", mSelectedDegreeId + "");
        // Same code string that is saved as the attribution on success, e.g. index 1 sends
        // "110-110-0101".
        params.put("area", "110-" + code_nums[mSelectedAera]);
        params.put("jobId", mJobId);
        params.put("departmentId", mDepartId);

        // Unlike the name, the id card text is not trimmed.
        str_idcard = idcard_edit.getEditableText().toString();
        if (!TextUtils.isEmpty(str_idcard)) {
            params.put("idcard", str_idcard);
        }

        OkHttpUtils.post().url(UrlUtil.getUpdateUserInfo4zs119Url()).
                params(params).
                build().execute(new StringCallback() {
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
                    Gson gson = new Gson();
                    BaseBeanLogin result = null;
                    Type cvbType = new TypeToken<BaseBeanLogin>() {
                    }.getType();
                    try {
                        result = gson.fromJson(response, cvbType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Success here is any parsed result other than "0", so a reply without a
                    // result field also counts; getEnterInfo by contrast needs "1".
                    if (result != null && !"0".equals(result.getResult())) {
                        ToastAlone.show(result.getMsg());
                        // Preferences are written only after success, then the activity closes; on
                        // failure the user stays on the page with the message.
                        spUtil.setUserName(str_name_edit);
                        spUtil.setRegistProvince(str_addr_spn);
                        spUtil.setAttribution("110-" + code_nums[mSelectedAera]);
                        finish();
                    } else if (result != null) {
                        ToastAlone.show(result.getMsg());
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
     * Adapter for group names using the same row layout and ViewHolder pattern as the other two
     * adapters.
     */
    class DegreeAdapter extends BaseAdapter {
        ArrayList<DegreeBean> degreeBeans = new ArrayList<>();

        public DegreeAdapter() {
        }

        /**
         * A null list is ignored and keeps the old rows; otherwise the entries are copied into
         * this adapter's own list and the view refreshes.
         */
        public void updateData(ArrayList<DegreeBean> beans) {
            if (beans != null) {
                degreeBeans.clear();
                degreeBeans.addAll(beans);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return degreeBeans.size();
        }

        @Override
        public DegreeBean getItem(int position) {
            // Returns null for an empty list; otherwise an out-of-range position throws from
            // ArrayList.get.
            return degreeBeans != null && !degreeBeans.isEmpty() ? degreeBeans.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; callers read the bean through getItem instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row through the ViewHolder stored in its tag, inflating only when
            // convertView is null.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.degree_item_layout, null);
                viewHolder.check_text = (TextView) convertView.findViewById(R.id.check_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.check_text.setText(getItem(position).getGroups_name());
            return convertView;
        }


        class ViewHolder {
            TextView check_text;
        }
    }

    /**
     * Backs unit_spn with job names; after saveInfo, position 0 holds the placeholder with id "0".
     */
    class UnitAdapter extends BaseAdapter {
        ArrayList<JobBean> jobBeans = new ArrayList<>();

        public UnitAdapter() {
        }

        /**
         * Null input keeps the current rows; the list is copied, so later changes to the caller's
         * list do not show here.
         */
        public void updateData(ArrayList<JobBean> beans) {
            if (beans != null) {
                jobBeans.clear();
                jobBeans.addAll(beans);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return jobBeans.size();
        }

        @Override
        public JobBean getItem(int position) {
            // Null only when empty, which the unit listener checks before using the bean.
            return jobBeans != null && !jobBeans.isEmpty() ? jobBeans.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.degree_item_layout, null);
                viewHolder.check_text = (TextView) convertView.findViewById(R.id.check_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.check_text.setText(getItem(position).getJob_name());
            return convertView;
        }


        class ViewHolder {
            TextView check_text;
        }
    }

    /**
     * Backs section_spn; it holds either a single placeholder or the server departments with no
     * placeholder.
     */
    class DepartMentAdapter extends BaseAdapter {
        ArrayList<DepartmentBean> departBeans = new ArrayList<>();

        public DepartMentAdapter() {
        }

        public void updateData(ArrayList<DepartmentBean> beans) {
            if (beans != null) {
                departBeans.clear();
                departBeans.addAll(beans);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return departBeans.size();
        }

        @Override
        public DepartmentBean getItem(int position) {
            // Null when empty, so the department listener's null check covers an empty reply.
            return departBeans != null && !departBeans.isEmpty() ? departBeans.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.degree_item_layout, null);
                viewHolder.check_text = (TextView) convertView.findViewById(R.id.check_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows show the department name; ids stay in the bean and are read by the selection
            // listener.
            viewHolder.check_text.setText(getItem(position).getDepartment_name());
            return convertView;
        }


        class ViewHolder {
            TextView check_text;
        }
    }
}
