/*
 * Reuses GlyCompleteInfoActivity3's two-page flow to view and edit an existing shop. After the
 * parent's initView, it reads the extras and works out readOnly from the source flag and the
 * permission. It then puts its own two fragments into the parent's pager. initData writes wgId and
 * jobId into the Intent before handing over to the parent. The overridden hooks route the parent's
 * display, status, picture, form-data and refresh calls to the matching fragment.
 */
package com.lorsanix.zs119.moduleQygl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleQygl.bean.Company;
import com.lorsanix.zs119.moduleQygl.bean.DianpuBsInfoBean;
import com.lorsanix.zs119.view.TitleLayout;

import java.util.Map;

/**
 * 企业信息：基本信息（QyxxBaseInfoFragment）和消防数据（QyxxXfsjFragment）两页。
 * 与GlyCompleteInfoActivity3是同样的两页：提交、选照片、消防数据的增删改都用它的方法
 * （selectePic、submit、addXfsj、updateXfsj、deleteXfsj），这里换上本页的两个Fragment，
 * 并用店铺的基本信息回填。isDef为true时是当前默认店铺，否则是传入的dianpu；
 * 从消防评估进入（FROM_XFPG）或员工（权限6、7）查看时只读。
 */
public class QyxxActivity extends GlyCompleteInfoActivity3 {

	public boolean isDef;
	public boolean from_xfpg;
	public DianpuBsInfoBean dianpu;

	private boolean readOnly;
	private TitleLayout titleLayout;
	private QyxxBaseInfoFragment baseInfoFragment;
	private QyxxXfsjFragment xfsjFragment;

	@Override
	protected void initView() {
		super.initView();
		isDef = getIntent().getBooleanExtra("isDef", false);
		dianpu = (DianpuBsInfoBean) getIntent().getSerializableExtra("dianpu");
		from_xfpg = getIntent().getBooleanExtra("FROM_XFPG", false);
		// When isDef is false, the dianpu extra must be present; the permission and, later, the
		// grid and job ids come from it.
		String permission = isDef ? wghmidSpUtil.getUserPermission() : dianpu.getPermission_id();
		// The page is read-only when it was opened from the fire assessment or the permission is
		// "6" or "7"; permission "7" with FROM_XFPG false is still read-only.
		readOnly = from_xfpg || "6".equals(permission) || "7".equals(permission);
		// 基本信息先只读显示，点“修改”后可编辑；信息已完善，不再提示补充消防数据
		isUpadateStatus = false;
		showToastMsg = false;

		baseInfoFragment = new QyxxBaseInfoFragment();
		xfsjFragment = new QyxxXfsjFragment();
		// The adapter always returns the same two prebuilt instances: position 0 is base info and
		// position 1 is fire data.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? baseInfoFragment : xfsjFragment;
			}
		});
		titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		titleLayout.setTitleName("企业信息");
		// The right-hand text button is hidden from the start on read-only pages.
		titleLayout.setTvRight1Show(!readOnly);
	}

	@Override
	protected void initData() {
		// GlyCompleteInfoActivity3 takes the shop from these extras
		getIntent().putExtra("wgId", isDef ? wghmidSpUtil.getUserWghId() : dianpu.getWgh_id());
		getIntent().putExtra("jobId", isDef ? wghmidSpUtil.getUserJobId() : dianpu.getJob_id());
		super.initData();
	}

	@Override
	void setSelectedTitle(int position) {
		super.setSelectedTitle(position);
		// After the parent's handling, a read-only page hides the right button again on page 0;
		// this override leaves page 1 as the parent set it.
		if (readOnly && position == 0) {
			titleLayout.setTvRight1Show(false);
		}
	}

	@Override
	void showBaseInfo(Company company, String[] qyxzArr, Map<String, String> qyxzMap) {
		glyName = company.getXfaqglr();
		glyPhone = company.getXfaqglr_sjh();
		yyzzPic = company.getYyzz_pic();
		int index = 0;
		// Finds the label whose mapped code equals the company's qyxz. With labels [A, B], A→"1",
		// B→"2" and qyxz "2", index becomes 1 and QYXZ becomes 2. If nothing matches, index stays
		// 0 and QYXZ is unchanged.
		for (int i = 0; i < qyxzArr.length; i++) {
			if (qyxzMap.get(qyxzArr[i]).equals(company.getQyxz())) {
				index = i;
				QYXZ = Integer.parseInt(company.getQyxz());
			}
		}
		baseInfoFragment.showData(company, qyxzArr, index);
	}

	@Override
	void showBaseInfoStatus(boolean update) {
		// true puts the base-info page in edit mode; false puts it back in display mode.
		if (update) {
			baseInfoFragment.setUpdateStuats();
		} else {
			baseInfoFragment.setShowStuats();
		}
	}

	@Override
	void showBaseInfoPic(String pic) {
		baseInfoFragment.showPic(pic);
	}

	@Override
	boolean getBaseInfoData(Map<String, String> data) {
		return baseInfoFragment.getData(data);
	}

	@Override
	void baseInfoHasPic() {
		// after a save, show what the server now holds (the licence and its link), as on opening
		getDianpuBaseInfo();
	}

	@Override
	void refreshXfsj(int type) {
		xfsjFragment.getDianpuXfInfo(type);
	}
}
