/*
 * Lets the user pick one of Beijing's districts from a grid and sends the choice to the server.
 * The adapter draws each name from the guizhou_citys array and highlights the cell at mSelectItem.
 * The click listener repaints the visible cells directly and updates mSelectItem. The confirm
 * button posts the chosen name with the device token. A non-empty reply records success through
 * spUtil, opens IndexActivity and closes this screen.
 */
package com.lorsanix.zs119.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.LorsaNixApp;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 类功能描述：网格划分
 */

public class BeiJingCityPickActivity extends ItotemBaseActivity {

    private GridView gridview;
    private Button enter_btn;

    /**
     * The grid labels in display order. mSelectItem indexes into this array to pick the name to
     * upload, so position 1 sends 朝阳.
     */
    private String[] guizhou_citys = {
            "海淀",
            "朝阳",
            "东城",
            "西城",
            "丰台",
            "延庆",
            "房山",
            "通州",
            "昌平",
            "石景山",
            "怀柔",
            "顺义",
            "密云",
            "门头沟",
            "平谷",
            "大兴"
    };
    /**
     * -1 means nothing has been chosen yet, and the confirm button refuses to upload in that
     * state.
     */
    private int mSelectItem = -1;
    private CityAdapter cityAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.guizhou_citypicker);
        gridview = (GridView) findViewById(R.id.gridview);
        enter_btn = (Button) findViewById(R.id.enter_btn);
    }

    @Override
    protected void initData() {
        cityAdapter = new CityAdapter();
        gridview.setAdapter(cityAdapter);
    }

    @Override
    protected void setListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the cell that is already selected does nothing, so a tap cannot clear
                // the choice.
                if (mSelectItem != position) {
                    if (mSelectItem != -1) {
                        // With an earlier choice, every visible child is reset to the normal
                        // background, which covers the old cell wherever it sits on screen. Cells
                        // scrolled out of view are repainted later by getView from mSelectItem.
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            View childAt = parent.getChildAt(i);
                            if (childAt != null) {
                                TextView tev = (TextView) childAt.findViewById(R.id.city_text);
                                tev.setBackgroundResource(R.drawable.xuanzequyu_btn_n_01);
                            }
                        }
                        if (view != null) {
                            TextView tev = (TextView) view.findViewById(R.id.city_text);
                            tev.setBackgroundResource(R.drawable.xuanzequyu_btn_s_01);
                        }
                    } else {
                        // On the first choice no other cell is highlighted, so only the tapped one
                        // is painted.
                        if (view != null) {
                            TextView tev = (TextView) view.findViewById(R.id.city_text);
                            tev.setBackgroundResource(R.drawable.xuanzequyu_btn_s_01);
                        }
                    }
                    // Stored so that getView draws the highlight correctly when cells are
                    // recycled.
                    mSelectItem = position;
                }
            }
        });

        enter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (-1 == mSelectItem) {
                    ToastAlone.show("请选择区域");
                } else {
                    // The position maps straight into the array, because the adapter shows the
                    // names in the same order.
                    UploadCountCapacity(guizhou_citys[mSelectItem]);
                }
            }
        });
    }

    /**
     * 上传所选区域
     */
    protected void UploadCountCapacity(final String city) {
        // The dialog is shown in onBefore and dismissed in onAfter, around the request.
        final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("address", city);
        // LorsaNixApp.mDid is sent as the device token.
        params.put("devicetoken", LorsaNixApp.mDid);
        ((PostFormBuilder) OkHttpUtils.post().url(UrlUtil.CountCapacity())).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failure is only logged. The user stays on this screen and can tap confirm
                // again.
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Any non-empty body counts as success, and its content is not checked.
                if (!TextUtils.isEmpty(response)) {
                    spUtil.setGuizhouCitySuc(true);
                    Intent itent = new Intent();
                    itent.setClass(mContext, IndexActivity.class);
                    mContext.startActivity(itent);
                    // finish takes this picker off the back stack, so Back from IndexActivity does
                    // not return to it.
                    finish();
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
     * 城市选择
     */
    class CityAdapter extends BaseAdapter {
        /**
         * Starts as the same array object as guizhou_citys, not a copy.
         */
        private String citys[] = guizhou_citys;

        public CityAdapter() {

        }

        /**
         * Points citys back at guizhou_citys and asks the grid to redraw.
         */
        public void update() {
            citys = null;
            citys = guizhou_citys;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With the current array this gives 16 cells.
            return citys.length;
        }

        @Override
        public String getItem(int position) {
            return citys[position];
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, because selection is driven by position rather than by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a view only when no recycled one is offered. The ViewHolder kept in the tag
            // saves a findViewById call on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.guizhoucity_pick_item, null);
                viewHolder.city_text = (TextView) convertView.findViewById(R.id.city_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String gz_city = citys[position];
            viewHolder.city_text.setText(gz_city);
            // The background is set in both branches because a recycled view may still carry
            // another cell's highlight.
            if (mSelectItem == position) {
                //选中
                viewHolder.city_text.setBackgroundResource(R.drawable.xuanzequyu_btn_s_01);

            } else {
                viewHolder.city_text.setBackgroundResource(R.drawable.xuanzequyu_btn_n_01);
            }
            return convertView;
        }

        class ViewHolder {
            TextView city_text;
        }

    }
}
