// Part of the replacement for the photofilters library (not served by the registry): tints the
// image by adding depth times each colour factor (0..1) to the matching channel.
package com.zomato.photofilters.imageprocessors.subfilters;

public class ColorOverlaySubFilter extends PixelSubFilter {

    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    void filterPixel(float[] rgb, int x, int y, int width, int height) {
        rgb[0] += depth * red;
        rgb[1] += depth * green;
        rgb[2] += depth * blue;
    }
}
