/*
 * Shows a fire-drill screen for an employee: each time it resumes, it posts the user's grid id,
 * area and job id to the drill-info endpoint and parses the JSON reply with Gson. The returned
 * drills are split by type. Type 0 drills fill two fixed rows at the top, which appear only when
 * at least two exist. Type 1 drills go to the ListView adapter. getStatus turns a numeric status
 * into the label, text color, button text and button background used by both the fixed rows and
 * the list rows. Tapping a row button opens a detail screen with request code 2, and if that
 * screen returns refresh=true, the drills are fetched again.
 */
package com.lorsanix.zs119.moduleQyxfpx;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQyxfpx.bean.YanLianList;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 消防演练  员工-灭火预案列列表界面
 */
public class XfylYgFirstActivity extends ItotemBaseActivity implements View.OnClickListener{
	private ListView list_gly_yl;
	private MyAdapter adapter;
	private ProgressDialogUtil dialogUtil;

    /**
     * Type 0 drills in response order. onClick reads index 0 and 1, which match the two fixed rows
     * that refreshUI fills.
     */
    private ArrayList<YanLianList.YanLian> ygYlList;
	private TitleLayout titleLayout;
	private RelativeLayout rl_ygyl1, rl_ygyl2;
	private TextView tv_ygxfyl_name1,	tv_ygxfyl_status1,	tv_ygxfyl_btn1;
	private TextView tv_ygxfyl_name2,	tv_ygxfyl_status2,	tv_ygxfyl_btn2;

	@Override
	protected void initView() {
		setContentView(R.layout.xfyl_first_zrr_activity);
		rl_ygyl1 = (RelativeLayout) findViewById(R.id.rl_ygyl1);
		rl_ygyl2 = (RelativeLayout) findViewById(R.id.rl_ygyl2);
		tv_ygxfyl_name1 = (TextView) findViewById(R.id.tv_ygxfyl_name1);
		tv_ygxfyl_status1 = (TextView) findViewById(R.id.tv_ygxfyl_status1);
		tv_ygxfyl_btn1 = (TextView) findViewById(R.id.tv_ygxfyl_btn1);

		tv_ygxfyl_name2 = (TextView) findViewById(R.id.tv_ygxfyl_name2);
		tv_ygxfyl_status2 = (TextView) findViewById(R.id.tv_ygxfyl_status2);
		tv_ygxfyl_btn2 = (TextView) findViewById(R.id.tv_ygxfyl_btn2);

		// The buttons stay INVISIBLE so they keep their layout space, and the rows are GONE until
		// a response with at least two type 0 drills arrives.
		tv_ygxfyl_btn1.setVisibility(View.INVISIBLE);
		tv_ygxfyl_btn2.setVisibility(View.INVISIBLE);

		rl_ygyl1.setVisibility(View.GONE);
		rl_ygyl2.setVisibility(View.GONE);

		list_gly_yl = (ListView) findViewById(R.id.list_gly_yl);
		titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		titleLayout.setTitleName("消防演练");
		titleLayout.setLeft1Show(true);
		titleLayout.setLeft1(R.drawable.selector_btn_back);
		titleLayout.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialogUtil = new ProgressDialogUtil(this);
	}

	@Override
	protected void initData() {
		adapter = new MyAdapter();
		list_gly_yl.setAdapter(adapter);

		ygYlList = new ArrayList<>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here means the screen reloads every time it comes back to the foreground, not
		// only on first open.
		getDrillInfo();
	}

	@Override
	protected void setListener() {
		tv_ygxfyl_btn1.setOnClickListener(this);
		tv_ygxfyl_btn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_ygxfyl_btn1:
				Intent intent = new Intent(mContext,XfylYgYlActivity.class);
				intent.putExtra("bean",ygYlList.get(0));
				startActivityForResult(intent,2);
				break;
			case R.id.tv_ygxfyl_btn2:
				Intent intent2 = new Intent(mContext,XfylYgYlActivity.class);
				intent2.putExtra("bean",ygYlList.get(1));
				startActivityForResult(intent2,2);
				break;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			case 2:
				// data is null when the detail screen finishes without a result intent, for
				// example on back. Only an explicit refresh=true extra triggers a reload.
				if (data != null){
					boolean isRefresh = data.getBooleanExtra("refresh",false);
					if (isRefresh){
						ToastAlone.show("填报完成，刷新列表");
						getDrillInfo();
					}
				}
				break;
		}
	}

	private void getDrillInfo() {
		Map<String,String> params = new HashMap<>();
		// The empty-string prefix turns the id into a String for the form map. The same is done
		// for the job id below.
		params.put("wgId",""+wghmidSpUtil.getUserWghId());
		params.put("wgArea", wghmidSpUtil.getUserArea());
		params.put("jobId",""+wghmidSpUtil.getUserJobId());
		((PostFormBuilder)OkHttpUtils.post().url(UrlUtil.getDrillInfo()))
				.params(params).build().execute(new StringCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// The dialog opened here is closed in onAfter, which the callback runs after both
				// success and error.
				dialogUtil.showProgressDialog();
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtil.e(TAG,"获取数据失败:"+e.getMessage());
				ToastAlone.show(R.string.net_error);
			}

			@Override
			public void onResponse(String response) {
				// An empty response leaves the screen showing whatever it showed before.
				if (!TextUtils.isEmpty(response)){
					//"result":"0"表示没有数据
					BaseDataBean<YanLianList> result = null;
					Gson gson = new Gson();
					Type cvbType = new TypeToken<BaseDataBean<YanLianList>>(){}.getType();
					try {
						// Malformed JSON is only logged, which leaves result null, so the checks
						// below skip every update.
						result = gson.fromJson(response,cvbType);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					if (result != null && !"0".equals(result.getResult())){
						YanLianList data = result.getData();
						if (data != null){
							ArrayList<YanLianList.YanLian> list = data.getList();
							//灭火预案列表
							ArrayList<YanLianList.YanLian> glyYlList = new ArrayList<>();

							// Fewer than two drills in total skips everything, including the
							// adapter, so the old rows stay. For example, three drills of types 0,
							// 1, 1 pass this check: ygYlList gets one entry and the list gets two.
							// Drills of any other type are dropped.
							if(list != null  && list.size() >= 2){
								ygYlList.clear();
								for (YanLianList.YanLian yanlian :list){
									if (yanlian.getType() == 0){
										//员工预案
										ygYlList.add(yanlian);
									}else if (yanlian.getType() == 1) {
										glyYlList.add(yanlian);
									}
								}
								// refreshUI reads indexes 0 and 1, so with only one type 0 drill
								// the fixed rows are hidden instead.
								if (ygYlList.size() >= 2){
									refreshUI();//刷新员工预案模块
								}else {
									tv_ygxfyl_btn1.setVisibility(View.INVISIBLE);
									tv_ygxfyl_btn2.setVisibility(View.INVISIBLE);
									rl_ygyl1.setVisibility(View.GONE);
									rl_ygyl2.setVisibility(View.GONE);
								}
								// setData ignores an empty list, so if no type 1 drill arrived,
								// the list keeps its previous rows.
								adapter.setData(glyYlList);//刷新灭火预案列表
							}
						}
					}
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dialogUtil.dismissProgressDialog();
			}
		});
	}

	//刷新员工预案模块
	private void refreshUI() {
		// The rows only become visible here. The failure branch in getDrillInfo hides them again.
		rl_ygyl1.setVisibility(View.VISIBLE);
		rl_ygyl2.setVisibility(View.VISIBLE);

		YanLianList.Status status = getStatus(ygYlList.get(0).getStatus());
		tv_ygxfyl_name1.setText(ygYlList.get(0).getYl_name());
		tv_ygxfyl_status1.setText(status.statusname);
		tv_ygxfyl_status1.setTextColor(getResources().getColor(status.statusTextColor));
		// Only status 0 hides the button. Any other value shows it, including unknown values that
		// getStatus labels the same as 0; for example, status 5 shows the 未填报 label with a visible
		// button.
		if (ygYlList.get(0).getStatus() == 0){
			tv_ygxfyl_btn1.setVisibility(View.INVISIBLE);
		}else {
			tv_ygxfyl_btn1.setText(status.btnText);
			tv_ygxfyl_btn1.setBackgroundResource(status.btnBg);
			tv_ygxfyl_btn1.setVisibility(View.VISIBLE);
		}

		YanLianList.Status status2 = getStatus(ygYlList.get(1).getStatus());
		tv_ygxfyl_name2.setText(ygYlList.get(1).getYl_name());
		tv_ygxfyl_status2.setText(status2.statusname);
		tv_ygxfyl_status2.setTextColor(getResources().getColor(status2.statusTextColor));
		if (ygYlList.get(1).getStatus() == 0){
			tv_ygxfyl_btn2.setVisibility(View.INVISIBLE);
		}else {
			tv_ygxfyl_btn2.setText(status2.btnText);
			tv_ygxfyl_btn2.setBackgroundResource(status2.btnBg);
			tv_ygxfyl_btn2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every case uses the same button text and background, and only the label and text color
	 * differ. The default branch covers values outside 0 to 3, so the result is never null.
	 */
	private YanLianList.Status getStatus(int i) {
		YanLianList.Status status =null;
		switch (i){
			case 0:
				status = new YanLianList.Status(i,"未填报",R.color.xfyl_text_color_gray,"查看详情",R.drawable.xfyl_btn_org_selector);
				break;
			case 1:
				status = new YanLianList.Status(i,"待审核",R.color.xfyl_text_color_org,"查看详情",R.drawable.xfyl_btn_org_selector);
				break;
			case 2:
				status = new YanLianList.Status(i,"审核未通过",R.color.xfyl_text_color_org,"查看详情",R.drawable.xfyl_btn_org_selector);
				break;
			case 3:
				status = new YanLianList.Status(i,"审核通过",R.color.xfyl_text_color_green,"查看详情",R.drawable.xfyl_btn_org_selector);
				break;
			default:
				status = new YanLianList.Status(i,"未填报",R.color.xfyl_text_color_gray,"查看详情",R.drawable.xfyl_btn_org_selector);
				break;
		}
		return status;
	}


	/**
	 * Backs the ListView with the type 1 drills. Unlike the fixed rows, each list row always shows
	 * its button, whatever the status.
	 */
	class MyAdapter extends BaseAdapter{
		private List<YanLianList.YanLian> ylList = new ArrayList<>();

		/**
		 * A null or empty list leaves the current rows and the display unchanged. Otherwise the
		 * rows are replaced, not appended.
		 */
		public void setData(List<YanLianList.YanLian> list){
			if (list != null && list.size() > 0){
				ylList.clear();
				ylList.addAll(list);
				notifyDataSetChanged();
			}
		}

		public void addOne(YanLianList.YanLian one){
			ylList.add(one);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return ylList==null?0:ylList.size();
		}

		@Override
		public Object getItem(int position) {
			return ylList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final YanLianList.YanLian yanlian = ylList.get(position);
			YanLianList.Status status = getStatus(yanlian.getStatus());
			Holder holder = null;
			// A recycled row reuses the TextViews cached in its Holder tag, so findViewById runs
			// only once per inflated row.
			if (null == convertView){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.xfyl_yanlian_item,null);
				holder = new Holder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tv_btn = (TextView) convertView.findViewById(R.id.tv_btn);
				convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv_name.setText(yanlian.getYl_name());
			holder.tv_status.setText(status.statusname);
			holder.tv_status.setTextColor(getResources().getColor(status.statusTextColor));
			holder.tv_btn.setText(status.btnText);
			holder.tv_btn.setBackgroundResource(status.btnBg);

			// The listener is set again on every bind so that a recycled row opens the drill now
			// at its position, not the one it was first built for. It uses request code 2, so a
			// refresh result from this screen is handled by onActivityResult just like one from
			// the fixed rows.
			holder.tv_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,XfylGlyYlActivity.class);
					intent.putExtra("bean",yanlian);
					startActivityForResult(intent,2);
				}
			});
			return convertView;
		}
		class Holder{
			TextView tv_name;
			TextView tv_status;
			TextView tv_btn;
		}
	}
}
