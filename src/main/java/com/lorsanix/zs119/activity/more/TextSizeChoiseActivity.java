/*
 * Lets the user choose one of three text sizes, kept through spUtil as the strings "big", "mid" or
 * "small". initData reads the stored value, shows the check image for that row and sets mTextSize
 * to match. Each row click hides the old check through resetImage, shows the new one and writes
 * the new string back. mTextSize tracks which single check is visible, so initView must run before
 * initData and setListener, because both use the views it finds.
 */
package com.lorsanix.zs119.activity.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.view.TitleLayout;

/**
 * 功能描述：字体大小切换页面
 */

public class TextSizeChoiseActivity extends ItotemBaseActivity {
    private TitleLayout textsize_title;
    private ImageView big_text_image;
    private ImageView mid_text_image;
    private ImageView little_text_image;
    private RelativeLayout up_layout;
    private RelativeLayout mid_layout;
    private RelativeLayout down_layout;
    public static final String BIG = "big";
    public static final String MID = "mid";
    public static final String SMALL = "small";
    /**
     * The raw stored string. It is only read in initData; after that the screen works from
     * mTextSize.
     */
    private String textSize = "";
    /**
     * Defaults to MID so that an empty stored value behaves like "mid". That choice is not saved
     * until the user picks a different size.
     */
    private TextSize mTextSize = TextSize.MID;

    @Override
    protected void initView() {
        setContentView(R.layout.textsize_choise);
        big_text_image = (ImageView) findViewById(R.id.big_text_image);
        mid_text_image = (ImageView) findViewById(R.id.mid_text_image);
        little_text_image = (ImageView) findViewById(R.id.little_text_image);
        up_layout = (RelativeLayout) findViewById(R.id.up_layout);
        mid_layout = (RelativeLayout) findViewById(R.id.mid_layout);
        down_layout = (RelativeLayout) findViewById(R.id.down_layout);
        textsize_title = (TitleLayout) findViewById(R.id.textsize_title);
    }

    @Override
    protected void initData() {
        textsize_title.setTitleName("字体大小");
        textsize_title.setLeft1Show(true);
        textsize_title.setLeft1(R.drawable.selector_btn_back);
        textSize = spUtil.getTextSize();
        // For an empty value only the mid check is shown and nothing is written. A value matching
        // none of the three constants shows no check and leaves mTextSize at MID.
        if (TextUtils.isEmpty(textSize)) {
            mid_text_image.setVisibility(View.VISIBLE);
        } else if (BIG.equals(textSize)) {
            big_text_image.setVisibility(View.VISIBLE);
            mTextSize = TextSize.BIG;
        } else if (MID.equals(textSize)) {
            mid_text_image.setVisibility(View.VISIBLE);
            mTextSize = TextSize.MID;
        } else if (SMALL.equals(textSize)) {
            little_text_image.setVisibility(View.VISIBLE);
            mTextSize = TextSize.SMALL;
        }
    }

    @Override
    protected void setListener() {
        up_layout.setOnClickListener(listener);
        mid_layout.setOnClickListener(listener);
        down_layout.setOnClickListener(listener);
        textsize_title.setLeft1Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextSizeChoiseActivity.this.finish();
            }
        });
    }

    /**
     * Assigned as a field at construction, so it already exists when setListener attaches it to
     * the three rows.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.up_layout:
                    // Tapping the row that is already chosen does nothing, which avoids hiding and
                    // re-showing the same check and a repeated write.
                    if (mTextSize != TextSize.BIG) {
                        // Must run with the old value before mTextSize changes, so the previous
                        // check is the one hidden. For example, going MID to BIG hides
                        // mid_text_image, then shows big_text_image and stores "big".
                        resetImage(mTextSize);
                        mTextSize = TextSize.BIG;
                        big_text_image.setVisibility(View.VISIBLE);
                        spUtil.setTextSize(BIG);
                    }
                    break;
                case R.id.mid_layout:
                    if (mTextSize != TextSize.MID) {
                        resetImage(mTextSize);
                        mTextSize = TextSize.MID;
                        mid_text_image.setVisibility(View.VISIBLE);
                        spUtil.setTextSize(MID);
                    }
                    break;
                case R.id.down_layout:
                    if (mTextSize != TextSize.SMALL) {
                        resetImage(mTextSize);
                        mTextSize = TextSize.SMALL;
                        little_text_image.setVisibility(View.VISIBLE);
                        spUtil.setTextSize(SMALL);
                    }
                    break;
            }
        }
    };

    /**
     * Hides only the image for the given size. The other two are expected to be hidden already,
     * since at most one check is shown at a time.
     */
    private void resetImage(TextSize textSize) {
        switch (textSize) {
            case BIG:
                big_text_image.setVisibility(View.GONE);
                break;
            case MID:
                mid_text_image.setVisibility(View.GONE);
                break;
            case SMALL:
                little_text_image.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Used only inside this screen. The stored form is always one of the string constants above.
     */
    private enum TextSize {
        BIG, MID, SMALL
    }

}
