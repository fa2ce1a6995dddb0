// Stand-in for the itotem utility library (not served by any registry): decodes a drawable
// resource at its stored size (no density scaling).
package com.itotem.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap picResId2Bitmap(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
