// Part of the replacement for the photofilters library (not served by the registry): scales each
// channel's distance from mid-grey by contrast (1 keeps the image, above 1 is stronger).
package com.zomato.photofilters.imageprocessors.subfilters;

public class ContrastSubFilter extends PixelSubFilter {

    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    void filterPixel(float[] rgb, int x, int y, int width, int height) {
        for (int c = 0; c < 3; c++) {
            rgb[c] = (rgb[c] - 128) * contrast + 128;
        }
    }
}
