/*
 * Shows the signed-in user's account screen and lets the user replace their avatar. Each time the
 * fragment resumes, it fetches the user's info from the server by the stored user id, shows the
 * name, phone, area and avatar, and writes those values back to the preference helper. The
 * identity label comes from the stored permission code. To change the avatar, a dialog offers the
 * album (request code 1) or the camera (request code 2). A crop request (code 3) returns a 150x150
 * bitmap, which setPicToView saves as a JPEG at a fixed path and posts to the upload URL.
 */
package com.lorsanix.zs119.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.own.EnterActivity;
import com.lorsanix.zs119.activity.own.ModifyPswActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.bean.UserInfoBean;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.FileUtils;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.util.WghSpUtil;
import com.lorsanix.zs119.view.HeaderDialog;
import com.lorsanix.zs119.view.TitleLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:  我的账号的Fragment
 */

public class OwnCenterFragment extends ItotemBaseFragment{
    /**
     * Set in onCreateView; initView looks up every widget from it, so onCreateView must run before
     * initView.
     */
    private View rootView;
    private EditText phone_edit;
    private EditText secret_edit;
    private TextView tv_level;
    private TextView tv_nick;
    private TextView tv_phone;
    private TextView tv_name;
	private TextView guishudi_addr;
	private TextView tv_identity;
    private TextView tv_update_psw;
    private RelativeLayout rl_editor;
    private String str_phone_edit;
    private String str_secret_edit;
    private Button btn_xfryrz;
    private Button btn_fhdwrz;
    private static String TAG = "OwnCenterActivity";
    private TitleLayout title_layout;
    private ImageView imageView1;
    private HeaderDialog headerDialog;
    /**
     * Shared by both certification buttons, and each click replaces the previous intent.
     */
    private Intent pendingIntent;
    /**
     * Filled in initData and read in saveAndSetInfoFromNet to turn the server's area code into a
     * display name; a code missing from the map yields null.
     */
    private HashMap<String, String> cityMaps;
    /**
     * Created in initData but used by the getMsgInfo callbacks that onResume triggers, so initData
     * must have run before the first resume.
     */
    private ProgressDialogUtil dialogUtil;
    /**
     * Holds the data of the latest successful info response and is replaced on each one.
     */
    private UserInfoBean userbean;
    private String tempCameraPath;//相机保存路径
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.own_center, null, false);
        return rootView;
    }

    @Override
    protected void initView() {
        title_layout = (TitleLayout) rootView.findViewById(R.id.title_layout);
        btn_xfryrz = (Button) rootView.findViewById(R.id.btn_xfryrz);
        btn_fhdwrz = (Button) rootView.findViewById(R.id.btn_fhdwrz);

        phone_edit = (EditText) rootView.findViewById(R.id.phone_edit);
        secret_edit = (EditText) rootView.findViewById(R.id.secret_edit);
        tv_level = (TextView) rootView.findViewById(R.id.tv_level);
        tv_nick = (TextView) rootView.findViewById(R.id.tv_nick);
        tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		guishudi_addr = (TextView) rootView.findViewById(R.id.guishudi_addr);
        tv_identity = (TextView) rootView.findViewById(R.id.tv_identity);
        tv_update_psw = (TextView) rootView.findViewById(R.id.tv_update_psw);
        rl_editor = (RelativeLayout) rootView.findViewById(R.id.rl_editor);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        // Created here so that setListener can attach the dialog's button listeners; it relies on
        // mContext already being set.
        headerDialog = new HeaderDialog(mContext);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from ModifyPswActivity or EnterActivity refreshes
        // the shown info.
        getMsgInfo();
        super.onResume();
        // The permission code selects the label, e.g. "6" shows 普通员工; any code other than 4 to 7
        // leaves identity empty and clears the text.
        String permission = WghSpUtil.getInstance(getActivity()).getUserPermission();
        String identity = "";
        switch (permission){
            case "4"://企业消防安全责任人
                identity = "企业消防安全责任人";
                break;
            case "5"://企业消防安全管理人
                identity = "企业消防安全管理人";
                break;
            case "6"://普通员工
                identity = "普通员工";
                break;
            case "7"://授权员工
                identity = "授权员工";
                break;
            default:
                break;
        }
        tv_identity.setText(identity);

    }

    @Override
    protected void initData() {
        LogUtil.v("cxm","userId="+spUtil.getUserId());
        dialogUtil = new ProgressDialogUtil(getActivity());
        title_layout.setTitleName("我的账号");
        // Keys are the area codes the server returns, e.g. "110-110-0108" shows as 海淀.
        cityMaps= new HashMap<>();
        cityMaps.put("110-110-0108", "海淀");
        cityMaps.put("110-110-0105", "朝阳");
        cityMaps.put("110-110-0101", "东城");
        cityMaps.put("110-110-0102", "西城");
        cityMaps.put("110-110-0106", "丰台");
        cityMaps.put("110-110-0229", "延庆");
        cityMaps.put("110-110-0111", "房山");
        cityMaps.put("110-110-0112", "通州");
        cityMaps.put("110-110-0114", "昌平");
        cityMaps.put("110-110-0107", "石景山");
        cityMaps.put("110-110-0116", "怀柔");
        cityMaps.put("110-110-0113", "顺义");
        cityMaps.put("110-110-0228", "密云");
        cityMaps.put("110-110-0109", "门头沟");
        cityMaps.put("110-110-0117", "平谷");
        cityMaps.put("110-110-0115", "大兴");
        // Creates the directory where takePhoto and saveCompressPic put xiaoren.jpg; a false
        // result, as when it already exists, is ignored.
        new File(Constant.LEGALD_AILY_SD).mkdirs();//头像文件所在目录


        // Uses imgbg for an empty URI, for a failed load and while loading, and caches images on
        // disk.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .showImageForEmptyUri(R.drawable.imgbg)
                .showImageOnFail(R.drawable.imgbg)
                .showStubImage(R.drawable.imgbg)
                .build();
    }


    @Override
    protected void setListener() {
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check keeps repeated taps from showing the dialog again while it is already
                // open.
                if (!headerDialog.isShowing()) {
                    headerDialog.show();
                }
            }
        });

        headerDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
            }
        });

        headerDialog.setAlbumListener(new View.OnClickListener() { //相册选择
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                // ACTION_PICK on the external images URI lets a gallery app return a picked image.
                // It is started through the host activity, so that activity's onActivityResult
                // receives request code 1.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                getActivity().startActivityForResult(intent, 1);//1为打开相册的requestCode
            }
        });

        headerDialog.setTakephotoListener(new View.OnClickListener() { //拍照
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                takePhoto();
            }
        });


        title_layout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        title_layout.setRight1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tv_update_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ModifyPswActivity.class));
            }
        });

        btn_xfryrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons open EnterActivity with the same extras keys; Type "1" or "2" and
                // the Title tell it which certification form to show.
                pendingIntent = new Intent();
                pendingIntent.putExtra("Title", "消防工作人员认证");
                pendingIntent.putExtra("Type", "1");
                pendingIntent.setClass(getActivity(), EnterActivity.class);
                getActivity().startActivity(pendingIntent);
            }
        });
        btn_fhdwrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingIntent = new Intent();
                pendingIntent.putExtra("Title", "防火单位人员认证");
                pendingIntent.putExtra("Type", "2");
                pendingIntent.setClass(getActivity(), EnterActivity.class);
                getActivity().startActivity(pendingIntent);
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        try {
            // Names the same path the camera is told to write to below.
            File temp = new File(Constant.LEGALD_AILY_SD+"/xiaoren.jpg");
            temp.deleteOnExit();
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to xiaoren.jpg instead of
            // returning a thumbnail in the result.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constant.LEGALD_AILY_SD,"xiaoren.jpg")));
            getActivity().startActivityForResult(openCameraIntent, 2);//2为打开相机的requestCode
        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("无相机使用权限，若希望继续此功能请到设置中开启相机权限。").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // The crop intent asks for a 1:1 aspect and a 150x150 output. With return-data true, the
        // cropped bitmap comes back in the result extras under "data", which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        // Started through the host activity, so its onActivityResult gets request code 3 and can
        // tell the crop result apart from codes 1 and 2.
        getActivity().startActivityForResult(intent, 3);//3为裁剪的requestCode
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    public void setPicToView(Intent picdata) {
        // A result without extras does nothing; the avatar stays as it was.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // May be null when the bitmap is null or writing fails; the bitmap is still shown but
            // nothing is uploaded.
            File imageFile = saveCompressPic(photo);
            // The bitmap is shown at once, before and regardless of the upload's outcome.
            imageView1.setImageBitmap(photo);
            if (imageFile != null) {
                uploadHeader(imageFile);
            }
        }
    }

    private void uploadHeader(File file){
        LogUtil.e(TAG,"执行上传");
        // Uses its own dialog rather than dialogUtil, so an upload and an info fetch each dismiss
        // only their own dialog.
        final ProgressDialogUtil dialog = new ProgressDialogUtil(getActivity());
        Map<String,String> params = new HashMap<>();
        // The form sends the user id as uid and the file as the multipart part "avatar" named
        // xiaoren.jpg.
        params.put("uid", spUtil.getUserId());
        ((PostFormBuilder)OkHttpUtils.post().url(UrlUtil.uploadHeader())).params(params)
                .addFile("avatar", "xiaoren.jpg",file).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // onAfter dismisses this dialog; onError only logs and toasts.
                dialog.showProgressDialog();
                dialog.setDialogText("上传中...");
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "头像上传失败:" + e.getMessage());
                ToastAlone.show("头像上传失败");
            }

            @Override
            public void onResponse(String response) {
                // The server replies with JSON holding result and msg. Result "1" means success;
                // any other value shows the server's msg. Malformed JSON is only logged, and an
                // empty response shows nothing.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        String result = jObject.optString("result");
                        String msg = jObject.optString("msg");
                        if ("1".equals(result)) {
                            ToastAlone.show("头像上传成功");
                        } else {
                            ToastAlone.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismissProgressDialog();
            }
        });
    }

    /**
     * 将拍照或选择照片的原图保存并压缩，失败时返回null
     */
    private File saveCompressPic(Bitmap bitmap) {
        // A null bitmap skips all file work and returns null.
        if (bitmap != null){
            File file = new File(Constant.LEGALD_AILY_SD+"/xiaoren.jpg");
            // A failed createNewFile is only logged; the stream below then creates the file or
            // throws.
            if (!file.exists())
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Overwrites any earlier file at quality 80. If compress returns false, the method
                // falls through to null; the finally block closes the stream on every path.
                if(bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)){
                    out.flush();
                    out.close();
                    return file;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(out);
            }
        }
        return null;
    }

    /**
     * 获取账户信息
     */
    private void getMsgInfo() {
        Map<String,String> params = new HashMap<>();
        // The info request sends the stored user id as userId.
        params.put("userId",spUtil.getUserId());
        ((PostFormBuilder)OkHttpUtils.post().url(UrlUtil.getUserInformationUrl())).params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                ToastAlone.show(R.string.net_error);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseDataBean<UserInfoBean> result = null;
                    Type resultType = new TypeToken<BaseDataBean<UserInfoBean>>() {
                    }.getType();
                    try {
                        // Malformed JSON leaves result null, which the check below treats like a
                        // failure.
                        result = gson.fromJson(response, resultType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    if (result == null) {
                        Log.e("yz", "1");
                    }

                    // A null result or result "0" leaves the screen unchanged. Any other result
                    // value, including a missing one, counts as success, and its data is shown and
                    // saved.
                    if (result == null || "0".equals(result.getResult())) {
                    } else {
                        userbean = result.getData();
                        saveAndSetInfoFromNet();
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

    /**
     * 保存从网络获取到的数据，并且在界面显示数据
     */
    private void saveAndSetInfoFromNet() {
        // The username goes into tv_level, not tv_name, and is also saved as the user name.
        tv_level.setText(userbean.getUsername());
        spUtil.setUserName(userbean.getUsername());
        tv_phone.setText(userbean.getPhone());
        spUtil.setRegisterPhone(userbean.getPhone());
        // An empty area leaves both the stored attribution and the label as they were; an unknown
        // code sets the label to null, which shows as empty text.
        if(!TextUtils.isEmpty(userbean.getArea())){
            spUtil.setAttribution(userbean.getArea());
		    guishudi_addr.setText(cityMaps.get(userbean.getArea()));
        }
        // Loads the server avatar URL into imageView1 with the base class's imageLoader, replacing
        // any bitmap set there locally after a crop.
        imageLoader.displayImage(userbean.getAvator_url(), imageView1);
    }

}
