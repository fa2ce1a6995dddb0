package com.lorsanix.zs119.xfpg;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleQyxfpx.QyxfpxPhotoActivity;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The drill forms' helpers: the date picker, photos from the photo screen, the compressing task run in place. */
public abstract class DrillBase extends XfpgBase {

    @Before
    public void compressInPlace() {
        // the forms compress the photos in an AsyncTask; run it on the calling thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // photos a failed test may have left behind
        for (String dir : new String[]{Constant.WGH_QYXFPX_PIC_DIR, Constant.WGH_QYXFPX_PIC_TEMPDIR, Constant.WGH_XFPX_UPLOAD_DIR,
                Constant.WGH_QYXFPX_PXZS_PIC_DIR, Constant.WGH_XFPX_PXZS_UPLOAD_DIR}) {
            FileUtils.delAllFile(dir);
        }
    }

    @After
    public void compressInBackground() {
        ShadowPausedAsyncTask.reset();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks the day in the form's date dialog (opened from et_time). */
    protected static void pickDate(Activity form, int year, int month, int day) {
        click(form.findViewById(R.id.et_time));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the grid's add cell and answers the photo screen with that many new photo files. */
    protected static void addPhotos(Activity form, int count) throws IOException {
        GridView grid = form.findViewById(R.id.pic_grid);
        int add = grid.getAdapter().getCount() - 1;
        click(grid.getAdapter().getView(add, null, grid).findViewById(R.id.qyxfpx_img));
        Intent photoScreen = started(form, QyxfpxPhotoActivity.class);
        File dir = Files.createTempDirectory("camera").toFile();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File photo = new File(dir, "IMG_" + i + ".jpg");
            try (InputStream png = DrillBase.class.getResourceAsStream("/server/seed.png")) {
                Files.copy(png, photo.toPath());
            }
            paths.add(photo.getAbsolutePath());
        }
        shadowOf(form).receiveResult(photoScreen, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_paths", paths));
        awaitNet();
    }
}
