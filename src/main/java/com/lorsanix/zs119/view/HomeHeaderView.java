/*
 * Inflates a header with one picture and a title, fills it from a NewsBeanData and opens a detail
 * screen when the picture is tapped. An is_video value of "2" opens AqxtDetailActivity with a
 * BkbxFragDetailBean copied from the news fields; any other value opens NewsDetails_NewActivity
 * with just the news id. Images load through the ImageLoader and options handed to the
 * three-argument constructor.
 */
package com.lorsanix.zs119.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.bean.NewsBeanData;
import com.lorsanix.zs119.moduleAqxt.AqxtDetailActivity;
import com.lorsanix.zs119.moduleXfzx.NewsDetails_NewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeHeaderView extends LinearLayout {
    private Context mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeHeaderView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public HomeHeaderView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }


    /**
     * Only this constructor sets mImageLoader and mOptions; the XML constructors leave them null,
     * so setBeanData would fail at displayImage.
     */
    public HomeHeaderView(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
        super(context);
        mImageLoader=imageLoader;
        mOptions=options;
        initView(context);
    }

    private ImageView home_main_pic;
    private TextView  home_pic_title;

    private void initView(Context context) {
        mContext=context;
        View view= LayoutInflater.from(mContext).inflate(R.layout.layout_home_header,null);
        home_main_pic= (ImageView) view.findViewById(R.id.home_main_pic);
        home_pic_title= (TextView) view.findViewById(R.id.home_pic_title);
        addView(view);
    }

    public void setBeanData(final NewsBeanData beanData){
        // ImageLoader fills home_main_pic, while the title is set directly.
        mImageLoader.displayImage(beanData.getPic(),home_main_pic,mOptions);
        home_pic_title.setText(beanData.getTitle());
        // beanData is captured and read at click time; calling setBeanData again replaces this
        // listener with one bound to the new item.
        home_main_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String isVideo = beanData.getIs_video();
                //点击图片，跳转详情页
                if ("2".equals(isVideo)) {
                    // Only content, id, title, picture and creation time are copied; no other
                    // detail fields are set here.
                    BkbxFragDetailBean detailBean = new BkbxFragDetailBean();
                    detailBean.setContent(beanData
                            .getNew_content());
                    detailBean.setId(beanData
                            .getNewid());
                    detailBean.setTitle(beanData
                            .getTitle());
                    detailBean.setPic_thumb(beanData
                            .getPic());
                    detailBean.setCreatetime(beanData
                            .getCreatetime());
                    Intent intent = new Intent();
                    // Passing an object as an extra requires BkbxFragDetailBean to be Serializable
                    // or Parcelable.
                    intent.putExtra("bkbxBean", detailBean);
                    intent.setClass(mContext,
                            AqxtDetailActivity.class);
                    mContext.startActivity(intent);
                } else {
                    //跳转新闻详情
                    Intent intent = new Intent();
                    // Only the id is passed, so the detail screen receives nothing else about this
                    // item.
                    intent.putExtra("newsId", beanData.getNewid());
                    intent.setClass(mContext, NewsDetails_NewActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

}
