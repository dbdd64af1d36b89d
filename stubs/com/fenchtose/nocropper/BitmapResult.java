// Replacement for the nocropper library's BitmapResult (not served by the registry): the bitmap
// that CropperView.getCroppedBitmap() cut out.
package com.fenchtose.nocropper;

import android.graphics.Bitmap;

public class BitmapResult {

    private final Bitmap bitmap;

    public BitmapResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
