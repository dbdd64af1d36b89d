/*
 * Turns touches into game moves and draws the three HUD buttons above the board. GameView owns one
 * instance and calls reset before the first touch, so the Minefield has cells. It then routes each
 * accepted touch to handleTouch under the holder lock. A touch is first tested against the
 * buttons, which restart the activity or switch between flag and open mode. While the game is not
 * over, the same touch then acts on one cell. Opening a mine calls explode, opening the last safe
 * cell calls showWin, and both set gameOver and show the same dialog.
 */
package izm.yazilim.paragraf.mayinTarlasi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.Toast;

import app.dialogs.CorrectAnswerDialog;

import izm.yazilim.paragraf.R;

public class GameManager {

    public Minefield minefield;
    public  Button2[] buttons;
    private GameView view;
    private boolean gameOver;
    private int revealedCount;
    private boolean flagMode = false;
    int minesLeft = 10;
    private int size;
    private int mineCount;
    Context context;
    private Bitmap spriteSheet;
    public GameManager(GameView v, int size, int mineCount, Point screenSize, Context c){

       this.view = v;
       this.context = c;
       this.size = size;
       this.mineCount = mineCount;
       minefield = new Minefield(view,this.size,this.mineCount,screenSize);
        buttons = new Button2[3];
        spriteSheet = BitmapFactory.decodeResource(v.context.getResources(),R.drawable.hud_spritesheet_mdd);
        // Button frames are as wide as the whole HUD sheet, so this centers them; each further
        // button sits 10 px below the one above.
        int shiftX = (screenSize.x - spriteSheet.getWidth()) / 2;
        buttons[0] = new Button2(view,spriteSheet,shiftX,10);
        buttons[1] = new Button2(view,spriteSheet,shiftX,20 + buttons[0].getHeight());
        buttons[2] = new Button2(view,spriteSheet,shiftX,30 + (buttons[0].getHeight()*2));

    }

    public void draw(Canvas c){
            buttons[0].drawFrame(c,0,0);
            buttons[1].drawFrame(c,0,1);
            buttons[2].drawFrame(c,0,2);
    }

    public void showWin(){

       gameOver = true;
        CorrectAnswerDialog d = new CorrectAnswerDialog(view.context);
        d.show();
    }

    public void explode(){

        gameOver = true;

        for (int i = 0; i < size; i++){
            for(int j = 0; j < size;j++ ){
                minefield.revealMine(minefield.cells[i][j]);
            }
        }

        minesLeft = 0;
        Toast.makeText(view.context,"Boom !", Toast.LENGTH_LONG).show();
        CorrectAnswerDialog d = new CorrectAnswerDialog(view.context);
        d.show();

    }

    public void handleTouch(MotionEvent me){

        // The button checks do not return, so the same touch still goes on to the cell scan below.
        if(buttons[0].containsPoint(me.getX(),me.getY())){
            Intent intent = new Intent(context,MayinTarlasi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if(buttons[1].containsPoint(me.getX(),me.getY())){
          flagMode = true;
        }
        if(buttons[2].containsPoint(me.getX(),me.getY())){
            flagMode = false;
        }

        if(!gameOver){
        // Flagging leaves the cell closed, so a later normal tap on it still opens it.
        if(flagMode) {
            for(int j = 0; j < size; j++){
                for (int k = 0; k < size; k++){
                    if(!minefield.cells[j][k].containsPoint(me.getX(),me.getY())){
                        continue;
                    }
                    // Only a closed, unflagged cell takes a flag, so tapping it again in flag mode
                    // changes nothing and minesLeft drops once per cell.
                    if(!minefield.cells[j][k].flagged && !minefield.cells[j][k].revealed){
                        minefield.cells[j][k].flagged = true;
                        minesLeft--;
                    }
                    break;

                }
            }
        }
        else{

            for(int j = 0; j < size; j++){
                for (int k = 0; k < size; k++){
                    if(!minefield.cells[j][k].containsPoint(me.getX(),me.getY())){
                        continue;
                    }
                    // A result of 2 (cell already open) matches neither branch and has no effect.
                    int result = minefield.reveal(minefield.cells[j][k]);

                    if(result == 0) {
                        explode();
                    }
                    else if(result == 1){
                        revealedCount = minefield.getOpenedCount();
                        // With an 8x8 grid and 10 mines, the win comes when the 54th safe cell is
                        // opened.
                        if (revealedCount == size * size - mineCount)
                            showWin();
                    }
                    break;
                }



            }

        }
        }

    }

    /**
     * New mines are placed through Minefield.reset; minesLeft goes back to 10 whatever mineCount
     * is.
     */
    public void reset(){
        gameOver = false;
        revealedCount =0;
        minesLeft = 10;
        minefield.reset();
    }


}
