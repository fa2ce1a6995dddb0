/*
 * Shows a three-page image walkthrough for the grid feature, with a row of dot indicators below
 * it. initView marks the help as seen in wghmidSpUtil. initData builds the image list and title
 * bar, attaches the pager adapter and creates the dots. GuidPageAdapter inflates one image page
 * per position. GuidePageChangeListener keeps curPosition and the highlighted dot in step with
 * swipes. A click on the pager moves forward from curPosition, so swiping and clicking share that
 * counter.
 */
package com.lorsanix.zs119.activity.more;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.itotem.android.utils.BitmapUtil;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.view.TitleLayout;

/**
 * 功能描述：网格化的帮助界面
 */

public class WghHelpActivity extends ItotemBaseActivity{

    private ViewPager help_viewpager;
    private TitleLayout help_title;
    private LinearLayout layout_dot;
    /**
     * Holds the pages to show. Its length sets the page count and is the limit the click handler
     * checks against.
     */
    private int[] imageId;

    /**
     * Index of the page on screen. It is changed by both the click handler and onPageSelected.
     */
    private int curPosition = 0;
    public static final int AUTO_PAGER = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.wgh_help_layout);
        help_viewpager = (ViewPager) findViewById(R.id.help_viewpager);
        help_title = (TitleLayout) findViewById(R.id.help_title);
        layout_dot = (LinearLayout) findViewById(R.id.layout_dot);

        // Written as soon as the screen opens, so leaving early with the back button still counts
        // as seen.
        wghmidSpUtil.setWghHelp(true);
    }

    @Override
    protected void initData() {

        imageId = new int[]{R.drawable.wghmid_help_1,R.drawable.wghmid_help_2,R.drawable.wghmid_help_3};

        help_title.setTitleName("网格化介绍");
        help_title.setLeft1Show(true);
        help_title.setLeft1(R.drawable.selector_btn_back);
        help_title.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Attached only after imageId is assigned, because getCount reads its length.
        help_viewpager.setAdapter(new GuidPageAdapter());
        // The dot count is fixed at 3, which matches the three entries in imageId.
        addPaiDotView(3);
        // Must follow addPaiDotView, because setCurrentDot only walks the dots that already exist.
        setCurrentDot(0);

        help_viewpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click moves one page with no animation. Once the counter passes the last page,
                // the flag is written again and the screen closes.
                curPosition++;
                if( curPosition >= imageId.length ){
                    wghmidSpUtil.setWghHelp(true);
                    finish();
                }else{
                    help_viewpager.setCurrentItem(curPosition,false);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        help_viewpager.setOnPageChangeListener(new GuidePageChangeListener());

    }

    class GuidPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 before imageId is set, so the pager shows no pages instead of failing.
            return imageId != null ? imageId.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough.
            return view == (View) object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent and added to the container by hand below. destroyItem
            // removes it again.
            View view = LayoutInflater.from(mContext).inflate(R.layout.wgh_help_pic,null);
            ImageView iv_pic = (ImageView)view.findViewById(R.id.iv_pic);

            // A new bitmap is built from the resource each time the pager creates this page.
            iv_pic.setImageBitmap(BitmapUtil.picResId2Bitmap(mContext,imageId[position]));

            container.addView(view);

            return view;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no state across saves.
            return null;
        }

        @Override
        public void startUpdate(View v) {
        }

        @Override
        public void finishUpdate(View v) {
        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            setCurrentDot(position);
            // Keeps the click counter matched to swipes. For example, after swiping to page 2 a
            // click makes curPosition 3, which reaches imageId.length and closes the screen.
            WghHelpActivity.this.curPosition = position;
        }

    }

    // 根据长度添加焦点View
    private void addPaiDotView(int len) {
        layout_dot.removeAllViews();
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are in pixels, so two neighbouring dots end up 12 pixels apart.
        lyp.setMargins(6, 0, 6, 0);
        // All the dots share the one LayoutParams object created above.
        for (int i = 0; i < len; ++i) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(lyp);
            imageView.setImageResource(R.drawable.pager_selector_dot);
            layout_dot.addView(imageView);
        }
    }

    // 设置当前焦点
    private void setCurrentDot(int position) {
        // The current dot is marked by disabling it; how that looks depends on pager_selector_dot.
        // With 3 dots and position 1, dot 1 is disabled and dots 0 and 2 are enabled. A position
        // of 3 or more leaves every dot enabled.
        int length = layout_dot.getChildCount();
        for (int i = 0; i < length; i++) {
            ImageView imageView = (ImageView) layout_dot.getChildAt(i);
            if (i == position) {
                imageView.setEnabled(false);
            } else {
                imageView.setEnabled(true);
            }
        }
    }

    /**
     * Only hands off to the base class and adds no behaviour of its own.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
}
