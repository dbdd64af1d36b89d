/*
 * Owns the square grid of cells and the rules for mines, neighbor counts, opening and drawing. The
 * constructor only allocates the array. reset builds the cells with grid indices in x and y,
 * places mines, links neighbors while those indices remain, and only then turns x and y into
 * pixels, so these steps must keep that order. reveal opens cells and flood-fills through cells
 * with no mine nearby. It also keeps the opened count that GameManager uses for the win check.
 */
package izm.yazilim.paragraf.mayinTarlasi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import izm.yazilim.paragraf.R;

import java.util.ArrayList;
import java.util.Random;

public class Minefield {

    public Cell[][] cells;
    private  int openedCount;
    private int mineCount;
    private Point screenSize;

    public Minefield(GameView owner, int size, int mineCount, Point screenSize) {
        cells = new Cell[size][size];
        view = owner;
        spriteSheet = BitmapFactory.decodeResource(owner.context.getResources(),R.drawable.cell_spritesheet_md);
        this.mineCount = mineCount;
        this.screenSize = screenSize;
    }

    // Links every cell to all cells in its 3x3 block (itself included); runs while x/y still hold grid indices
    public void countNeighbors() {

        for (int i = 0; i < cells.length;i++) {
            for (int j = 0; j < cells.length;j++) {

                for (int k = cells[i][j].getX() - 1; k <= cells[i][j].getX() + 1; k++) {
                    for (int l = cells[i][j].getY() - 1; l <= cells[i][j].getY() + 1; l++){

                        // Both axes are bounded by cells.length, so the grid must be square.
                        if (k < 0 || k >= cells.length)
                            continue;
                        if (l < 0 || l >= cells.length)
                            continue;
                        else
                            cells[i][j].addNeighbor(cells[k][l]);

                    }

                }
            }

        }

    }

    public void draw(Canvas c){

        for (int i = 0; i < cells.length;i++) {
            for (int j = 0; j < cells.length; j++) {

                // A flag outranks the revealed state, and a closed cell shows frame (0,0).
                if (cells[i][j].revealed || cells[i][j].flagged) {
                    if(cells[i][j].flagged){
                        cells[i][j].drawFrame(c,2,3);
                    }
                    else{
                    if(cells[i][j].mine){
                        cells[i][j].drawFrame(c,1,0);
                    }
                    else {
                        // Frames are read across a 3-wide sheet and count n sits at index n+2, so
                        // a count of 3 gives index 5, which is column 2, row 1.
                        switch (cells[i][j].getAdjacentMines()) {
                            case 0:
                                cells[i][j].drawFrame(c,2,0);
                                break;
                            case 1:
                                cells[i][j].drawFrame(c,0,1);
                                break;
                            case 2:
                                cells[i][j].drawFrame(c,1,1);
                                break;
                            case 3:
                                cells[i][j].drawFrame(c,2,1);
                                break;
                            case 4:
                                cells[i][j].drawFrame(c,0,2);
                                break;
                            case 5:
                                cells[i][j].drawFrame(c,1,2);
                                break;
                            case 6:
                                cells[i][j].drawFrame(c,2,2);
                                break;
                            case 7:
                                cells[i][j].drawFrame(c,0,3);
                                break;
                            case 8:
                                cells[i][j].drawFrame(c,1,3);
                                break;
                            default:

                                cells[i][j].drawFrame(c,0,0);
                        }
                    }
                }
                }
                else{
                    cells[i][j].drawFrame(c,0,0);
                }
            }

        }

    }

    public int getOpenedCount() {
        return openedCount;
    }

    public void reset(){
        for (int i = 0; i < cells.length;i++) {
            for (int j = 0; j < cells.length; j++) {
                // Each reset makes new Cell objects, so old flags, counts and neighbor lists are
                // dropped.
                cells[i][j] = new Cell(view,spriteSheet,i,j,false);
            }
        }

        placeMines(mineCount);
        countNeighbors();
        positionCells();
        openedCount = 0;
    }

    // Returns 0 when a mine was hit, 1 when a safe cell was opened, 2 when the cell was already open
    public int reveal(Cell cell){
       if(!cell.revealed){
               // Opening clears a flag, so a flagged cell tapped in open mode is drawn by its
               // content.
               cell.flagged = false;
               cell.reveal();
           if(!cell.mine){
               // Counts only safe cells opened here, a flagged one too. Cells revealed by revealMine
               // are not counted.
               openedCount++;
                // Flood fill: each closed neighbor of a zero cell is opened in turn, and cells
                // with a count stop the spread; a cell opens once, so the recursion depth is
                // bounded by the cell count.
                if(cell.getAdjacentMines() == 0){
                    ArrayList<Cell> neighbors = cell.getNeighbors();
                    for(int i = 0; i < neighbors.size();i++){
                        if(!neighbors.get(i).revealed){
                                reveal(neighbors.get(i));
                        }
                    }
                }
               // The caller gets 1 even when the fill opened many cells; openedCount carries the
               // real total.
               return 1;
           }
            else{
               return 0;
           }
       }
       else {
           return 2;
       }
    }
    public void positionCells(){

        int spriteSize = cells[0][0].getWidth();
        // Centers eight columns: with a 1080 px screen and 100 px cells, shiftX is (1080 - 800) /
        // 2 = 140, so cells[2][5] goes to x 340, y 500 + shiftY.
        int shiftX = (screenSize.x - (spriteSize * 8))/ 2;
        // Rows start 30 px below a height equal to the full cell sprite sheet.
        int shiftY = spriteSheet.getHeight() + 30;
        for (int i = 0; i < cells.length;i++){

            for(int j = 0; j < cells.length;j++){
                cells[i][j].setX((i * spriteSize)+ shiftX);
                cells[i][j].setY((j * spriteSize) + shiftY);

            }

        }


    }

    /**
     * A flagged mine stays drawn as a flag, since draw checks flagged first.
     */
    public void revealMine(Cell cell){
        if(cell.mine){
            cell.reveal();
        }
    }

    private GameView view;
    private Bitmap spriteSheet;

    public void placeMines(int mineCount) {

        Random rnd = new Random();

        for(int i = 0; i <mineCount;i++){

            int x;
            int y;

            do {
                // Random indices run 0 to 7, so the grid must be at least 8x8; a mined cell is
                // redrawn, so each pass adds one new mine and mineCount must be at most 64.
                x = rnd.nextInt(8);
                y = rnd.nextInt(8);
            } while (cells[x][y].mine);
            cells[x][y].mine = true;

        }

    }

}
