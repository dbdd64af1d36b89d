// Replacement for the photofilters library's SubFilter (not served by the registry): one step of
// a Filter, applied to a mutable bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /** Changes the pixels of the given mutable bitmap and returns it. */
    Bitmap process(Bitmap inputImage);
}
