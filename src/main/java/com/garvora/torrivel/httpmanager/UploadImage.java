/*
 * Shrinks a bitmap so its longer side is at most 1024 pixels and encodes it as quality-90 JPEG
 * bytes.
 */
package com.garvora.torrivel.httpmanager;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class UploadImage {
    private static final int MAX_SIDE = 1024;

    public static byte[] getScaledPic(Bitmap bitmap) {
        // Never enlarges. For example, 4000x3000 gives a scale of 0.256 and 1024x768, while
        // 640x480 gives a scale of 1 and stays as is.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
