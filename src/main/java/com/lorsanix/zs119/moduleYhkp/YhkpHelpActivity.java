/*
 * Shows a fixed set of help texts for hazard reporting as swipeable pages, with one button that
 * moves to the next page or, on the last page, closes the help. The pager adapter builds one
 * centered TextView per entry of HELP_PAGES, and the page-change listener keeps the button label
 * in step with the visible page. Leaving from the last page stores a read flag through spUtil.
 * When the "from" extra is 0 or missing, it also opens YhkpTypeActivity before finishing.
 */
package com.lorsanix.zs119.moduleYhkp;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.view.TitleLayout;

/**
 * 隐患上报帮助：逐页阅读，读完后记下已读，从首页进入(from=0)时接着打开隐患类型页
 */
public class YhkpHelpActivity extends ItotemBaseActivity {
    /**
     * The length of this array sets both the page count of the adapter and the index treated as
     * the last page.
     */
    private static final String[] HELP_PAGES = {
            "发现火灾隐患时，可通过“隐患上报”随时向消防部门报告。",
            "常见的隐患类型可以自行添加，不再需要的类型可以删除。",
            "点击隐患类型即可上报，消防部门将及时核查处理。"};

    private TitleLayout yhkp_help_title;
    private ViewPager yhkp_help_pager;
    private Button yhkp_help_btn;
    /**
     * Where the screen was opened from; only the value 0 chains into the hazard type screen after
     * the last page.
     */
    private int from;

    @Override
    protected void initView() {
        setContentView(R.layout.yhkp_help_layout);
        yhkp_help_title = (TitleLayout) findViewById(R.id.yhkp_help_title);
        yhkp_help_pager = (ViewPager) findViewById(R.id.yhkp_help_pager);
        yhkp_help_btn = (Button) findViewById(R.id.yhkp_help_btn);
    }

    @Override
    protected void initData() {
        yhkp_help_title.setTitleName("隐患上报帮助");
        yhkp_help_title.setLeft1Show(true);
        yhkp_help_title.setLeft1(R.drawable.selector_btn_back);
        // A missing extra yields 0, so a plain launch behaves like an entry from the home page.
        from = getIntent().getIntExtra("from", 0);
        yhkp_help_pager.setAdapter(new HelpAdapter());
        // onPageSelected does not fire for the first page shown, so the label is set here for page
        // 0.
        setButtonText(0);
    }

    @Override
    protected void setListener() {
        yhkp_help_title.setLeft1Listener(v -> finish());
        yhkp_help_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setButtonText(position);
            }
        });
        yhkp_help_btn.setOnClickListener(v -> {
            int current = yhkp_help_pager.getCurrentItem();
            // With three pages the last index is 2, so the button advances from pages 0 and 1 and
            // only page 2 takes the finishing branch.
            if (current < HELP_PAGES.length - 1) {
                yhkp_help_pager.setCurrentItem(current + 1);
            } else {
                // The read flag is stored before finish on both branches, whether or not the type
                // screen is opened next.
                spUtil.setYhkpHelp1("true");
                if (from == 0) {
                    startActivity(new Intent(mContext, YhkpTypeActivity.class));
                }
                finish();
            }
        });
    }

    private void setButtonText(int position) {
        // "下一页" for every page but the last; for three pages, positions 0 and 1 get "下一页" and
        // position 2 gets "我知道了".
        yhkp_help_btn.setText(position < HELP_PAGES.length - 1 ? "下一页" : "我知道了");
    }

    private class HelpAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return HELP_PAGES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(mContext);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(18);
            page.setPadding(40, 40, 40, 40);
            page.setText(HELP_PAGES[position]);
            // The pager expects the page to be added to the container here, and the returned view
            // is the key later passed to destroyItem and isViewFromObject.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is its own key, so identity comparison is enough.
            return view == object;
        }
    }
}
