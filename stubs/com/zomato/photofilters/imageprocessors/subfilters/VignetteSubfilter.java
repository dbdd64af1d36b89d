// Part of the replacement for the photofilters library (not served by the registry): darkens the
// image towards its corners; alpha (0..255) is how dark the corners become.
package com.zomato.photofilters.imageprocessors.subfilters;

public class VignetteSubfilter extends PixelSubFilter {

    private final int alpha;

    public VignetteSubfilter(int alpha) {
        this.alpha = alpha;
    }

    @Override
    void filterPixel(float[] rgb, int x, int y, int width, int height) {
        float dx = (x + 0.5f) / width * 2 - 1;
        float dy = (y + 0.5f) / height * 2 - 1;
        // 0 at the centre, 1 in the corners
        float distance = (dx * dx + dy * dy) / 2;
        float keep = 1 - alpha / 255f * distance;
        for (int c = 0; c < 3; c++) {
            rgb[c] *= keep;
        }
    }
}
