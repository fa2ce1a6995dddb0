/*
 * Shows the image files whose paths arrive in the "listPath" intent extra as square full-width
 * pages in a ViewPager, with a row of thumbnails above them and a counter such as "2/5". onCreate
 * reads the extras, builds the thumbnails in setTopPics and the page views in setViewPagerPic,
 * then starts on "select_index". Page changes and thumbnail taps both go through the pager, whose
 * listener updates the counter and calls setTopSelected to move the highlight. Deleting removes
 * the current index from listPath, the thumbnail row and the adapter, which must stay
 * index-aligned. Leaving returns the remaining paths as the result.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.itotem.android.utils.LogUtil;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照预览
 */

public class ReviewPhotoActivity extends Activity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.ll_photos)
    LinearLayout ll_photos;
    private String TAG = "ReviewPhotoActivity";
    /**
     * Backgrounds for the thumbnail wrappers: SELECTED_COLOR marks the thumbnail of the current
     * page and UNSELECTED_COLOR all others.
     */
    private String SELECTED_COLOR = "#365663";
    private String UNSELECTED_COLOR = "#000000";
    private Context mContext;
    private int screenWidth, screenHeight;
    private ViewPagerAdapter adapter;
    private ArrayList<String> listPath;
    private int ll_photos_height;
    private ViewGroup.LayoutParams layout;
    private int photoWidth;
    private int photoMargin;
    int select_index;
    /**
     * Index of the highlighted thumbnail, or -1 for none; setTopSelected reads it to clear the old
     * highlight, and the delete path resets it.
     */
    private int prePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_photo);
        ButterKnife.bind(this);

        mContext = this;

        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;

        // This local shadows the layout field; editing the pager's params in place makes the pager
        // as tall as the screen is wide, so pages are square.
        ViewGroup.LayoutParams layout = viewPager.getLayoutParams();
        layout.height = screenWidth;
        // listPath must be read before setTopPics and setViewPagerPic, which both iterate it.
        listPath = getIntent().getStringArrayListExtra("listPath");
        select_index = getIntent().getIntExtra("select_index", 0);
        adapter = new ViewPagerAdapter();

        setTopPics();
        setViewPagerPic();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.v(TAG, "选中" + position);
                tvNum.setText(position + 1 + "/" + listPath.size());
                setTopSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For a nonzero index, setCurrentItem triggers onPageSelected, which sets the counter and
        // highlight; the pager already starts on page 0, so that case is set directly.
        if (select_index > 0) {
            viewPager.setCurrentItem(select_index);
        } else {
            tvNum.setText(select_index + 1 + "/" + listPath.size());
            setTopSelected(select_index);
        }
    }

    private void setTopPics() {//设置图片在屏幕上的间距

        layout = ll_photos.getLayoutParams();
        // Four thumbnails fill one screen width: on a 1080 px screen at density 3, photoWidth is
        // 270 - 24 = 246 px, each side margin 12 px, so each slot is 270 px and four slots make
        // 1080; the row is 246 + 48 = 294 px tall.
        photoWidth = screenWidth / 4 - DensityUtil.dip2px(ReviewPhotoActivity.this, 8);
        photoMargin = DensityUtil.dip2px(ReviewPhotoActivity.this, 4);
        ll_photos_height = photoWidth + DensityUtil.dip2px(ReviewPhotoActivity.this, 16);
        layout.height = ll_photos_height;
        ll_photos.removeAllViews();
        for (int i = 0; i < listPath.size(); i++) {
            final String path = listPath.get(i);
            // Each thumbnail sits in its own wrapper whose background shows through the 15 px
            // padding as a border; setTopSelected recolours these wrappers by child index.
            LinearLayout linearLayout = new LinearLayout(ReviewPhotoActivity.this);
            final ImageView imageView = new ImageView(ReviewPhotoActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoWidth, photoWidth);
            params.leftMargin = photoMargin;
            params.rightMargin = photoMargin;
            params.gravity = Gravity.CENTER;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(path);
            ImageLoader.getInstance().displayImage("file://" + path, imageView);
            linearLayout.addView(imageView);
            linearLayout.setPadding(15, 15, 15, 15);
            linearLayout.setBackgroundColor(Color.parseColor(UNSELECTED_COLOR));
            ll_photos.addView(linearLayout, params);
            setEachPicListner(linearLayout, i);

        }
    }

    /**
     * Highlights the new position first, then restores the previous one and records the new one;
     * both indexes are checked against the child count, so -1 or an out-of-range index is ignored.
     */
    private void setTopSelected(int position) {
        if (position >= 0 && position < ll_photos.getChildCount()) {
            LinearLayout ll_1 = (LinearLayout) ll_photos.getChildAt(position);
            ll_1.setBackgroundColor(Color.parseColor(SELECTED_COLOR));
        }
        if (prePosition >= 0 && prePosition < ll_photos.getChildCount()) {
            LinearLayout ll_2 = (LinearLayout) ll_photos.getChildAt(prePosition);
            ll_2.setBackgroundColor(Color.parseColor(UNSELECTED_COLOR));
        }
        prePosition = position;
    }

    private void setEachPicListner(LinearLayout linearLayout, int pos) {
        // The tap only moves the pager to the index captured when the listener was set; the
        // page-change listener then updates the counter and highlight.
        linearLayout.setOnClickListener(v -> viewPager.setCurrentItem(pos));
    }

    /**
     * Builds one cropped ImageView per path and hands the whole list to the adapter; with no paths
     * the counter reads "0/0".
     */
    private void setViewPagerPic() {

        List<View> list = new ArrayList<>();
        for (String path : listPath) {
            ImageView itemPhoto = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            itemPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemPhoto.setTag(path);
            ImageLoader.getInstance().displayImage("file://" + path, itemPhoto);
            list.add(itemPhoto);
        }
        adapter.setData(list);
        if (listPath.size() == 0) {
            tvNum.setText("0/" + listPath.size());
        } else {
            tvNum.setText((viewPager.getCurrentItem() + 1) + "/" + listPath.size());
        }
    }


    @OnClick({R.id.tv_num, R.id.tv_del, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_del:
                LogUtil.v(TAG,listPath.size()+"删除第" + (viewPager.getCurrentItem() + 1) + "张图片");
                // Keeps the same index unless the current page is the last, then steps back one:
                // with 3 photos on index 2 it becomes 1; on index 1 it stays 1, which then shows
                // the former third photo; with one photo it becomes -1, the counter reads "0/0"
                // and setTopSelected ignores it.
                select_index = viewPager.getCurrentItem() < adapter.getCount() - 1 ? viewPager.getCurrentItem() : viewPager.getCurrentItem() - 1;
                if (adapter.getCount() != 0) {
                    // All three removals read getCurrentItem before the adapter is notified,
                    // because the pager may change its current item once the adapter reports fewer
                    // pages.
                    listPath.remove(viewPager.getCurrentItem());
                    ll_photos.removeViewAt(viewPager.getCurrentItem());
                    adapter.delete(viewPager.getCurrentItem());
                    LogUtil.v(TAG, "定位：" + select_index);
                    prePosition = -1;//删除后缩略图位置已变化，旧的选中位置失效
                    viewPager.setCurrentItem(select_index);
                    tvNum.setText(select_index + 1 + "/" + listPath.size());
                    setTopSelected(select_index);
                }

                break;
            case R.id.tv_ok:
                this.onBackPressed();
                break;
        }
    }

    /**
     * Both the OK button and the back key return RESULT_OK with the current list under the same
     * "listPath" key it came in with.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("listPath", listPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Serves prebuilt views: instantiateItem adds the stored view for a position, destroyItem
     * removes it, and isViewFromObject matches by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<View> list;

        public ViewPagerAdapter() {
            list = new ArrayList<View>();
        }

        public void setData(List<View> data) {
            this.list.clear();
            this.list.addAll(data);
            notifyDataSetChanged();
        }
        /**
         * Positions at or past the end are ignored.
         */
        public void delete(int position){
            if(list!=null && position<list.size()){
                list.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        /**
         * Reporting every page as gone makes the pager drop and re-add all pages on each change,
         * so views after a deleted one move to their new positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
