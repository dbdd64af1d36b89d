/*
 * Draws one frame cut from a sprite sheet at a pixel position and tests touches against that
 * frame's box.
 */
package izm.yazilim.paragraf.mayinTarlasi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Sprite {

    private int x;
    private int y;
    private Bitmap bitmap;
    private int width;
    private int height;

    public Sprite(GameView v, Bitmap b, int x, int y, int rows, int columns){

        bitmap = b;
        this.x = x;
        this.y = y;
        // The fifth argument divides the width and the sixth the height: Cell's (3, 4) on a
        // 300x400 sheet gives 100x100 frames.
        this.width = b.getWidth() / rows;
        this.height = b.getHeight() / columns;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }



    public boolean containsPoint(float x, float y){

        // Comparisons are strict, so a touch exactly on an edge is outside.
        return (this.x < x && this.y < y && this.x + width > x && this.y + height > y);


    }

    public void drawFrame(Canvas canvas, int xFrameOffset, int yFrameOffset){
        // Copies frame (col, row) at the same size; for 100x100 frames, (2, 1) reads from (200,
        // 100).
        Rect src = new Rect(xFrameOffset * width, yFrameOffset* height,xFrameOffset*width + width,yFrameOffset*height+height);
        Rect dest = new Rect(x,y,x + width,y + height);
        canvas.drawBitmap(bitmap,src,dest,null);

    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
