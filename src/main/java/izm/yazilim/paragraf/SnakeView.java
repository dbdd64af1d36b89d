package izm.yazilim.paragraf;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Random;

/**
 * SurfaceView game that runs its own loop thread, moving and redrawing the snake every 100 ms.
 */
public class SnakeView extends SurfaceView implements Runnable {

    //Threads
    private Thread gameThread = null;
    /**
     * volatile so that clearing the flag in stopThread from another thread is seen by the game
     * loop.
     */
    private volatile boolean running;

    //Canvas to draw the gameplay onto
    private Canvas canvas;

    private SnakeDeneme activity;

    //Sounds
    private SoundPool soundPool;
    private int eatSoundId = -1;
    private int deathSoundId = -1;

    //Draws any graphic to the canvas
    private Paint paint;

    //Holds a reference to surface SurfaceHolder -> allows to erase it and
    //ensure it is valid so we can draw some graphics on it
    private SurfaceHolder surfaceHolder;

    //======================================================================================//
    // SNAKE PROPERTIES
    public enum Direction {UP, RIGHT, DOWN, LEFT}
    private Direction direction = Direction.UP;

    //Screen /  board dimensions
    private int boardWidth;
    private int boardHeight;

    //Size of individual snake elements and number of cells that can fit inside the play area
    int cellCount = 0;
    /**
     * 280 / 10 = 28 pixels per cell. Coordinates are cell indices, multiplied by this when drawn.
     */
    private int cellSize;

    //SNAKE parts coordinates
    private int[] snakeX;
    private int[] snakeY;

    private int length;
    private long lastMoveTime;

    //Food coordinates
    private int foodX;
    private int foodY;

    //Score
    private int score;


    //======================================================================================//
    public SnakeView(SnakeDeneme activity){
        super(activity);

        this.activity = activity;

        //Initializing score and screen dimensions/bounds
        score = 0;
        boardWidth = 280;
        boardHeight = 280;

        //Determine to the number of snake element squares displayed
        cellSize = boardWidth / 10;
        int cellsAcross = boardWidth / cellSize; //does nothing basically

        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // If an asset cannot be opened, the remaining sound ids stay -1.
        try{
            //Getting the assets manager and loading the sounds
            AssetManager assetManager = activity.getAssets();

            AssetFileDescriptor assetFileDescriptor;

            //Eating sound
            assetFileDescriptor = assetManager.openFd("get_mouse_sound.ogg");
            eatSoundId = soundPool.load(assetFileDescriptor, 0);
            assetFileDescriptor.close();

            //Death sound
            assetFileDescriptor = assetManager.openFd("death_sound.ogg");
            deathSoundId = soundPool.load(assetFileDescriptor, 0);
            assetFileDescriptor.close();


        }catch (IOException e){
        }

        //Initializing drawing objects
        surfaceHolder = getHolder();
        paint = new Paint();

        //SNAKE properties init
        //Room for up to 1000 snake pieces
        snakeX = new int[1000];
        // Fixed capacity. moveSnake writes index length, so length must stay at or below 999.
        snakeY = new int[1000];

        //Snake and Food coordinates
        initGame();
    }

    /**
     * The head collides at x == -1, at y == -1 or 0, or beyond cellCount + 1 on either axis. Row 0
     * is therefore off limits while column 0 is not.
     */
    private boolean isCollision(){

        boolean collided = false;

        //Checks whether the head is out of bounds (board area) or hits the body
        if(snakeX[0] == -1){
            collided = true;
        }
        if(snakeX[0] > cellCount + 1){
            collided = true;
        }
        if(snakeY[0] == -1){
            collided = true;
        }
        if(snakeY[0] == 0){
            collided = true;
        }
        if(snakeY[0] > cellCount + 1){
            collided = true;
        }

        // Only segments from index 5 onward are tested against the head.
        for(int i = length - 1; i > 0; i--){

            if((i > 4) && (snakeX[0] == snakeX[i]) && (snakeY[0] == snakeY[i])){
                collided = true;
            }
        }

        return collided;
    }

    //This function is initializing the elements of the game such as snake and food position, snake length
    // also resetting score.
    public void initGame(){
        // The game restarts as a single cell at x = 5 on row cellCount, heading in whatever
        // direction was last set.
        length = 1;
        snakeX[0] = 5;
        // Board size depends on the density band. For example, 2.0 gives 18 cells and anything
        // above 3.5 gives 36. A density of 1 or below gives 9.
        if(SplashScreen.scaledDensity <= 1){
            cellCount = 9;
        }
        else if(SplashScreen.scaledDensity > 1 && SplashScreen.scaledDensity <= 1.5){
            cellCount = 14;
        }
        else if(SplashScreen.scaledDensity > 1.5 && SplashScreen.scaledDensity <= 2){
            cellCount = 18;
        }
        else if(SplashScreen.scaledDensity > 2 && SplashScreen.scaledDensity <= 3){
            cellCount = 27;
        }
        else if(SplashScreen.scaledDensity > 3 && SplashScreen.scaledDensity <= 3.5){
            cellCount = 31;
        }
        else if(SplashScreen.scaledDensity > 3){
            cellCount = 36;
        }
        snakeY[0] = cellCount;

        spawnFood();

        //Initializing score
        score = score * 0;

        //Initializing last update time
        lastMoveTime = System.currentTimeMillis();

    }

    //Function to spawn a new food randomly into the play area
    public void spawnFood(){
        Random seed = new Random(); //instance of random

        // Food lands in 1..cellCount on each axis, so never in column or row 0.
        foodX = seed.nextInt(cellCount) + 1; //adding edge protection
        foodY = seed.nextInt(cellCount) + 1;
    }

    //Function to eating the food
    private void eatFood(){
        // The new tail cell gets its coordinates when moveSnake next copies into index length.
        length++;
        spawnFood();

        //Increase players score
        score++;

        // The score label may only be touched on the UI thread. Any exception there is swallowed.
        activity.runOnUiThread(() -> {
            try {
                activity.txtPuan.setText("Puan : " + score);
            }catch (Exception e){

            }
        });

        soundPool.play(eatSoundId, 1, 1, 0, 0, 1);
    }

    //Function to moving the body parts of the snake
    private void moveSnake(){
        //Starts from the tail to the head
        for(int i = length; i > 0; i--){
            //Changing the coordinates of the snake with the coordinates of the piece just ahead of it
            //And it repeats up to head
            snakeX[i] = snakeX[i-1];
            snakeY[i] = snakeY[i-1];
        }

        //Switch to move snake's head to the correct direction
        switch (direction){
            case UP:
                // Canvas y grows downward, so moving up decrements y.
                snakeY[0]--; // move it up one to go up
                break;
            case RIGHT:
                snakeX[0]++; // move it right one to go right
                break;
            case DOWN:
                snakeY[0]++; // move it down one to go down
                break;
            case LEFT:
                snakeX[0]--; // move it left one to go left
                break;
        }
    }

    //Changing the direction of the snake by clicking the buttons
    public void changeDirection(int whichButton){
        // Buttons 0/1 act only while moving vertically and 2/3 only while moving horizontally, so
        // a direct reversal is never accepted.
        switch (direction){
            case UP:
                if(whichButton == 0){
                    direction = Direction.LEFT;
                }else if(whichButton == 1){
                    direction = Direction.RIGHT;
                }
                break;

            case DOWN:
                if(whichButton == 0){
                    direction = Direction.LEFT;
                }else if(whichButton == 1){
                    direction = Direction.RIGHT;
                }
                break;

            case LEFT:
                if(whichButton == 2){
                    direction = Direction.UP;
                }else if(whichButton == 3){
                    direction = Direction.DOWN;
                }
                break;

            case RIGHT:
                if(whichButton == 2){
                    direction = Direction.UP;
                }else if(whichButton == 3){
                    direction = Direction.DOWN;
                }
                break;
        }
    }

    //Setting the game canvas here, drawing and displaying game graphics by using canvas
    //Also drawing food (with a Shape/Rectangle)
    public void draw(){
        //Ensure that the surface is a valid drawing surface
        if(surfaceHolder.getSurface().isValid()){
            //Locking the canvas so it can be edited
            // basically surface view allows us to change the canvas whenever we want
            canvas = surfaceHolder.lockCanvas();

            //Setting the background color of the canvas
            canvas.drawColor(Color.argb(255, 255, 255, 255));

            //Setting the color of paint for the snake
            paint.setColor(Color.argb(255, 73, 11, 119));

            //Rescale the text size
            paint.setTextSize(90.0f);

            //Drawing the snake on the canvas
            for (int i = 0; i < length; i++){

                //Snake drawing with canvas shape (rectangle)
                //Indicates the upper left corner and lower right corner
                canvas.drawRect(snakeX[i] * cellSize,
                        snakeY[i] * cellSize,
                        (snakeX[i] * cellSize) + cellSize,
                        (snakeY[i] * cellSize) + cellSize,
                        paint);
            }

            //Changing the color of the paint for apple
            paint.setColor(Color.argb(255, 189, 44, 102));

            //Draw apple to the canvas (with shape(rectangle) again)
            //Upper left and lower right corners
            canvas.drawRect(foodX * cellSize,
                    foodY * cellSize,
                    (foodX * cellSize) + cellSize,
                    (foodY * cellSize) + cellSize,
                    paint);

            //Just printing the apple's top edge position
            Log.d("SnakeBob : ", String.valueOf(foodY * cellSize));

            //Unlocking the canvas
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    //Stops our thread which handles the game's all processes and operations
    public void stopThread(){
        running = false;

        //Wait for the gameThread to finish
        try{
            gameThread.join();
        }catch(InterruptedException e){
            //If it fails to join the thread
        }
    }

    //Starts again our thread which handles the game's all processes and operations
    public void startThread(){
        // A new Thread is created on each start because a finished Thread cannot be started again.
        running = true;
        gameThread = new Thread(this);
        gameThread.start();
    }

    //Function for checking if an item has eaten
    public void updateGame(){
        //Check for apple is eaten
        if (snakeX[0] == foodX && snakeY[0] == foodY) {
            //Increase the score and spawn a new apple on different location
            eatFood();
        }

        // Food is matched against the head before it moves. Collision is checked after the move.
        moveSnake();
        if(isCollision()){
            soundPool.play(deathSoundId, 1, 1, 0, 0, 1);
            running = false;
            activity.returnToGames();
        }
    }

    //Function so it go on move
    public boolean shouldUpdate(){
        // The next move is scheduled 100 ms after the current time, not after the previous
        // deadline.
        if(lastMoveTime <= System.currentTimeMillis()){
            //Move again after 100 ms
            lastMoveTime = System.currentTimeMillis() + 100;
            return true;
        }
        return false;
    }

    //Run function
    @Override
    public void run() {
        while (running){
            //If shouldUpdate() function return true we updateGame() ve draw()
            if(shouldUpdate()){
                updateGame();
                draw();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        soundPool.release();
    }
}
