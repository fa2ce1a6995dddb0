/*
 * Static helpers for files on device storage: clearing a folder tree, listing and counting the
 * files in one folder, copying files into a folder, checking whether the SD card is mounted,
 * closing streams without throwing, and encoding a Bitmap as PNG bytes.
 */
package com.lorsanix.zs119.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.itotem.android.utils.ToastAlone;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 删除目录下的全部文件（保留目录本身）
     */
    public static void delAllFile(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a folder or cannot be read, so nothing is done
        // in that case.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first, because File.delete does not remove a folder that
                // still has entries.
                delAllFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * 目录下文件的路径
     */
    public static ArrayList<String> getFileList(File dir) {
        ArrayList<String> list = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files in this folder are listed; subfolders and their contents are
                // skipped.
                if (file.isFile()) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /**
     * 目录下文件的个数
     */
    public static int getlist(File dir) {
        // Builds the full path list just to count it.
        return getFileList(dir).size();
    }

    /**
     * 把文件复制到目标目录，同名文件覆盖；已在目标目录中的文件不动
     */
    public static boolean copyFiletoFile(ArrayList<String> paths, String destDir, int requestCode) {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        boolean ok = true;
        for (String path : paths) {
            File src = new File(path);
            File dest = new File(dir, src.getName());
            // A file already at its target path is skipped; opening the output would truncate it
            // before it could be read.
            if (src.getAbsoluteFile().equals(dest.getAbsoluteFile())) {
                continue;
            }
            // The target name is the source's name, so an existing file with that name is
            // overwritten.
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                // One failed copy does not stop the loop; the result is false if any file failed.
                ok = false;
            }
        }
        return ok;
    }

    /**
     * 是否有SD卡，没有时提示
     */
    public static boolean checkSDCard(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        ToastAlone.show("未检测到SD卡");
        return false;
    }

    /**
     * 关闭流（可为null），关闭失败只打印
     */
    public static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress, since the pixels are needed to encode.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
