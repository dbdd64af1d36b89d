package izm.yazilim.paragraf.mayinTarlasi;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

/**
 * Minesweeper screen that Oyunlar opens. It only hosts a GameView sized to the display.
 */
public class MayinTarlasi extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        setContentView(new GameView(this, size));
    }
}
