/*
 * Backs a comment list with an in-memory list: setData replaces the rows, addData appends a page,
 * and getView fills one FllowCommentView per row.
 */
package com.lorsanix.zs119.moduleXfzx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsanix.zs119.bean.CommentBean;
import com.lorsanix.zs119.view.FllowCommentView;

import java.util.ArrayList;

/**
 * 跟帖列表，每行一个FllowCommentView
 */
public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CommentBean> dataList = new ArrayList<CommentBean>();

    public CommentAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<CommentBean> list) {
        // A fresh list is built and filled, so later changes to the caller's list do not alter the
        // rows; null leaves the adapter empty but still refreshes it.
        dataList = new ArrayList<CommentBean>();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<CommentBean> list) {
        // A null page is ignored and triggers no refresh.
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
    public CommentBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a FllowCommentView; otherwise a new one is
        // created.
        FllowCommentView view = convertView instanceof FllowCommentView
                ? (FllowCommentView) convertView : new FllowCommentView(mContext);
        view.setData(dataList.get(position));
        return view;
    }
}
