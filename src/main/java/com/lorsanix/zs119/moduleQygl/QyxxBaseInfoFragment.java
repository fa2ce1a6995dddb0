/*
 * Displays a company's basic registration details in a form that starts read-only and can be
 * switched to editable, then validates the edited values for submission. initView reads its views
 * from rootView, so onCreateView must run first, and it ends by locking the form through
 * setShowStuats. The host calls showData to fill the fields, setUpdateStuats to unlock editing,
 * getData to validate the fields into a map, and showPic to preview a locally chosen licence
 * picture. Clicks and validation cast getActivity() to QyxxActivity and read its addedPath,
 * takePics, isUpadateStatus and yyzzPic, so this fragment only works inside that activity.
 */
package com.lorsanix.zs119.moduleQygl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.fragment.ItotemBaseFragment;
import com.lorsanix.zs119.moduleQygl.bean.Company;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Map;

public class QyxxBaseInfoFragment extends ItotemBaseFragment implements View.OnClickListener {

	/**
	 * Built in initData and used only by showPic, so local previews get the placeholder image;
	 * showData's remote load passes no options.
	 */
	private DisplayImageOptions options;
	private Spinner sp_qyxz;
	private EditText et_qymc;
	private EditText et_fr;
	private EditText et_phone1;
	private EditText et_qyjc;
	private EditText et_addr;
	private EditText et_yymj;
	private EditText et_qyrs;
	private LinearLayout ll_yyzz;
	private ImageView iv_pic_yyzz;
	private TextView next_text;
	/**
	 * Set by showData when the loaded record already has a licence picture; getData then skips the
	 * check for newly added pictures.
	 */
	private boolean hasYyzzPic = false;
	/**
	 * Set by showData; until then a tap on the licence row only shows a network-failure toast.
	 */
	private boolean hasData = false;// 是否获取到数据

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's own root layout parameters are not applied from
		// a container.
		rootView = inflater.inflate(R.layout.qygl_qyxx_baseinfo_fragment, null, false);
		return rootView;
	}
	@Override
	protected void initView() {
		sp_qyxz = (Spinner) rootView.findViewById(R.id.sp_qyxz);
		et_qymc = (EditText) rootView.findViewById(R.id.et_qymc);
		et_fr = (EditText) rootView.findViewById(R.id.et_fr);
		et_phone1 = (EditText) rootView.findViewById(R.id.et_phone1);
		et_qyjc = (EditText) rootView.findViewById(R.id.et_qyjc);
		et_addr = (EditText) rootView.findViewById(R.id.et_addr);
		et_yymj = (EditText) rootView.findViewById(R.id.et_yymj);
		et_qyrs = (EditText) rootView.findViewById(R.id.et_qyrs);
		ll_yyzz = (LinearLayout) rootView.findViewById(R.id.ll_yyzz);
		iv_pic_yyzz = (ImageView) rootView.findViewById(R.id.iv_pic_yyzz);
		next_text = (TextView)rootView.findViewById(R.id.next_text);
		setShowStuats();
	}

	@Override
	public void onDestroyView() {
		try {
			rootView = null;
		} catch (Exception e) {
		} catch (OutOfMemoryError o) {
			o.printStackTrace();
		}
		super.onDestroyView();
	}
	@Override
	protected void initData() {
		// The placeholder imgbg is shown while loading, for an empty URI and on failure; images
		// are cached on disk.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.imgbg)
				.showImageOnFail(R.drawable.imgbg)
				.showStubImage(R.drawable.imgbg).build();
	}

	@Override
	protected void setListener() {
	}

	public QyxxBaseInfoFragment() {

	}
	
	/**
	 * 设置显示状态
	 */
	public void setShowStuats(){
		// Display mode: every input is disabled and the submit text is hidden and loses its
		// listener, but the licence row stays clickable; onClick checks the host's isUpadateStatus
		// to decide between viewing and picking a picture.
		sp_qyxz.setEnabled(false);
		et_qymc.setEnabled(false);
		et_fr.setEnabled(false);
		et_phone1.setEnabled(false);
		et_qyjc.setEnabled(false);
		et_addr.setEnabled(false);
		et_yymj.setEnabled(false);
		et_qyrs.setEnabled(false);
		next_text.setVisibility(View.GONE);
		ll_yyzz.setOnClickListener(this);
		next_text.setOnClickListener(null);
		
	}
	/**
	 * 设置修改状态
	 */
	public void setUpdateStuats(){
		// Edit mode re-enables every input and shows the submit text, wiring it to onClick.
		sp_qyxz.setEnabled(true);
		et_qymc.setEnabled(true);
		et_fr.setEnabled(true);
		et_phone1.setEnabled(true);
		et_qyjc.setEnabled(true);
		et_addr.setEnabled(true);
		et_yymj.setEnabled(true);
		et_qyrs.setEnabled(true);
		next_text.setVisibility(View.VISIBLE);
		ll_yyzz.setOnClickListener(this);
		next_text.setOnClickListener(this);
	}
	/**
	 * 展示数据
	 * @param company
	 * @param qyxzArr
	 * @param defaultqyxz
	 */
	public void showData(Company company,String[] qyxzArr,int defaultqyxz) {
		hasData = true;
			
			// A new adapter is built on each call, so defaultqyxz must be a valid index into
			// qyxzArr, which is applied just below.
			ArrayAdapter<String> qyxzAdapter = new ArrayAdapter<String>(
					mContext,
					android.R.layout.simple_dropdown_item_1line, qyxzArr);
			
			sp_qyxz.setAdapter(qyxzAdapter);
			
			if (!TextUtils.isEmpty(company.getYyzz_pic())) {
				hasYyzzPic = true;
			} else {
				LogUtil.e("营业执照照片为空");
				hasYyzzPic = false;
			}
			LogUtil.v(TAG, "企业性质："+company.getQyxz()+"  索引："+defaultqyxz);
				
				sp_qyxz.setSelection(defaultqyxz);
			
			// Concatenating with "" turns each getter result, whatever its type, into text for the
			// field.
			et_qymc.setText("" + company.getName());
			et_fr.setText("" + company.getFddbr());
			et_phone1.setText("" + company.getFddbr_sjh());
			et_qyjc.setText("" + company.getQyjc());
			et_addr.setText("" + company.getDz());
			et_yymj.setText("" + company.getYymj());
			et_qyrs.setText("" + company.getQyrs());
			if (!TextUtils.isEmpty(company.getYyzz_pic())) {
				imageLoader.displayImage((company.getYyzz_pic()),iv_pic_yyzz);
			}
		
	}

	/**
	 * Returns true and fills data only when all eight trimmed fields are non-empty and the phone
	 * is 11 characters long; every failure shows a toast, returns false and leaves data unchanged.
	 */
	public boolean getData(Map<String, String> data) {

		boolean result = false;
		
		// The licence picture is required: if the record had none, the host must hold at least one
		// added path or taken picture.
		if (!hasYyzzPic) {// 无照片
			if(((QyxxActivity)getActivity()).addedPath.size() == 0 && ((QyxxActivity)getActivity()).takePics.size() == 0 ){// 之前是否有添加照片
				ToastAlone.show("请补充营业执照照片");
				return false;
			}
		}

		String qymc = et_qymc.getText().toString().trim();
		String qyjc = et_qyjc.getText().toString().trim();
		// Reads the label from the spinner's selected row, which is a TextView because showData
		// uses simple_dropdown_item_1line; showData must have set the adapter before this runs.
		String qyxz = ((TextView) sp_qyxz.getSelectedView()).getText()
				.toString().trim();
		String dz = et_addr.getText().toString().trim();
		String fddbr = et_fr.getText().toString().trim();
		String fddbr_sjh = et_phone1.getText().toString().trim();
		String yymj = et_yymj.getText().toString().trim();
		String qyrs = et_qyrs.getText().toString().trim();
		if (!TextUtils.isEmpty(qymc)&&!TextUtils.isEmpty(qyjc)&&!TextUtils.isEmpty(qyxz)&&!TextUtils.isEmpty(dz)&&!TextUtils.isEmpty(fddbr)
				&&!TextUtils.isEmpty(fddbr_sjh)&&!TextUtils.isEmpty(yymj)&&!TextUtils.isEmpty(qyrs)) 
		{
			// Only the length is tested. For example, "13800138000" passes, while a 10- or
			// 12-character value is rejected.
			if(fddbr_sjh.length()!=11){
				ToastAlone.show("请填写正确的责任人手机号");
				return false;
			}
			result = true;
			data.put("name", qymc);
			data.put("qyjc", qyjc);
			// Stores the displayed label of the company type, not its index in qyxzArr.
			data.put("qyxzStr", qyxz);
			data.put("dz", dz);
			data.put("fddbr", fddbr);
			data.put("fddbr_sjh", fddbr_sjh);
			data.put("yymj", yymj);
			data.put("qyrs", qyrs);
		} else {
			ToastAlone.show("请补充信息后提交");
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yyzz:
			// Blocks both viewing and picking until showData has supplied a record.
			if (!hasData) {
				ToastAlone.show("获取数据失败，请检查网络");
				return;
			}
			// When not editing, the host's current picture opens full screen; when editing, the
			// host starts picture selection.
			if(!((QyxxActivity)getActivity()).isUpadateStatus){// 查询状态
				Intent intent = new Intent(mContext, QyxxShowBigPhotoActivity.class);
				String url = ((QyxxActivity)getActivity()).yyzzPic;
				if (TextUtils.isEmpty(url)) {
					ToastAlone.show("图片为空");
					return;
				}
				if (!url.startsWith("http")) {
					url = "file://" + url;
				}
				LogUtil.d(TAG, "查看图片" + url);
				intent.putExtra(
						"url",url);
				getActivity().startActivity(intent);
			}else{
				((QyxxActivity)getActivity()).selectePic();
			}
			
			break;
		case R.id.next_text:
			((QyxxActivity)getActivity()).submit();
			break;

		default:
			break;
		}
	}
	/**
	 * 图片路径
	 * @param yyzzPic 图片本地路径
	 */
	public void showPic(String yyzzPic) {
		if(!TextUtils.isEmpty(yyzzPic)){
			imageLoader.displayImage("file://" + yyzzPic,
					iv_pic_yyzz, options);
		}
		
	}
}
