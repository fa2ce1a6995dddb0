/*
 * Shows the saved collection entries read from the local database in a list, opens a detail screen
 * when a row is tapped, and offers an edit mode with checkboxes for deleting several entries at
 * once. The fragment loads rows through DBUtil into an inner adapter that holds the rows and a map
 * from row position to checked flag. The title bar's right button switches edit mode on and off
 * and shows or hides the bottom button bar to match, while the back button leaves edit mode before
 * it finishes the activity. onStart and every listener use the adapter that initData creates, so
 * initData must have run first.
 */
package com.lorsanix.zs119.moduleAqxt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itotem.android.utils.LogUtil;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.db.DBUtil;
import com.lorsanix.zs119.fragment.ItotemBaseFragment;
import com.lorsanix.zs119.moduleAqxt.AqxtDetailActivity;
import com.lorsanix.zs119.moduleAqxt.AqxtMainActivity;
import com.lorsanix.zs119.view.TitleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AqxtCollectsFragment extends ItotemBaseFragment {
    private TitleLayout collect_title;
    private ListView collect_list;
    private RelativeLayout rl_btn;
    private TextView all_tv, del_tv;
    private View mRootView;
    private AqxtCollectsAdapter collectsAdapter;
    /**
     * Toggle for all_tv: 0 means the next press checks every row, 1 means it unchecks them. The
     * adapter's initSelectedfalse sets it back to 0, so any reload also resets it.
     */
    private int btnallType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView looks up every child view through it.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.aqxt_collects_activity, null);
        return mRootView;
    }

    @Override
    public void onStart() {
        // Reloads on every start so changes made while the fragment was not visible appear.
        // setData also clears all checkbox selections.
        ArrayList<BkbxFragDetailBean> mAllCollects = DBUtil.getAqxtAllCollects(mContext);
        collectsAdapter.setData(mAllCollects);
        super.onStart();
    }

    @Override
    protected void initView() {
        collect_list = (ListView) mRootView.findViewById(R.id.collect_list);
        collect_title = (TitleLayout) mRootView.findViewById(R.id.collect_title);
        rl_btn = (RelativeLayout) mRootView.findViewById(R.id.rl_btn);
        all_tv = (TextView) mRootView.findViewById(R.id.all_tv);
        del_tv = (TextView) mRootView.findViewById(R.id.del_tv);
        // The select-all/delete bar stays hidden until edit mode is turned on.
        rl_btn.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        collect_title.setTitleName("我的收藏");
        collect_title.setLeft1Show(true);
        collect_title.setLeft1(R.drawable.selector_btn_back);
        collect_title.setRight1Show(true);
        collect_title.setRight1(R.drawable.person_edit_selector);
        collectsAdapter = new AqxtCollectsAdapter(mContext, imageLoader);
        collect_list.setAdapter(collectsAdapter);
        ArrayList<BkbxFragDetailBean> mAllCollects = DBUtil.getAqxtAllCollects(mContext);
        collectsAdapter.setData(mAllCollects);
    }

    @Override
    protected void setListener() {
        collect_list.setOnItemClickListener((parent, view, position, id) -> {
            BkbxFragDetailBean simpleBean = (BkbxFragDetailBean) collectsAdapter.getItem(position);
            Intent inte = new Intent();
            inte.setClass(mContext, AqxtDetailActivity.class);
            // putExtra needs the bean to be Serializable or Parcelable.
            inte.putExtra("bkbxBean", simpleBean);
            mContext.startActivity(inte);
        });

        collect_title.setLeft1Listener(view -> {
            DownVeiw((AqxtMainActivity) getActivity());
        });
        collect_title.setRight1ClickListener(view -> {
            collectsAdapter.setDeleteShow();
            // After the toggle, the adapter's isShow drives both the bar and the title icon so
            // they stay in step: the edit icon shows when edit mode is off and the save icon when
            // it is on.
            rl_btn.setVisibility(collectsAdapter.isShow ? View.VISIBLE : View.GONE);
            collect_title.setRight1(collectsAdapter.isShow ? R.drawable.person_save_selector : R.drawable.person_edit_selector);
        });
        all_tv.setOnClickListener(view -> {
            if (btnallType == 0) {
                collectsAdapter.initSelectedTrue();
                btnallType = 1;
            } else if (btnallType == 1) {
                collectsAdapter.initSelectedfalse();
                btnallType = 0;
            }
        });
        del_tv.setOnClickListener(view -> {
            // Keys are row positions into mSimpleBeans as of the last setData. Each checked row is
            // deleted by id, then the whole list is reloaded from the database, which also resets
            // every flag to false.
            Set<Map.Entry<Integer, Boolean>> set = collectsAdapter.isSelected.entrySet();
            for (Map.Entry<Integer, Boolean> ent : set) {
                if (ent.getValue()) {
                    BkbxFragDetailBean selectedbean = collectsAdapter.mSimpleBeans.get(ent.getKey());
                    DBUtil.deleteAQXTCollect(mContext, selectedbean.getId());
                }
            }
            ArrayList<BkbxFragDetailBean> arry = DBUtil.getAqxtAllCollects(mContext);
            collectsAdapter.setData(arry);
        });

    }

    /**
     * Toggles edit mode and shows the bar only when edit mode turns on. Unlike the title listener,
     * it leaves the right-hand title icon unchanged.
     */
    public void showVeiw() {
        if (collectsAdapter.isShow) {
            collectsAdapter.setDeleteShow();
            rl_btn.setVisibility(View.GONE);
        } else {
            collectsAdapter.setDeleteShow();
            rl_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In edit mode, back only leaves edit mode and hides the bar. Otherwise it flips isShow and
     * then finishes the hosting activity.
     */
    public void DownVeiw(AqxtMainActivity act) {
        if (collectsAdapter.isShow) {
            collectsAdapter.setDeleteShow();
            rl_btn.setVisibility(View.GONE);
        } else {
            collectsAdapter.setDeleteShow();
            act.finish();
        }
    }

    /**
     * 收藏列表Adapter
     */
    class AqxtCollectsAdapter extends BaseAdapter {

        private Context mContext;
        private boolean isShow = false;
        private LayoutInflater inflater = null;
        ArrayList<BkbxFragDetailBean> mSimpleBeans;
        private HashMap<Integer, Boolean> isSelected;
        private ImageLoader mImageLoader;

        /**
         * 构造函数
         *
         * @param context 上下文环境
         */
        public AqxtCollectsAdapter(Context context, ImageLoader imageloader) {
            mContext = context;
            mImageLoader = imageloader;
            mSimpleBeans = new ArrayList<>();
            inflater = LayoutInflater.from(context);
            isSelected = new HashMap<Integer, Boolean>();
            initSelectedfalse();
        }

        /**
         * Puts one false entry at each index from 0 to size-1, so getView's
         * isSelected.get(position) finds a value for every row. It also resets the outer
         * btnallType.
         */
        private void initSelectedfalse() {
            btnallType = 0;
            isSelected.clear();
            for (int i = 0; i < mSimpleBeans.size(); i++) {
                isSelected.put(i, false);
            }
            notifyDataSetChanged();
        }

        /**
         * Unlike initSelectedfalse, this does not touch btnallType; the all_tv listener sets it.
         */
        public void initSelectedTrue() {
            isSelected.clear();
            for (int i = 0; i < mSimpleBeans.size(); i++) {
                isSelected.put(i, true);
            }
            notifyDataSetChanged();
        }

        /**
         * 加载数据
         *
         * @param collectBeans
         */
        public void setData(ArrayList<BkbxFragDetailBean> collectBeans) {
            // A null list keeps the current rows, but selections are still cleared below.
            if (collectBeans != null) {
                mSimpleBeans.clear();
                mSimpleBeans.addAll(collectBeans);
            }
            initSelectedfalse();
        }

        @Override
        public int getCount() {
            return mSimpleBeans == null ? 0 : mSimpleBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mSimpleBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever rows are removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            final BkbxFragDetailBean simBean = mSimpleBeans.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aqxt_collects_adapter, null);
                viewHolder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
                viewHolder.delete_btn = (Button) convertView.findViewById(R.id.delete_btn);
                viewHolder.collect_title = (TextView) convertView.findViewById(R.id.collect_title);
                viewHolder.collect_img = (ImageView) convertView.findViewById(R.id.collect_img);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The listener is replaced on every bind because a recycled view still carries the
            // previous row's listener. It is attached before setChecked below, so that call writes
            // the same value back into the map under this position.
            viewHolder.cb.setOnCheckedChangeListener((buttonView, isChecked) -> isSelected.put(position, isChecked));
            if (simBean != null) {
                viewHolder.collect_title.setText(simBean.getTitle());
            }
            // Deletes this row's entry by id, drops it from the in-memory list and rebuilds the
            // selection map so its indices match the shorter list. The button is hidden in both
            // branches below.
            viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DBUtil.deleteCollect(mContext, simBean.getId());
                    mSimpleBeans.remove(simBean);
                    initSelectedfalse();
                }
            });
            LogUtil.v(TAG, "picthum=" + simBean.getPic_thumb());
            mImageLoader.displayImage(simBean.getPic_thumb(), viewHolder.collect_img);
            // Both controls start hidden. In edit mode only the checkbox is shown, and its state
            // comes from the map.
            viewHolder.delete_btn.setVisibility(View.GONE);
            viewHolder.cb.setVisibility(View.GONE);
            if (isShow) {
                viewHolder.delete_btn.setVisibility(View.GONE);
                viewHolder.cb.setVisibility(View.VISIBLE);
                viewHolder.cb.setChecked(isSelected.get(position));
            } else {
                viewHolder.delete_btn.setVisibility(View.GONE);
                viewHolder.cb.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Redraws all rows so checkboxes appear or disappear. Existing selections are kept.
         */
        public void setDeleteShow() {
            isShow = !isShow;
            notifyDataSetChanged();
        }

        /**
         * Stored as the row view's tag so a recycled row reuses its child views without calling
         * findViewById again.
         */
        private class ViewHolder {
            CheckBox cb;
            ImageView collect_img;
            TextView collect_title;
            Button delete_btn;
        }
    }
}
