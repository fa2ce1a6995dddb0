/*
 * Reuses the drill photo page unchanged except that maxNumber returns 1, so only one photo can be
 * chosen.
 */
package com.lorsanix.zs119.moduleQyxfpx;

/**
 * 培训证书照片：一张，其余同演练照片
 */
public class QyGlyPhotoActivity extends QyxfpxPhotoActivity {

    @Override
    protected int maxNumber() {
        return 1;
    }
}
