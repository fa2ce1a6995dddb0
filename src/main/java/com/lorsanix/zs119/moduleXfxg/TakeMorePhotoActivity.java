/*
 * Adapts ChoosePhotoActivity through overrides. initData presets the limit and folder and sets the
 * title, onPhotoClick opens ReviewPhotoActivity with every current path, and a result from that
 * screen replaces the kept photos.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.content.Intent;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleQygl.ChoosePhotoActivity;
import com.lorsanix.zs119.util.Constant;

/**
 * 月巡更拍照：最多3张，存入月巡更照片目录（提交成功后删除），以listPath返回全部照片路径。
 * 传入的type是月项消防设施类型，用于标题。点击照片进入ReviewPhotoActivity查看，可删除。
 */
public class TakeMorePhotoActivity extends ChoosePhotoActivity {

    private static final int REQUEST_REVIEW = 3;

    @Override
    protected void initData() {
        // The extras are written onto this activity's own intent before super.initData() runs, so
        // any read of them in the base class sees 3 and the month folder.
        getIntent().putExtra("max_number", 3).putExtra("temp_dir", Constant.WGH_PIC_MONTH);
        super.initData();
        String type = getIntent().getStringExtra("type");
        String[] names = getResources().getStringArray(R.array.qyxx_xfsj_types_month);
        // The loop does not stop at a match; if type matches no entry, the title is left as the
        // base class set it.
        for (int i = 0; i < Constant.XFSJ_TEPY_MONTH.length; i++) {
            if (String.valueOf(Constant.XFSJ_TEPY_MONTH[i]).equals(type)) {
                titleLayout.setTitleName(names[i] + "巡更拍照");
            }
        }
    }

    @Override
    protected void onPhotoClick(int position) {
        Intent intent = new Intent(mContext, ReviewPhotoActivity.class);
        intent.putStringArrayListExtra("listPath", allPaths());
        intent.putExtra("select_index", position);
        startActivityForResult(intent, REQUEST_REVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REVIEW) {
            if (resultCode == RESULT_OK && data != null) {
                keepPhotos(data.getStringArrayListExtra("listPath"));
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Intent resultData() {
        return new Intent().putStringArrayListExtra("listPath", allPaths());
    }
}
