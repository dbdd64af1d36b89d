/*
 * Repaints the view in a loop until setRunning(false): it locks the canvas, draws under the holder
 * lock, then posts, with no pause between frames.
 */
package izm.yazilim.paragraf.mayinTarlasi;

import android.graphics.Canvas;

public class RenderThread extends Thread{


    /**
     * volatile, so a stop set from the UI thread ends the loop on its next check.
     */
    private volatile boolean running;

    private GameView view;

    public RenderThread(GameView view){
        this.view=view;
        this.running = false;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while(running){
                Canvas canvas=null;
                try{
                    canvas = view.getHolder().lockCanvas();
                    synchronized (view.getHolder()) {
                            // lockCanvas can return null when the surface is not ready; that pass
                            // then skips both drawing and unlocking.
                            if(canvas != null) {
                                view.draw(canvas);
                            }
                        }
                    }
                finally {
                    if(canvas != null) {
                        view.getHolder().unlockCanvasAndPost(canvas);
                    }
                }
        }
    }
}
