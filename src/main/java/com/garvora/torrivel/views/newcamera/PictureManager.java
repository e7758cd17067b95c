/*
 * Static slot passing the latest photo to the PicTransportBean subscriber.
 */
package com.garvora.torrivel.views.newcamera;

import android.graphics.Bitmap;

public class PictureManager {
    public static Bitmap PictureBitmap;
}
