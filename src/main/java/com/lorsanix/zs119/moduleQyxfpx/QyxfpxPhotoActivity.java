/*
 * Configures ChoosePhotoActivity through its own Intent: max_number comes from maxNumber() and
 * temp_dir from the drill directory. done closes without setting a result when nothing has been
 * chosen. resultData swaps the two lists for a single pic_paths list, album picks first.
 */
package com.lorsanix.zs119.moduleQyxfpx;

import android.content.Intent;

import com.lorsanix.zs119.moduleQygl.ChoosePhotoActivity;
import com.lorsanix.zs119.util.Constant;

/**
 * 演练照片：最多9张，存入演练照片临时目录，以pic_paths返回全部照片路径；一张也没选时不返回结果
 */
public class QyxfpxPhotoActivity extends ChoosePhotoActivity {

    @Override
    protected void initData() {
        // Written before super.initData so the parent reads these values, replacing any the caller
        // supplied; subclasses change the limit through maxNumber().
        getIntent().putExtra("max_number", maxNumber()).putExtra("temp_dir", Constant.WGH_QYXFPX_PIC_TEMPDIR);
        super.initData();
    }

    protected int maxNumber() {
        return 9;
    }

    /**
     * 一张也没选时同返回键：演练页面只在有照片时处理结果
     */
    @Override
    protected void done() {
        if (allPaths().isEmpty()) {
            finish();
        } else {
            super.done();
        }
    }

    @Override
    protected Intent resultData() {
        return new Intent().putStringArrayListExtra("pic_paths", allPaths());
    }
}
