/*
 * HUD button sprite: one frame across, three frames down its sheet.
 */
package izm.yazilim.paragraf.mayinTarlasi;

import android.graphics.Bitmap;

public class Button2 extends Sprite {
    public Button2(GameView v, Bitmap b, int x, int y) {
        super(v, b, x, y, 1, 3);
    }
}
