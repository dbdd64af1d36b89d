/*
 * Hosts a snake game drawn by a SnakeView placed inside R.id.frameLayout, with four on-screen
 * arrow buttons. Each arrow click passes a direction code to SnakeView.changeDirection. The view's
 * thread is started in onResume and stopped in onPause, so it runs only while the activity is in
 * the foreground. Back and btnGeri both open Oyunlar.
 */
package izm.yazilim.paragraf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SnakeDeneme extends Activity implements View.OnClickListener {

    SnakeView gameView;
    FrameLayout gameFrame;
    Button btnSol, btnSag, btnYukari, btnAsagi;
    TextView btnGeri, txtPuan;



    /**
     * Opens Oyunlar with the same flags as onBackPressed, built from the application context.
     */
    public void returnToGames() {
        Intent i = new Intent(getApplicationContext(), Oyunlar.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(SnakeDeneme.this, Oyunlar.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Direction codes: 0 for btnSol, 1 for btnSag, 2 for btnYukari, 3 for btnAsagi;
            // SnakeView defines what each does.
            case R.id.btnSol:  gameView.changeDirection(0);
                break;

            case R.id.btnSag:  gameView.changeDirection(1);
                break;

            case R.id.btnYukari: gameView.changeDirection(2);
                break;

            case R.id.btnAsagi: gameView.changeDirection(3);
                break;


            case R.id.btnGeri: onBackPressed();
                break;



        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is created before the layout is set, then added to the frame once findViewById
        // can find it.
        gameView = new SnakeView(this);
        setContentView(R.layout.snake);

        gameFrame = findViewById(R.id.frameLayout);
        gameFrame.addView(gameView);

        // No SplashScreen.montserratFont check is made in this class, so faSolidFont is applied as
        // it stands.
        SplashScreen.applyWindowStyle(SnakeDeneme.this);

        btnSol = findViewById(R.id.btnSol);
        btnSag = findViewById(R.id.btnSag);
        btnAsagi = findViewById(R.id.btnAsagi);
        btnYukari = findViewById(R.id.btnYukari);

        RelativeLayout layoutButonlar = findViewById(R.id.layoutButonlar);

        txtPuan = findViewById(R.id.txtPuan);
        btnGeri = findViewById(R.id.btnGeri);


        btnGeri.setTypeface(SplashScreen.faSolidFont);

        btnSol.setTypeface(SplashScreen.faSolidFont);
        btnSag.setTypeface(SplashScreen.faSolidFont);
        btnAsagi.setTypeface(SplashScreen.faSolidFont);
        btnYukari.setTypeface(SplashScreen.faSolidFont);

        btnSol.setOnClickListener(SnakeDeneme.this);
        btnSag.setOnClickListener(SnakeDeneme.this);
        btnYukari.setOnClickListener(SnakeDeneme.this);
        btnAsagi.setOnClickListener(SnakeDeneme.this);
        btnGeri.setOnClickListener(SnakeDeneme.this);



    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the thread on pause keeps the game from running while the screen is hidden;
        // onResume, which also runs after onCreate, starts it again.
        gameView.stopThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.startThread();
    }




}
