// Stand-in for the itotem utility library (not served by any registry): writes a bitmap to a file
// (PNG for a ".png" name, else JPEG), creating the directory first.
package com.itotem.android.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static void writeBitmap(String dir, String name, Bitmap bitmap) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.e("FileUtil", "writeBitmap " + file + ": " + e);
        }
    }
}
