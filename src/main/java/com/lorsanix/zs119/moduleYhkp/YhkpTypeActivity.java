/*
 * Lists hazard types kept in local storage through DangerTypeUtil, lets the user add or delete
 * them, and reports a type to the server when its row is tapped. TypeAdapter holds the current
 * list and reloads it from DangerTypeUtil after each add or delete, so the list on screen follows
 * what is stored. A report posts the user id and the type name and shows the server's message as a
 * toast. A progress dialog is opened when the request starts and closed in onAfter.
 */
package com.lorsanix.zs119.moduleYhkp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.util.DangerTypeUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 隐患类型：本地保存的类型列表（添加、删除），点击一个类型即上报
 */
public class YhkpTypeActivity extends ItotemBaseActivity {
    private TitleLayout yhkp_type_title;
    private EditText et_yhkp_type;
    private Button btn_yhkp_add;
    private ListView lv_yhkp_type;
    private TypeAdapter typeAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.yhkp_type_layout);
        yhkp_type_title = (TitleLayout) findViewById(R.id.yhkp_type_title);
        et_yhkp_type = (EditText) findViewById(R.id.et_yhkp_type);
        btn_yhkp_add = (Button) findViewById(R.id.btn_yhkp_add);
        lv_yhkp_type = (ListView) findViewById(R.id.lv_yhkp_type);
    }

    @Override
    protected void initData() {
        yhkp_type_title.setTitleName("隐患上报");
        yhkp_type_title.setLeft1Show(true);
        yhkp_type_title.setLeft1(R.drawable.selector_btn_back);
        typeAdapter = new TypeAdapter();
        lv_yhkp_type.setAdapter(typeAdapter);
        // Loads the stored types once at startup; later reloads happen only after an add or a
        // delete.
        typeAdapter.refresh();
    }

    @Override
    protected void setListener() {
        yhkp_type_title.setLeft1Listener(v -> finish());
        btn_yhkp_add.setOnClickListener(v -> {
            // Surrounding spaces are removed first, so input made only of spaces counts as empty.
            String name = et_yhkp_type.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastAlone.show("请输入隐患类型");
            } else if (!DangerTypeUtil.save(spUtil, name)) {
                ToastAlone.show("该隐患类型已存在");
            } else {
                // The field is cleared and the list reloaded only after a successful save.
                et_yhkp_type.setText("");
                typeAdapter.refresh();
            }
        });
        // The tapped position indexes the adapter's current list, so the reported name is the text
        // shown in that row.
        lv_yhkp_type.setOnItemClickListener((parent, view, position, id) ->
                reportDanger(typeAdapter.getItem(position)));
    }

    /**
     * 上报所选的隐患类型
     */
    private void reportDanger(String type) {
        Map<String, String> params = new HashMap<String, String>();
        // The request carries two form fields, the user id read from spUtil and the chosen type
        // name.
        params.put("userId", spUtil.getUserId());
        params.put("type", type);
        OkHttpUtils.post().url(UrlUtil.getDangerAddUrl()).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The dialog opened here is closed in onAfter, so opening and closing stay
                        // paired for each request.
                        dialogUtil.showProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG, "上报隐患失败:" + e.getMessage());
                        // A network failure only logs and shows a generic error; nothing is
                        // retried.
                        ToastAlone.show(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Stays null when the body is not valid JSON, which leads to the generic
                        // failure toast below.
                        BaseDataBean<Object> result = null;
                        try {
                            result = new Gson().fromJson(response, BaseDataBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // Any non-empty message from the server is shown as it is, whether it
                        // reports success or an error.
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastAlone.show(result.getMsg());
                        } else {
                            ToastAlone.show(R.string.loading_fail);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialogUtil.dismissProgressDialog();
                    }
                });
    }

    private class TypeAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount returns 0 until the first refresh.
         */
        private List<String> types = new ArrayList<String>();

        /**
         * Replaces the whole list with the stored one and redraws, so added and deleted entries
         * show without tracking changes by hand.
         */
        void refresh() {
            List<String> list = DangerTypeUtil.getList(spUtil);
            // A null list from storage becomes an empty list, so getCount and getItem never meet
            // null.
            types = list == null ? new ArrayList<String>() : list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public String getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, since the names carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.yhkp_type_item, parent, false);
            }
            final String name = types.get(position);
            ((TextView) convertView.findViewById(R.id.tv_yhkp_type_name)).setText(name);
            // The listener is set again on every bind so a recycled row deletes the name it now
            // shows, not the one it showed before.
            convertView.findViewById(R.id.tv_yhkp_type_delete).setOnClickListener(v -> {
                DangerTypeUtil.delete(spUtil, name);
                // Reloading after the delete removes the row from the screen.
                refresh();
            });
            return convertView;
        }
    }
}
