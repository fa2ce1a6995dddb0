// Stand-in for the WeChat open SDK (an outside sign-in/share service, not rebuilt): bitmap
// decoding helper, handed on to android.graphics.BitmapFactory.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.InputStream;

public class BackwardSupportUtil {

    public static class BitmapFactory {
        public static Bitmap decodeStream(InputStream stream) {
            return android.graphics.BitmapFactory.decodeStream(stream);
        }
    }
}
