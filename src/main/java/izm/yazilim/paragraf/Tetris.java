/*
 * Runs a falling-block puzzle game in an Android activity. The board is a 26×16 grid of Cell
 * objects: a three-cell white border surrounds a 20×10 play area, and the current Tetromino's 4×4
 * box is stamped into that grid. A Handler tick moves the piece down one row at a time. Moves and
 * rotations lift the piece out of the grid, stamp it at the new spot by adding filled counts, and
 * roll back from a copy when any cell goes above one. When the piece cannot fall, its squares are
 * locked with state 2, full rows are cleared and scored, and a new piece is spawned; a failed
 * spawn stops the game and leads to gameOver. All state lives in activity fields shared by the
 * tick, the button handler and the lifecycle callbacks, all on the main thread; initViews must run
 * before initGame, and createPieceTypes before startGame.
 */
package izm.yazilim.paragraf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialogs.CorrectAnswerDialog;

import java.lang.reflect.Array;
import java.util.Random;

public class Tetris extends Activity implements View.OnClickListener
{
    /**
     * One grid or piece square. Border walls, locked blocks and the moving piece all use this type
     * and differ only in filled and state.
     */
    public class Cell
    {
        /**
         * 1 when the square is occupied. During a move test a piece square is added onto it, so a
         * value of 2 marks a collision rather than a stored state.
         */
        private int filled;
        /**
         * Colour used by drawBoard; refreshGrid resets it to black when the cell is empty.
         */
        private int color;
        // Not: State = 0 engel yok boş, State = 1 engel yok, hareket , State = 2
        // engel var
        private int state;

        public int getState()
        {
            return state;
        }

        public int getColor()
        {
            return color;
        }

        public int getFilled()
        {
            return filled;
        }

        public void setState(int state)
        {
            this.state = state;
        }

        public void setColor(int color)
        {
            this.color = color;
        }

        public void setFilled(int filled)
        {
            this.filled = filled;
        }

        public Cell()
        {
            this.filled = 0;
            this.color = Color.BLACK;
            this.state = 0;
        }

        public Cell(int filled, int color)
        {
            this.filled = filled;
            this.color = color;
            this.state = 0;
        }

        public Cell(int filled, int color, int state)
        {
            this.filled = filled;
            this.color = color;
            this.state = state;
        }
    }

    // Bir block 5x5 Cell den oluşur.
    public class Tetromino
    {
        /**
         * Rotation, placement and locking only use indices 1 to 4, so row 0 and column 0 stay
         * empty Cells. Box cell (i, j) sits at grid cell (row + i - 1, col + j - 1).
         */
        public Cell[][] cells = new Cell[5][5];
        // Bazı şekiller dönemezler.
        public boolean rotatable;
        // Oyun alanı üzerindeki konumları
        public int row;
        public int col;

        /**
         * Each 1 in form becomes a Cell with the given colour and state, and every other entry
         * gets a fresh empty black Cell. Only the int values are read, so the caller may clear and
         * reuse form afterwards.
         */
        Tetromino(int[][] form, int color, int state)
        {
            for (int i = 0; i < 5; i++)
                for (int j = 0; j < 5; j++)
                    if (form[i][j] == 1)
                        cells[i][j] = new Cell(form[i][j], color, state);
                    else
                        cells[i][j] = new Cell();
            rotatable = true;
        }

        Tetromino(int[][] form, int color, int state, boolean rotatable)
        {
            for (int i = 0; i < 5; i++)
                for (int j = 0; j < 5; j++)
                    if (form[i][j] == 1)
                        cells[i][j] = new Cell(form[i][j], color, state);
                    else
                        cells[i][j] = new Cell();
            this.rotatable = rotatable;
        }

        /**
         * Turns the 4×4 box a quarter turn counterclockwise: box (r, c) moves to (5 - c, r). For
         * example, the top-right corner (1, 4) goes to (1, 1). Pieces built with rotatable false
         * are left as they are.
         */
        void rotateCounterClockwise()
        {
            if (!rotatable)
                return;
            Cell[][] temp = (Cell[][]) Array.newInstance(Cell.class, 5, 5);
            for (int j = 1; j <= 4; j++)
                for (int i = 1; i <= 4; i++)
                    temp[4 - i + 1][j] = cells[j][i];
            // Cell objects are moved rather than copied, so the piece keeps the same instances
            // that the grid may already reference.
            for (int i = 1; i < 5; i++)
                for (int j = 1; j < 5; j++)
                    cells[i][j] = temp[i][j];
        }

        /**
         * Quarter turn clockwise: box (r, c) moves to (c, 5 - r), so (1, 1) goes to (1, 4). This
         * is the exact inverse of rotateCounterClockwise, which tryRotate relies on to roll back.
         */
        void rotateClockwise()
        {
            if (!rotatable)
                return;
            Cell[][] temp = (Cell[][]) Array.newInstance(Cell.class, 5, 5);
            for (int j = 1; j <= 4; j++)
                for (int i = 1; i <= 4; i++)
                    temp[i][4 - j + 1] = cells[j][i];
            for (int i = 1; i < 5; i++)
                for (int j = 1; j < 5; j++)
                    cells[i][j] = temp[i][j];
        }

    }

    Button leftButton, rightButton, rotateButton, downButton;
    TextView scoreText;
    // Sabit değerler
    int rows = 26;
    /**
     * With three border rows and columns on each side, the play area is rows 3 to 22 and columns 3
     * to 12. drawBoard, clearFullLines, refreshGrid and spawnPiece derive their ranges and
     * positions from rows and cols.
     */
    int cols = 16;
    /**
     * Raised only by clearFullLines.
     */
    int score;
    /**
     * False before startGame and after a failed spawn. While it is false the tick stops posting
     * itself, and drawBoard calls gameOver.
     */
    boolean running;
    /**
     * Set by onStop and cleared by onRestart. The tick keeps firing but skips movement, and the
     * move and fast-drop buttons are ignored.
     */
    boolean paused;
    /**
     * Selects the 50 ms delay instead of 500 ms. It is set only through scheduleTick and switched
     * back once the piece lands.
     */
    boolean fastDrop;
    /**
     * False while a landed piece is being locked and replaced, and after a spawn fails, so button
     * presses do nothing then.
     */
    boolean canMove;
    /**
     * Built with the activity on the main thread, so ticks run on the same thread as clicks and
     * lifecycle callbacks and never interleave with them.
     */
    final Handler handler = new Handler();
    /**
     * One game-loop step: move the piece down one row, or lock it, clear lines and spawn the next
     * piece. Each run posts itself again, except when the game ends or when scheduleTick has
     * already posted it.
     */
    private Runnable tickTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (!running)
                return;
            // While paused the board is only redrawn; the loop keeps polling at the current speed
            // until onRestart clears the flag.
            if (paused)
            {
                drawBoard();
                handler.postDelayed(this, fastDrop ? fastDelay : normalDelay);
                return;
            }
            // Direction 2 in rowOffsets/colOffsets is one row down.
            if (tryMove(2, currentPiece))
            {
                drawBoard();
            }
            else
            {
                // The piece could not fall, so walk its box over the grid and lock each filled
                // square.
                int row = currentPiece.row;
                // Blockların durduğu yerde, oyun alanında sabit durumlara
                // çekilmesi...
                for (int i = 1; i <= 4; i++, row++)
                {
                    int col = currentPiece.col;
                    for (int j = 1; j <= 4; j++, col++)
                        if (currentPiece.cells[i][j].getFilled() == 1)
                        {
                            // Both the grid cell and the piece's own Cell are set. refreshGrid can
                            // place the piece's Cell object in the grid, and the same piece object
                            // is handed out again by later spawns.
                            grid[row][col].setState(2);
                            currentPiece.cells[i][j].setState(2);
                        }
                }
                // Blocks button input until a new piece exists.
                canMove = false;
                // Yan yana olursa puan kazandırmak içindir, daha fazla satır
                // için,daha fazla puan.
                clearFullLines();
                // False means none of the spawn offsets fits, which ends the game.
                canMove = spawnPiece();
                if (!canMove)
                {
                    // No further post is made, so the loop stops; the drawBoard call sees running
                    // false and calls gameOver.
                    running = false;
                    drawBoard();
                    return;
                }
                else
                    drawBoard();
                // Hızlı düşmeyi durduruyor.
                if (fastDrop)
                {
                    // scheduleTick removes this pending runnable, restores the normal delay and
                    // posts once. Returning here avoids queueing a second tick.
                    scheduleTick(false);
                    return;
                }
            }
            // Keeps the loop alive at whatever speed is in effect.
            handler.postDelayed(this, fastDrop ? fastDelay : normalDelay);
        }
    };

    /**
     * Shape templates filled by createPieceTypes. spawnPiece hands out the template object itself,
     * so the rotation a shape had last time is the starting point for its next random turns.
     */
    final Tetromino pieceTypes[] = new Tetromino[11];

    /**
     * 400×800 off-screen image that drawBoard paints and then installs as the layout background.
     */
    Bitmap bitmap;
    LinearLayout layout;
    Canvas canvas;
    // Tüm çizimler için
    Paint paint;

    /**
     * Only a game in progress is paused; the tick continues but stops moving the piece.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        if (running)
        {
            paused = true;
            drawBoard();
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Coming back to the screen ends the pause that onStop set.
        paused = false;
    }

    /**
     * Removes any pending tick so the runnable does not fire after the activity is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        handler.removeCallbacks(tickTask);
    }

    /**
     * Tick delays in milliseconds for normal and fast drop.
     */
    int normalDelay = 500;
    int fastDelay = 50;

    /**
     * Direction index into both arrays: 0 up, 1 right, 2 down, 3 left. tryMove adds the pair to
     * the piece's row and col.
     */
    final int[] rowOffsets =
            { -1, 0, 1, 0 };
    final int[] colOffsets =
            { 0, 1, 0, -1 };
    // Oyun alanı.
    Cell[][] grid;
    /**
     * One of the pieceTypes entries; its row and col place its box on the grid.
     */
    Tetromino currentPiece;

    /**
     * Deep copy of the whole array, border included, into a preallocated rows×cols array. The new
     * Cells keep the backup free of Cell objects shared with the piece.
     */
    private void copyGrid(Cell[][] source, Cell[][] dest)
    {
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < cols; j++)
            {
                dest[i][j] = new Cell(source[i][j].getFilled(),
                        source[i][j].getColor(), source[i][j].getState());
            }
    }

    Random random = new Random();

    /**
     * Removes the pending tick before posting, so only one is queued, and records the speed that
     * later reposts reuse.
     */
    void scheduleTick(boolean fast)
    {
        handler.removeCallbacks(tickTask);
        fastDrop = fast;
        if (fast)
            handler.postDelayed(tickTask, fastDelay);
        else
            handler.postDelayed(tickTask, normalDelay);
    }

    /**
     * Picks one of the first seven shapes and turns it clockwise 0 to 3 times. It then places the
     * box at the first of four vertical offsets where nothing overlaps. Returns false, with the
     * filled counts restored, when all four offsets collide.
     */
    private boolean spawnPiece()
    {
        // İlk yedi şekilden rastgele biri seçilir.
        int particicon_rand = random.nextInt(7);
        // The template object itself becomes the current piece.
        currentPiece = pieceTypes[particicon_rand];
        // Hareket, dönmek için.
        int rand = random.nextInt(4);
        for (int i = 1; i <= rand; i++)
            currentPiece.rotateClockwise();
        // Hard code konumu 0, yani tam tetrisin üst kısmına merkezi konum.
        currentPiece.row = 0;
        // (16 - 6) / 2 + 1 = 6, so box columns 1 to 4 land on grid columns 6 to 9, inside play
        // columns 3 to 12.
        currentPiece.col = (cols - 6) / 2 + 1;
        // Offset i puts box row 1 on grid row i. Rows 0 to 2 are border, so a piece with a square
        // in box row 1 only fits at i = 3. For example, the vertical four-square piece ends up on
        // rows 3 to 6 if they are empty.
        for (int i = 0; i <= 3; i++)
        {
            boolean ok = true;
            int row = currentPiece.row + i;

            // Adds the whole box onto the grid, where any sum above 1 means a square hit the
            // border or a locked block. All sixteen cells are added even after a clash, so the
            // undo below can subtract them symmetrically.
            for (int j = 1; j <= 4; j++, row++)
            {
                int col = currentPiece.col;
                for (int k = 1; k <= 4; k++, col++)
                {
                    grid[row][col]
                            .setFilled(grid[row][col].getFilled()
                                    + currentPiece.cells[j][k].getFilled());
                    if (grid[row][col].getFilled() > 1)
                        ok = false;
                }
            }
            // Çakışma yoksa blok bu konuma yerleştirilir.
            if (ok)
            {
                // The added filled counts stay as the placement; only colour and state still need
                // copying.
                row = currentPiece.row + i;
                for (int j = 1; j <= 4; j++, row++)
                {
                    int col = currentPiece.col;
                    for (int k = 1; k <= 4; k++, col++)
                        if (currentPiece.cells[j][k].getFilled() == 1)
                        {
                            grid[row][col].setColor(currentPiece.cells[j][k]
                                    .getColor());
                            grid[row][col].setState(currentPiece.cells[j][k]
                                    .getState());
                        }
                }
                // Stores the grid row of box row 1, which the other methods map as row + i - 1 for
                // box row i.
                currentPiece.row += i;
                refreshGrid();
                return true;
            }
            // Subtracts exactly what was added, so the next offset starts from the original
            // counts.
            row = currentPiece.row + i;
            // Üzerine geliyorsa eklenen Filled değerleri geri alınır.
            for (int j = 1; j <= 4; j++, row++)
            {
                int col = currentPiece.col;
                for (int k = 1; k <= 4; k++, col++)
                {
                    grid[row][col]
                            .setFilled(grid[row][col].getFilled()
                                    - currentPiece.cells[j][k].getFilled());
                }
            }
        }
        refreshGrid();
        return false;
    }

    /**
     * Brings colour and state into line with filled across the play area after each change. Locked
     * cells (state 2) are skipped.
     */
    private void refreshGrid()
    {
        // Filled state
        // 0-- boş
        for (int i = 3; i < rows - 3; i++)
            for (int j = 3; j < cols - 3; j++)
            {
                // A cell with filled 0 is forced to black and state 0, whatever colour or state a
                // move left on it.
                if (grid[i][j].getFilled() == 0)
                {
                    grid[i][j].setColor(Color.BLACK);
                    grid[i][j].setState(0);
                    continue;
                }

                // State 2 sabit bloktur, değişmeyecek.
                if (grid[i][j].getState() == 2)
                    continue;
                // State 1 bloktur hala hareket eder, hareketli olan blokun
                // yeri ve bunların çevresindekiler etkilenir.
                if (grid[i][j].getState() == 1)
                {
                    // A moving cell inside the piece's box but under an empty square of that box
                    // is replaced with a new empty Cell.
                    int row2 = currentPiece.row;
                    for (int i2 = 1; i2 <= 4; i2++, row2++)
                    {
                        int col2 = currentPiece.col;
                        for (int j2 = 1; j2 <= 4; j2++, col2++)
                            if (row2 == i && col2 == j)
                                if (currentPiece.cells[i2][j2].getFilled() == 0)
                                    grid[i][j] = new Cell();
                    }
                }
                // State 0 boş.
                else if (grid[i][j].getState() == 0)
                {
                    // A filled cell still in state 0 under a filled square of the box is swapped
                    // for the piece's own Cell object, so the grid and the piece then share it.
                    int row2 = currentPiece.row;
                    for (int i2 = 1; i2 <= 4; i2++, row2++)
                    {
                        int col2 = currentPiece.col;
                        for (int j2 = 1; j2 <= 4; j2++, col2++)
                            if (row2 == i && col2 == j)
                                if (currentPiece.cells[i2][j2].getFilled() == 1)
                                    grid[i][j] = currentPiece.cells[i2][j2];
                    }

                }
            }
    }

    // Bloku verilen yönde bir adım kaydırmayı dener.
    private boolean tryMove(int direction, Tetromino piece2)
    {
        // Backup of the grid, so a blocked move can be undone with one copy.
        Cell[][] clone = new Cell[rows][cols];
        copyGrid(grid, clone);

        // Blokun grid üzerindeki yerini kaldırma.
        int row = piece2.row;
        // The piece is lifted out first so it does not collide with its own old squares, which
        // mostly overlap the new ones on a one-step move.
        for (int i = 1; i <= 4; i++, row++)
        {
            int col = piece2.col;
            for (int j = 1; j <= 4; j++, col++)
                if (piece2.cells[i][j].getFilled() == 1)
                    grid[row][col] = new Cell();
        }
        // Stamps the box one step away by adding filled counts. For example, moving left from col
        // 3 puts box column 1 on grid column 2, a border cell with filled 1, so a filled piece
        // square there gives 2.
        int row2 = piece2.row + rowOffsets[direction];
        for (int i = 1; i <= 4; i++, row2++)
        {
            int col2 = piece2.col + colOffsets[direction];
            for (int j = 1; j <= 4; j++, col2++)
            {
                grid[row2][col2].setFilled(grid[row2][col2].getFilled()
                        + piece2.cells[i][j].getFilled());
                if (piece2.cells[i][j].getFilled() == 1)
                {
                    grid[row2][col2].setColor(piece2.cells[i][j].getColor());
                    grid[row2][col2].setState(piece2.cells[i][j].getState());
                }
                // Üzerine geliyorsa (1 den büyük), hareketi iptal ediyoruz.
                if (grid[row2][col2].getFilled() > 1)
                {
                    // Restoring the copy undoes both the lift and any partial stamping, and row
                    // and col stay unchanged.
                    copyGrid(clone, grid);
                    refreshGrid();
                    return false;
                }
            }
        }
        // The position is committed only after every square fits.
        piece2.row += rowOffsets[direction];
        piece2.col += colOffsets[direction];
        refreshGrid();
        return true;
    }

    /**
     * Same lift, stamp and roll-back as tryMove, but the piece turns counterclockwise in place.
     * Returns false when the grid is not built yet or the turned shape collides; in that case a
     * clockwise turn restores the shape. A piece with rotatable false does not turn, so it is
     * stamped back where it was and true is returned.
     */
    private boolean tryRotate(Tetromino piece2)
    {
        Cell[][] clone = new Cell[rows][cols];
        if (grid == null)
            return false;
        copyGrid(grid, clone);
        // Eski blokun diğer blocklar ile interakte olmaması için.
        int row2 = piece2.row;
        for (int i = 1; i <= 4; i++, row2++)
        {
            int col2 = piece2.col;
            for (int j = 1; j <= 4; j++, col2++)
                if (piece2.cells[i][j].getFilled() == 1)
                    grid[row2][col2] = new Cell();
        }
        // Saat yönünün tersine.
        piece2.rotateCounterClockwise();
        row2 = piece2.row;
        for (int i = 1; i <= 4; i++, row2++)
        {

            int col2 = piece2.col;
            for (int j = 1; j <= 4; j++, col2++)
            {
                grid[row2][col2].setFilled(grid[row2][col2].getFilled()
                        + piece2.cells[i][j].getFilled());
                if (piece2.cells[i][j].getFilled() == 1)
                {
                    grid[row2][col2].setColor(piece2.cells[i][j].getColor());
                    grid[row2][col2].setState(piece2.cells[i][j].getState());
                }
                // Çakışma varsa dönme geri alınır.
                if (grid[row2][col2].getFilled() > 1)
                {
                    copyGrid(clone, grid);
                    piece2.rotateClockwise();
                    refreshGrid();
                    return false;
                }
            }
        }
        refreshGrid();
        return true;
    }

    /**
     * Scans play rows bottom-up, counting full rows, and copies each non-full row down by the
     * count found so far, which overwrites the full rows. The top filledLines play rows are then
     * emptied. Score grows by the triangular number of cleared lines: 1, 3, 6 or 10 for one to
     * four lines. Returns whether any line was full.
     */
    private boolean clearFullLines()
    {
        int filledLines = 0;
        boolean clearedALine = false;
        // Aşağıdan yukarıdaki bloklar
        for (int i = rows - 4; i >= 3; i--)
        {
            // A row is full when none of its ten play cells has filled 0.
            boolean allFilled = true;
            // Pencerenin tam eni.
            for (int j = 3; j < cols - 3; j++)
                if (grid[i][j].getFilled() == 0)
                    allFilled = false;
            if (allFilled)
            {
                filledLines++;
                clearedALine = true;
            }
            // Dolu satırların üstündeki satırlar aşağı kaydırılır.
            else if (filledLines != 0)
            {
                // Example: if rows 22 and 20 are full, row 21 moves to 22 and row 19 to 21. Every
                // row from 19 up moves down two, and play rows 3 and 4 are emptied afterwards.
                for (int j = 3; j < cols - 3; j++)
                {
                    int filled = grid[i][j].getFilled();
                    int color = grid[i][j].getColor();
                    int state = grid[i][j].getState();
                    grid[i + filledLines][j] = new Cell(filled, color, state);
                }
            }
        }
        // Satır temizleme işlemi
        for (int i = 0; i < filledLines; i++)
            for (int j = 3; j < cols - 3; j++)
                grid[i + 3][j] = new Cell();
        // Puanlama.
        score += (filledLines) * (filledLines + 1) / 2;
        refreshGrid();
        return clearedALine;
    }

    // Yeni boş oyun alanı konumları.
    void startGame()
    {
        // Allocates a fresh grid of empty cells, then overwrites the outer three rows and columns
        // with filled white cells that act as walls in the collision test.
        grid = new Cell[rows][];
        for (int i = 0; i < rows; i++)
        {
            grid[i] = new Cell[cols];
            for (int j = 0; j < cols; j++)
                grid[i][j] = new Cell();
        }
        // ALT VE UST KISIMLAR
        for (int j = 0; j < cols; j++)
        {
            for (int i = 0; i <= 2; i++)
                grid[i][j] = new Cell(1, Color.WHITE);
            for (int i = rows - 3; i < rows; i++)
                grid[i][j] = new Cell(1, Color.WHITE);
        }

        // SOL VE SAĞ KISIMLAR
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j <= 2; j++)
                grid[i][j] = new Cell(1, Color.WHITE);
            for (int j = cols - 3; j < cols; j++)
                grid[i][j] = new Cell(1, Color.WHITE);
        }
        // En alt oyun satırı sabit durumda başlar.
        for (int j = 3; j < cols - 3; j++)
            grid[rows - 3 - 1][j] = new Cell(grid[rows - 3 - 1][j].getFilled(),
                    grid[rows - 3 - 1][j].getColor(), 2);
        canMove = spawnPiece();
        running = true;
        paused = false;
        drawBoard();
        // Starts the tick loop at normal speed.
        scheduleTick(false);
    }

    // Tüm çizimler için.
    void drawBoard()
    {
        // Repaints the whole 400×800 bitmap with cells 40 px square (400 / 10 and 800 / 20). It
        // draws a white background, gray grid lines, each filled play cell as a coloured square,
        // and then a white outline around each.
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, 400, 800, paint);
        paint.setColor(Color.GRAY);
        for (int i = 0; i <= rows - 6; i++)
            canvas.drawLine(0, i * (800 / (rows - 6)), 400,
                    i * (800 / (rows - 6)), paint);
        for (int j = 0; j <= cols - 6; j++)
            canvas.drawLine(j * (400 / (cols - 6)), 0, j * (400 / (cols - 6)),
                    800, paint);
        for (int i = 3; i < rows - 3; i++)
            for (int j = 3; j < cols - 3; j++)
                if (grid[i][j].getFilled() == 1)
                {
                    // Grid cell (i, j) covers ((j - 3) * 40, (i - 3) * 40) to ((j - 2) * 40, (i -
                    // 2) * 40). For example, the top-left play cell (3, 3) covers 0,0 to 40,40.
                    paint.setColor(grid[i][j].getColor());
                    canvas.drawRect(
                            (j - 3) * (400 / (cols - 6)),
                            (i - 3) * (800 / (rows - 6)),
                            (j + 1 - 3) * (400 / (cols - 6)),
                            (i + 1 - 3) * (800 / (rows - 6)),
                            paint);
                }
        for (int i = 3; i < rows - 3; i++)
            for (int j = 3; j < cols - 3; j++)
                if (grid[i][j].getFilled() == 1)
                {
                    // Outlines are drawn in a separate pass after all fills, so no fill is painted
                    // over them.
                    paint.setColor(Color.WHITE);
                    canvas.drawLine(
                            (j - 3) * (400 / (cols - 6)),
                            (i - 3) * (800 / (rows - 6)),
                            (j - 3) * (400 / (cols - 6)),
                            (i + 1 - 3) * (800 / (rows - 6)), paint);
                    canvas.drawLine(
                            (j - 3) * (400 / (cols - 6)),
                            (i - 3) * (800 / (rows - 6)),
                            (j + 1 - 3) * (400 / (cols - 6)),
                            (i - 3) * (800 / (rows - 6)), paint);
                    canvas.drawLine(
                            (j + 1 - 3) * (400 / (cols - 6)),
                            (i - 3) * (800 / (rows - 6)),
                            (j + 1 - 3) * (400 / (cols - 6)),
                            (i + 1 - 3) * (800 / (rows - 6)),
                            paint);
                    canvas.drawLine(
                            (j - 3) * (400 / (cols - 6)),
                            (i + 1 - 3) * (800 / (rows - 6)),
                            (j + 1 - 3) * (400 / (cols - 6)),
                            (i + 1 - 3) * (800 / (rows - 6)), paint);
                }
        // Reports the end of the game once running is false.
        if (!running)
        {
            gameOver();
        }
        // The bitmap is wrapped in a new drawable and set as the layout background on every
        // redraw, which is how the board reaches the screen.
        layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        scoreText.setText("Puan : " + score);
    }

    /**
     * Shape templates must exist before startGame spawns the first piece.
     */
    public void initGame()
    {
        createPieceTypes();
        startGame();
    }

    //Geri tuşuna basıldığında eski aktiviteye döner.
    @Override
    public void onBackPressed()
    {
        // Does not call super, so the default back action does not run; Oyunlar is started
        // instead. NEW_TASK is required because the intent is started from the application
        // context.
        Intent intent = new Intent(getApplicationContext(), Oyunlar.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //Oyun sonunda çalışır.
    private void gameOver()
    {
        // While the activity is active, a CorrectAnswerDialog is shown; if the activity is already
        // finishing, Oyunlar is started instead.
        if (!isFinishing())
        {
            CorrectAnswerDialog dialog = new CorrectAnswerDialog(Tetris.this);
            dialog.show();
        }
        else
        {
            Intent intent = new Intent(this, Oyunlar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View view)
    {
        // Left and right move one column (tryMove directions 3 and 1) and redraw at once; down
        // switches the tick to fast drop until the piece lands. Moves and fast drop are ignored
        // while paused or while canMove is false, whereas rotate checks only canMove.
        switch (view.getId())
        {
            case R.id.btnSol:
                if (!paused && canMove)
                {
                    tryMove(3, currentPiece);
                    drawBoard();
                }
                break;
            case R.id.btnSag:
                if (!paused && canMove)
                {
                    tryMove(1, currentPiece);
                    drawBoard();
                }
                break;
            case R.id.btnAsagi:
                if (!paused && canMove)
                {
                    scheduleTick(true);
                }
                break;
            case R.id.btnDondur:
                Point size = new Point();
                getWindowManager().getDefaultDisplay().getSize(size);
                if (canMove)
                {
                    tryRotate(currentPiece);
                    drawBoard();
                }
                break;
        }
    }

    /**
     * Looks up the controls, gives the buttons the SplashScreen solid font and wires them to
     * onClick. It also creates the bitmap, canvas and paint that drawBoard uses, so it must run
     * before initGame.
     */
    private void initViews()
    {
        SplashScreen.applyWindowStyle(Tetris.this);
        leftButton = findViewById(R.id.btnSol);
        rightButton = findViewById(R.id.btnSag);
        downButton = findViewById(R.id.btnAsagi);
        rotateButton = findViewById(R.id.btnDondur);
        scoreText = findViewById(R.id.txtPuan);

        leftButton.setTypeface(SplashScreen.faSolidFont);
        rightButton.setTypeface(SplashScreen.faSolidFont);
        downButton.setTypeface(SplashScreen.faSolidFont);
        rotateButton.setTypeface(SplashScreen.faSolidFont);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);

        // Same 400×800 size that drawBoard hard-codes.
        bitmap = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint();

        layout = findViewById(R.id.game_board);

        score = 0;
        canMove = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tetris);
        // When SplashScreen's font is still null, SplashScreen is started and neither the views
        // nor the game are initialised here.
        if (SplashScreen.montserratFont == null)
        {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else
        {
            initViews();
            initGame();
        }
    }


    /**
     * Fills pieceTypes with eleven shapes drawn in one scratch 5×5 array. Each shape sets its
     * squares to 1, is copied by the Tetromino constructor, and is cleared again so the next shape
     * starts from zeros.
     */
    private void createPieceTypes()
    {
        int[][] tempField = new int[5][5];
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 5; j++)
                tempField[i][j] = 0;
        // Indices 0 to 6 are four-square shapes in state 1 (moving); spawnPiece picks only from
        // these.
        tempField[1][2] = tempField[1][3] = tempField[2][3] = tempField[3][3] = 1;
        pieceTypes[0] = new Tetromino(tempField, Color.rgb(255, 165, 0), 1);
        tempField[1][2] = tempField[1][3] = tempField[2][3] = tempField[3][3] = 0;

        tempField[2][1] = tempField[2][2] = tempField[3][2] = tempField[3][3] = 1;
        pieceTypes[1] = new Tetromino(tempField, Color.RED, 1);
        tempField[2][1] = tempField[2][2] = tempField[3][2] = tempField[3][3] = 0;

        // Four squares in box column 2, rows 1 to 4.
        tempField[1][2] = tempField[2][2] = tempField[3][2] = tempField[4][2] = 1;
        pieceTypes[2] = new Tetromino(tempField, Color.CYAN, 1);
        tempField[1][2] = tempField[2][2] = tempField[3][2] = tempField[4][2] = 0;

        tempField[2][2] = tempField[2][3] = tempField[3][2] = tempField[3][3] = 1;
        // The 2×2 square is built with rotatable false, so rotate calls leave it as is.
        pieceTypes[3] = new Tetromino(tempField, Color.YELLOW, 1, false);
        tempField[2][2] = tempField[2][3] = tempField[3][2] = tempField[3][3] = 0;

        tempField[1][2] = tempField[2][2] = tempField[2][3] = tempField[3][2] = 1;
        pieceTypes[4] = new Tetromino(tempField, Color.rgb(139, 0, 139), 1);
        tempField[1][2] = tempField[2][2] = tempField[2][3] = tempField[3][2] = 0;

        tempField[1][2] = tempField[2][2] = tempField[2][3] = tempField[3][3] = 1;
        pieceTypes[5] = new Tetromino(tempField, Color.rgb(0, 255, 0), 1);
        tempField[1][2] = tempField[2][2] = tempField[2][3] = tempField[3][3] = 0;

        tempField[1][3] = tempField[2][3] = tempField[3][2] = tempField[3][3] = 1;
        pieceTypes[6] = new Tetromino(tempField, Color.BLUE, 1);
        tempField[1][3] = tempField[2][3] = tempField[3][2] = tempField[3][3] = 0;

        // Indices 7 to 10 are a single square, a five-square plus, a full 4×4 block, and that
        // block with the middle two squares of its top and bottom rows removed.
        tempField[2][2] = 1;
        pieceTypes[7] = new Tetromino(tempField, Color.WHITE, 1, false);
        tempField[2][2] = 0;

        tempField[1][2] = tempField[2][1] = tempField[2][2] = tempField[2][3] = tempField[3][2] = 1;
        pieceTypes[8] = new Tetromino(tempField, Color.GRAY, 1, false);
        tempField[1][2] = tempField[2][1] = tempField[2][2] = tempField[2][3] = tempField[3][2] = 0;

        for (int i = 1; i <= 4; i++)
            for (int j = 1; j <= 4; j++)
                tempField[i][j] = 1;
        pieceTypes[9] = new Tetromino(tempField, Color.rgb(117, 101, 57), 1, false);
        for (int i = 1; i <= 4; i++)
            for (int j = 1; j <= 4; j++)
                tempField[i][j] = 0;

        for (int i = 1; i <= 4; i++)
            for (int j = 1; j <= 4; j++)
                tempField[i][j] = 1;
        tempField[1][2] = tempField[1][3] = tempField[4][2] = tempField[4][3] = 0;
        pieceTypes[10] = new Tetromino(tempField, Color.rgb(128, 158, 73), 1);
        for (int i = 1; i <= 4; i++)
            for (int j = 1; j <= 4; j++)
                tempField[i][j] = 0;
    }

}
