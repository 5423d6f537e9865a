/*
 * Plain stand-in for the Umeng share image (com.umeng.socialize.media.UMImage).
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * Keeps neither argument, unlike Umeng.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }
}
