/*
 * Pairs a keyed bitmap, null until set, with the filter for it.
 */
package app.imagecache;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class FilteredImage {
    public String key;
    public Bitmap bitmap = null;
    public Filter filter = new Filter();
}
