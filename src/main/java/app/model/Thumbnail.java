/*
 * Mutable holder pairing a Bitmap with an int index. The Bitmap reference is stored and returned
 * as given.
 */
package app.model;

import android.graphics.Bitmap;

public class Thumbnail {

    private Bitmap bitmap;
    private int index;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
