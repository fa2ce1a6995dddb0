/*
 * Feeds a news list. setData and addData keep the adapter's own copy of the rows, and getView
 * inflates or recycles a row, caches its three child views in a ViewHolder tag, then fills the
 * title, date and image. The image is loaded through the shared ImageLoader unless the no-picture
 * setting in SharedPreferencesUtil is on. That setting is read for each row as it is drawn.
 */
package com.lorsanix.zs119.moduleXfzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.itotem.android.utils.PublicUtil;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.NewsBeanData;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 资讯列表：图片、标题、日期；无图模式下不显示图片
 */
public class LawInfomationAdapter extends BaseAdapter {

    private Context mContext;
    private ImageLoader imageLoader;
    private SharedPreferencesUtil spUtil;
    private ArrayList<NewsBeanData> dataList = new ArrayList<NewsBeanData>();

    public LawInfomationAdapter(Context context, ImageLoader imageLoader, SharedPreferencesUtil spUtil) {
        this.mContext = context;
        this.imageLoader = imageLoader;
        this.spUtil = spUtil;
    }

    public void setData(ArrayList<NewsBeanData> list) {
        // Copying into a new list keeps the caller's list separate; null yields an empty list.
        dataList = new ArrayList<NewsBeanData>();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<NewsBeanData> list) {
        // Null input is skipped without a refresh.
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public NewsBeanData getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row without a view is inflated and its children are looked up once; recycled rows
        // reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lawinfo_item, null);
            holder = new ViewHolder();
            holder.law_item_img = (ImageView) convertView.findViewById(R.id.law_item_img);
            holder.law_item_title = (TextView) convertView.findViewById(R.id.law_item_title);
            holder.law_item_time = (TextView) convertView.findViewById(R.id.law_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsBeanData item = dataList.get(position);
        holder.law_item_title.setText(item.getTitle());
        holder.law_item_time.setText(PublicUtil.TimeStamp2Date(item.getCreatetime(), "yyyy-MM-dd"));
        // Visibility is set on both branches because a recycled row may still carry the state of
        // the row it showed before.
        if (spUtil.getNopic_Mode()) {
            holder.law_item_img.setVisibility(View.GONE);
        } else {
            holder.law_item_img.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getPic(), holder.law_item_img);
        }
        return convertView;
    }

    /**
     * Holds the three child views of one row, so getView avoids repeated findViewById calls.
     */
    private class ViewHolder {
        ImageView law_item_img;
        TextView law_item_title;
        TextView law_item_time;
    }
}
