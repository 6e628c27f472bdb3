package com.selmetix.cloudmethodthrough.uitls;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转 Base64, for the upload api's base64String.
 */
public class Base64BitmapUtil {

    /**
     * Compresses the bitmap as JPEG and returns it Base64-encoded on one line; null for no bitmap.
     */
    public static String imageToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
