// Replacement for the nocropper library's CropperView (not served by the registry): shows a bitmap
// centred and scaled to fill the view, and crops the part of the bitmap that the view shows.
// There is no pan or zoom.
package com.fenchtose.nocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropperView extends ImageView {

    private Bitmap bitmap;

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * The visible rectangle of the bitmap as a new bitmap; before the view is laid out, the
     * centred square. Null when no bitmap is shown.
     */
    public BitmapResult getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int cropWidth;
        int cropHeight;
        if (getWidth() > 0 && getHeight() > 0) {
            // CENTER_CROP scales the bitmap so it covers the view; the view shows view/scale pixels.
            float scale = Math.max((float) getWidth() / bitmapWidth, (float) getHeight() / bitmapHeight);
            cropWidth = Math.min(bitmapWidth, Math.round(getWidth() / scale));
            cropHeight = Math.min(bitmapHeight, Math.round(getHeight() / scale));
        } else {
            cropWidth = cropHeight = Math.min(bitmapWidth, bitmapHeight);
        }
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        return new BitmapResult(Bitmap.createBitmap(bitmap, (bitmapWidth - cropWidth) / 2,
                (bitmapHeight - cropHeight) / 2, cropWidth, cropHeight));
    }
}
