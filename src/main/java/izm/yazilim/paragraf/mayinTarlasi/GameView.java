/*
 * Hosts the board on a SurfaceView. While the surface exists, a RenderThread repaints it
 * continuously, and touches are passed to GameManager. Drawing and touch handling lock the same
 * SurfaceHolder, so a move never lands halfway through a frame.
 */
package izm.yazilim.paragraf.mayinTarlasi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView{

    private GameManager game;
    private RenderThread renderThread;
    private SurfaceHolder holder;
    private long lastTouchTime;



    public Context context;


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Each frame starts from a white fill, then the HUD buttons, then the grid.
        canvas.drawColor(Color.WHITE);
        game.draw(canvas);
        game.minefield.draw(canvas);
    }

    public GameView(Context context, Point s){
        super(context);
        this.context = context;
        renderThread = new RenderThread(this);
         game = new GameManager(this,8,10,s,context);
        // reset must run before any draw or touch, because the Minefield has no cells until it
        // does.
        game.reset();
        holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                // A Thread can be started only once, so each new surface gets a new render thread.
                renderThread = new RenderThread(GameView.this);
                renderThread.setRunning(true);

                try {renderThread.start(); }catch (Exception e){}

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

                // Joins until the thread has ended, retrying on interrupt, so no draw runs after
                // the surface is gone.
                renderThread.setRunning(false);
                boolean retry = true;
                while (retry) {
                    try {
                        renderThread.join();
                        retry = false;
                    } catch (InterruptedException e) {
                    }
                }


            }
        });



    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A tap gives a down and an up event; if the down is handled at 0 ms, an up at 120 ms is
        // dropped by the 500 ms rule.
        if(System.currentTimeMillis() - lastTouchTime > 500) {

            lastTouchTime = System.currentTimeMillis();
            synchronized (getHolder()) {
                    game.handleTouch(event);

            }

        }
        return true;

    }
}
