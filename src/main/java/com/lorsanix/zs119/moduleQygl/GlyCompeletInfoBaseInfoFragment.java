/*
 * Shows and edits a business's basic details and licence photo inside GlyCompleteInfoActivity3,
 * casting getActivity() to that host for its photo lists, edit flag, photo picker and submit.
 * initView binds the widgets and fills the nature spinner if fillQyxz already supplied the
 * options; a later fillQyxz call fills the spinner then. setShowStuats switches the form to
 * read-only and setUpdateStuats to editable. getData validates the input and copies it into the
 * caller's map only when submission is allowed. Clicking the licence row either views the stored
 * photo or asks the host to pick one, depending on the host's update flag.
 */
package com.lorsanix.zs119.moduleQygl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.fragment.ItotemBaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Map;

public class GlyCompeletInfoBaseInfoFragment extends ItotemBaseFragment implements View.OnClickListener {


    private View rootView;
    /**
     * Nature options cached by fillQyxz, so that initView can still fill the spinner when the
     * options arrive before the views exist.
     */
    private String[] qyxzArr;
    private Spinner spinner_xz;
    private EditText et_dz;
    private EditText et_renshu;
    private EditText et_mianji;
    private EditText et_zrrphone;
    private EditText et_zrr;
    private EditText et_jiancheng;
    private EditText et_name;
    private LinearLayout ll_yyzz;
    private ImageView iv_pic_yyzz;
    private Button btn_save;

    private DisplayImageOptions options;
    /**
     * Set true when a photo already existed in edit mode; it lets getData pass the photo rule even
     * without any newly added or taken picture.
     */
    public boolean hasYyzzPic = false;//区分是否编辑状态下，加载原来就有的照片。

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.qygl_fragment_gly_completeinfo3_baseinfo, null, false);

        return rootView;
    }

    @Override
    protected void initView() {

        spinner_xz = (Spinner) rootView.findViewById(R.id.spinner_xz);
        et_name = (EditText) rootView.findViewById(R.id.et_name);//企业名字
        et_jiancheng = (EditText) rootView.findViewById(R.id.et_jiancheng);//企业简称
        et_dz = (EditText) rootView.findViewById(R.id.et_dz);//企业地址
        et_zrr = (EditText) rootView.findViewById(R.id.et_zrr);//法定代表人
        et_zrrphone = (EditText) rootView.findViewById(R.id.et_zrrphone);//法定代表人联系方式
        et_mianji = (EditText) rootView.findViewById(R.id.et_mianji);
        et_renshu = (EditText) rootView.findViewById(R.id.et_renshu);

        ll_yyzz = (LinearLayout) rootView.findViewById(R.id.ll_yyzz);
        iv_pic_yyzz = (ImageView) rootView.findViewById(R.id.iv_pic_yyzz);//营业执照
        btn_save = (Button) rootView.findViewById(R.id.btn_save);
        //填充企业性质
        if (qyxzArr != null) {
            spinner_xz.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, qyxzArr));
        }
    }

    /**
     * Read-only mode disables all eight inputs and hides and detaches the save button, but keeps
     * the licence row clickable so the photo can still be viewed.
     */
    public void setShowStuats() {
        spinner_xz.setEnabled(false);
        et_name.setEnabled(false);//企业名字控件不可编辑
        et_jiancheng.setEnabled(false);//企业简称
        et_dz.setEnabled(false);//企业地址
        et_zrr.setEnabled(false);//法定代表人
        et_zrrphone.setEnabled(false);//法定代表人手机
        et_mianji.setEnabled(false);//经营面积
        et_renshu.setEnabled(false);//从业人数

        btn_save.setVisibility(View.GONE);//不显示保存按钮

        //监听事件
        ll_yyzz.setOnClickListener(this);
        btn_save.setOnClickListener(null);
    }

    /**
     * Edit mode re-enables the inputs and shows and wires the save button, so clicks reach onClick
     * and then the host's submit.
     */
    public void setUpdateStuats() {
        spinner_xz.setEnabled(true);
        et_name.setEnabled(true);//企业名字
        et_jiancheng.setEnabled(true);//企业简称
        et_dz.setEnabled(true);//企业地址
        et_zrr.setEnabled(true);//法定代表人
        et_zrrphone.setEnabled(true);//法定代表人手机
        et_mianji.setEnabled(true);//经营面积
        et_renshu.setEnabled(true);//从业人数

        btn_save.setVisibility(View.VISIBLE);//显示保存按钮

        //监听事件
        ll_yyzz.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Images shown with these options fall back to the imgbg drawable while loading, for an
        // empty URI and on failure, and are cached on disk.
        options = new DisplayImageOptions.Builder() //配置图片下载选项信息
                .cacheOnDisc()
                .showImageForEmptyUri(R.drawable.imgbg)
                .showImageOnFail(R.drawable.imgbg)
                .showStubImage(R.drawable.imgbg)
                .build();
    }

    @Override
    protected void setListener() {
        // Both listeners point at this fragment; setShowStuats later detaches the save button's
        // listener.
        ll_yyzz.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * The array is stored before the spinner is touched, because the spinner exists only after
     * initView. If this runs before initView, the phone write throws, the catch swallows the
     * exception, and initView later applies the stored array.
     */
    public void fillQyxz(String[] qyxzArr, String zrrshg) {
        try {
            this.qyxzArr = qyxzArr;
            if (spinner_xz != null) {
                spinner_xz.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, qyxzArr));
            }
            et_zrrphone.setText(zrrshg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回值决定是否符合提交条件
     *
     * @param data 返回存储的所有数据
     */
    public boolean getData(Map<String, String> data) {
        // All eight fields are read trimmed, so input made only of spaces counts as empty.
        String name = et_name.getText().toString().trim();
        String qyjc = et_jiancheng.getText().toString().trim();
        // Reads the spinner's selected row as a TextView, which relies on the
        // simple_dropdown_item_1line layout set in initView or fillQyxz.
        String qyxzStr = ((TextView) spinner_xz.getSelectedView()).getText().toString().trim();
        String dz = et_dz.getText().toString().trim();
        String zrr = et_zrr.getText().toString().trim();
        String zrrsj = et_zrrphone.getText().toString().trim();
        String yymj = et_mianji.getText().toString().trim();
        String qyrs = et_renshu.getText().toString().trim();
        boolean flag = false;
        // All eight values must be non-empty before the phone and photo checks run; any gap gives
        // the generic fill-in toast and returns false.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(qyjc) && !TextUtils.isEmpty(qyxzStr) && !TextUtils.isEmpty(dz) && !TextUtils.isEmpty(zrr) && !TextUtils.isEmpty(zrrsj) && !TextUtils.isEmpty(yymj) && !TextUtils.isEmpty(qyrs)) {
            //可以提交；须再判断一下手机号和营业执照照片；
            if (zrrsj.length() != 11) {
                //手机号不是11位
                flag = false;
                // Only the length is checked, so any 11 characters pass while 10 or 12 fail.
                ToastAlone.show("请填写正确的责任人手机号");
            } else if (!hasYyzzPic && ((GlyCompleteInfoActivity3) getActivity()).addedPath.size() == 0 && ((GlyCompleteInfoActivity3) getActivity()).takePics.size() == 0) {
                flag = false;
                ToastAlone.show("请上传营业执照照片");
            } else {
                // The map is filled only on this path; every failing path leaves it untouched and
                // shows a toast explaining why.
                flag = true;
                data.put("name", name);//企业名字
                data.put("qyjc", qyjc);//企业简称
                data.put("qyxzStr", qyxzStr);//企业性质
                data.put("dz", dz);//地址
                data.put("fddbr", zrr);//法定代表人
                data.put("fddbr_sjh", zrrsj);//法定代表人手机
                data.put("yymj", yymj);//面积
                data.put("qyrs", qyrs);//人数（从业人员）
            }
        } else {
            flag = false;
            ToastAlone.show("请补充信息后提交");
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_yyzz:
                //营业执照添加的是整张图片；url就是图片绝对路径
                if (!((GlyCompleteInfoActivity3) getActivity()).isUpadateStatus) {
                    //非更新状态加载
                    Intent intent = new Intent(mContext, QyxxShowBigPhotoActivity.class);
                    // When the host is not in update mode, the row opens QyxxShowBigPhotoActivity
                    // with the host's yyzzPic; an empty path shows a toast and returns without
                    // opening it.
                    String url = ((GlyCompleteInfoActivity3) getActivity()).yyzzPic;
                    if (TextUtils.isEmpty(url)) {
                        ToastAlone.show("图片为空");
                        return;
                    }
                    if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                        url = "file://" + url;
                    }
                    LogUtil.d(TAG, "查看图片" + url);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                } else {
                    //进入更新状态了
                    ((GlyCompleteInfoActivity3) getActivity()).selectePic();//照片控件上传照片
                }

                break;
            // Save delegates to the host's submit, and it is reachable only while the button is
            // wired by setListener or setUpdateStuats.
            case R.id.btn_save:
                ((GlyCompleteInfoActivity3) getActivity()).submit();
                break;

            default:
                break;

        }
    }

    //显示营业执照照片
    public void showPic(String yyzzPic) {
        if (!TextUtils.isEmpty(yyzzPic)) {
            imageLoader.displayImage("file://" + yyzzPic, iv_pic_yyzz, options);
        }
    }


}
