// Part of the replacement for the photofilters library (not served by the registry): moves each
// pixel away from (level above 1) or towards (below 1, 0 = grey) its luminance.
package com.zomato.photofilters.imageprocessors.subfilters;

public class SaturationSubfilter extends PixelSubFilter {

    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    void filterPixel(float[] rgb, int x, int y, int width, int height) {
        float luminance = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int c = 0; c < 3; c++) {
            rgb[c] = luminance + (rgb[c] - luminance) * level;
        }
    }
}
