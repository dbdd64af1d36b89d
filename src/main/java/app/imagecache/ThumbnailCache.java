/*
 * Collects filtered images in a static list through add, then scaleThumbnails resizes each bitmap
 * to a square of the thumbnail_size dimension, runs that image's own filter on the result and
 * appends the image to a second static list, which it returns. clear replaces both lists with new
 * empty ones. The bitmap is replaced in place, so each added image needs its bitmap set before
 * scaling. A second scale call without clear appends every image again and filters its already
 * filtered bitmap once more.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import com.zomato.photofilters.R;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailCache {

    private static List<FilteredImage> thumbnails = new ArrayList<>(10);
    private static List<FilteredImage> scaledThumbnails = new ArrayList<>(10);

    public static void add(FilteredImage filteredImage) {
        thumbnails.add(filteredImage);
    }

    public static void clear() {
        thumbnails = new ArrayList<>();
        scaledThumbnails = new ArrayList<>();
    }

    public static List<FilteredImage> scaleThumbnails(Context context) {
        for (FilteredImage thumbnail : thumbnails) {
            float size = context.getResources().getDimension(R.dimen.thumbnail_size);
            thumbnail.bitmap = Bitmap.createScaledBitmap(thumbnail.bitmap, (int) size, (int) size, false);
            thumbnail.bitmap = thumbnail.filter.processFilter(thumbnail.bitmap);
            scaledThumbnails.add(thumbnail);
        }

        return scaledThumbnails;
    }
}
