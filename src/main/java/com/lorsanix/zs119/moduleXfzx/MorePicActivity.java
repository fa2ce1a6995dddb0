/*
 * Full-screen pager over the Picture list passed in the serializable "pictures" extra, with a
 * "current/total" counter. initData reads the list, sets the counter to the first page, attaches
 * the adapter and copies the list into it. The page-change listener keeps the counter in step with
 * the swiped page, and the back button closes the screen. The adapter builds one ImageView per
 * page and loads its URL through the base class's imageLoader.
 */
package com.lorsanix.zs119.moduleXfzx;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.Picture;

import java.util.ArrayList;

/**
 * 查看更多图片
 *
 */
public class MorePicActivity extends ItotemBaseActivity {
	
	private ViewPager more_pic_pager;    // 图片列表
	private PicAdaper picAdapter;
	private Button back_btn;
	private TextView text_index;
	private ArrayList<Picture> pictures;
	
	@Override
	protected void initView() {
		setContentView(R.layout.more_pic_layout);
		back_btn = (Button) findViewById(R.id.back_btn);
		text_index = (TextView) findViewById(R.id.text_index);
		more_pic_pager = (ViewPager) findViewById(R.id.more_pic_pager);
	}

	@Override
	protected void initData() {
		pictures = new ArrayList<Picture>();
		// Replaces the list created on the line above. The caller must pass a non-null "pictures"
		// extra, because setIndexText and addData both read it.
		pictures = (ArrayList<Picture>) getIntent().getSerializableExtra("pictures");
		// The counter is 1-based; with 5 pictures it shows "1/5" before any swipe.
		setIndexText(1);
		picAdapter = new PicAdaper();
		more_pic_pager.setAdapter(picAdapter);
		picAdapter.addData(pictures);
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		more_pic_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// position is 0-based, so the third page (position 2) shows "3/5".
				setIndexText(position+1);
			}
		});
	}
	
    public void setIndexText(int currentPosition){
    	// The total comes from the activity's list, not the adapter's copy.
    	text_index.setText(currentPosition + "/" +  pictures.size());
    }
	
	class PicAdaper extends PagerAdapter {

		/**
		 * The adapter's own list; addData copies the given elements into it.
		 */
		private ArrayList<Picture> tPictures;

		public PicAdaper() {
			tPictures = new ArrayList<Picture>();
		}

		public void addData(ArrayList<Picture> pics) {
			tPictures.addAll(pics);
			// Tells the pager to read getCount again so the new pages appear.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tPictures.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(mContext);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// FIT_XY stretches the image to fill the page without keeping its aspect ratio.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			 Picture picture = tPictures.get(position);
			imageLoader.displayImage(picture.getPicture(), image);
			// The page view must be added to the container and returned as the page key;
			// isViewFromObject then matches the view against that same object.
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView imageView = (ImageView) object;
			// Removes a page that the pager has dropped once it leaves its off-screen range.
			container.removeView(imageView);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((ImageView) object);
		}
	}
}
