/*
 * Holds one square's state and neighbor links; Minefield fills the links once, and the stored mine
 * count is what the grid draws as its number.
 */
package izm.yazilim.paragraf.mayinTarlasi;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Cell  extends Sprite {

    public boolean mine;
    public boolean revealed;
    public boolean flagged;



    private int adjacentMines;
    private ArrayList<Cell> neighbors;


    public Cell(GameView view, Bitmap bitmap , int x, int y, boolean mine){

        super(view,bitmap,x,y,3,4);
        this.mine = mine;
        this.revealed = false;
        this.flagged = false;
        adjacentMines = 0;
        neighbors = new ArrayList<>();

    }

    /**
     * Adds without checking for duplicates; Minefield links a cell to itself, so a mine cell also
     * counts itself.
     */
    public void addNeighbor(Cell neighbor){

        neighbors.add(neighbor);

        if(neighbor.mine)
            adjacentMines++;

    }


    public int getAdjacentMines() {
        return adjacentMines;
    }

    public ArrayList<Cell> getNeighbors() {
        return neighbors;
    }

    public void reveal(){
        this.revealed = true;
    }
}
