/*
 * Runs a reflex game on a 64-cell grid in which five random cells are visible at a time and one of
 * them is marked. startGame shows the game layout and starts a CountDownTimer whose every tick
 * rebuilds the grid, so the visible cells jump at that interval. Tapping a visible unmarked cell
 * hides it and counts a hit. Every ten hits raise the level and restart the timer with a shorter
 * interval. Tapping the marked cell stops the timer and shows a verdict chosen by the level
 * reached.
 */
package izm.yazilim.paragraf;

import Adapters.ReflexAdapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Pair;

import java.util.ArrayList;
import java.util.Random;

public class Refleks extends AppCompatActivity implements View.OnClickListener {

    private TextView txtTitle, btnGeri, txtBilgi, txtSeviye, txtRefleksBenim,  txtSonuc;
    private Button btnRefleksBasla, btnPekala;
    private RelativeLayout layoutSayfa, layoutBilgi, layoutOyun, layoutSonuc;
    private GridView gvRefleks;
    private CountDownTimer countDownTimer;
    /**
     * One Pair per grid cell: getSecond 1 means visible, and getFirst 1 means the marked cell that
     * ends the game.
     */
    ArrayList<Pair> pairs;
    ReflexAdapter reflexAdapter;
    /**
     * Current level, starting at 1; it sets both the reshuffle interval and the final verdict.
     */
    int level = 1;
    /**
     * Hits since the last level change; reset to 0 on reaching 10.
     */
    int clickCount;
    int delay;
    AnimationDrawable myAnimation;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refleks);


        if (SplashScreen.montserratFont==null) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        else initViews();




    }



    private void initViews() {

        SplashScreen.applyWindowStyle(Refleks.this);

        layoutSayfa = findViewById(R.id.layoutSayfa);
        layoutOyun = findViewById(R.id.layoutOyun);
        layoutBilgi = findViewById(R.id.layoutBilgi);
        layoutSonuc = findViewById(R.id.layoutSonuc);


        btnGeri = findViewById(R.id.btnGeri);
        txtTitle = findViewById(R.id.txtBilgi);
        btnRefleksBasla = findViewById(R.id.btnRefleksBasla);
        gvRefleks = findViewById(R.id.gvRefleks);
        txtSeviye = findViewById(R.id.txtSeviye);
        txtRefleksBenim = findViewById(R.id.txtRefleksBenim);
        txtSonuc = findViewById(R.id.txtSonuc);
        btnPekala = findViewById(R.id.btnPekala);




        btnGeri.setTypeface(SplashScreen.faSolidFont);


        btnGeri.setOnClickListener(Refleks.this);
        btnRefleksBasla.setOnClickListener(Refleks.this);
        btnPekala.setOnClickListener(Refleks.this);

        // The page background must be an AnimationDrawable for this cast to succeed; startGame
        // starts the animation.
        myAnimation = (AnimationDrawable) layoutSayfa.getBackground();
        myAnimation.setEnterFadeDuration(5000);
        myAnimation.setExitFadeDuration(2000);




        gvRefleks.setOnItemClickListener((parent, view, position, id) -> {

            // Taps on hidden cells (second 0) are ignored.
            if(pairs.get(position).getSecond()==1) {

                if (pairs.get(position).getFirst() == 1) {
                    countDownTimer.cancel();
                    Toast.makeText(Refleks.this, "Oyun bitti.", Toast.LENGTH_SHORT).show();
                    layoutOyun.setVisibility(View.INVISIBLE);
                    layoutSonuc.setVisibility(View.VISIBLE);

                    // Verdict by level reached: 1-3, 4-6, 7-9, then 10 and above; ending at level
                    // 5, for example, gives the second message.
                    if(level<=3) txtSonuc.setText("Reflekssizsiniz desek yeridir, af edersiniz :)");
                    else if(level<=6) txtSonuc.setText("Bir parıltı var ama, eh işte..");
                    else if(level<=9) txtSonuc.setText("Güzeeel, reflekslerin ortalamanın üzerinde :)");

                    else txtSonuc.setText("Kalecilerde bile böyle refleks görülmemiştir ! Can-ı gönülden kutlarız. :)");



                  } else {

                    // Hiding the cell stops it from counting twice before the next rebuild.
                    pairs.get(position).setSecond(0);

                    clickCount++;
                    if (clickCount == 10) {
                        level++;
                        txtSeviye.setText("Seviye " + level);
                        clickCount = 0;
                        // The old timer is cancelled before startTimer so only one timer keeps
                        // rebuilding the grid.
                        countDownTimer.cancel();

                        // Each level shortens the reshuffle interval by 200 ms. Level 2 gives 2600
                        // ms and level 10 gives 1000 ms. Results of zero or less are replaced with 500.
                        delay = 3000 - (level * 200);

                        // Level 15 is the first to reach 0 and so gets 500 ms; level 14 still runs
                        // at 200 ms.
                        if (delay <= 0) {
                            delay = 500;
                        }

                        startTimer(delay);

                    }

                    reflexAdapter.notifyDataSetChanged();



                }

            }


        });





    }



    private void startGame(){
        layoutOyun.setVisibility(View.VISIBLE);
        layoutBilgi.setVisibility(View.INVISIBLE);
        layoutSonuc.setVisibility(View.INVISIBLE);
        myAnimation.start();

        buildGrid();

       startTimer(3000);

    }

    /**
     * Each call replaces pairs with new objects and sets a new ReflexAdapter, so cells hidden by
     * taps are not carried over and the marked cell moves.
     */
    private void buildGrid(){

        Random rand = new Random();
        int random;
        pairs = new ArrayList<>();
        int i = 0;
        int placed = 0;

        // All 64 cells start hidden and unmarked, matching the range used by nextInt(64).
        for(int j=0; j<64; j++){
            Pair p1 = new Pair();
            p1.setFirst(0);
            p1.setSecond(0);

            pairs.add(p1);

        }

        // place five visible cells, the first of them marked
        do{
            random = rand.nextInt(64);

            // A cell already chosen is skipped, so the loop repeats until five distinct cells are
            // visible; i makes only the first placed cell the marked one.
            if(pairs.get(random).getSecond()==0){
                pairs.get(random).setSecond(1);
                if(i==0){
                    pairs.get(random).setFirst(1);
                    i++;
                 }
                else pairs.get(random).setFirst(0);

                 placed++;

            }



        }while (placed<5);


        reflexAdapter = new ReflexAdapter(Refleks.this, pairs);
        gvRefleks.setAdapter(reflexAdapter);


    }


 private void startTimer(int time){
     // The 9999999 ms total is far longer than a game, so the timer in practice ends through
     // cancel; each tick, every time ms, draws a new random grid.
     countDownTimer = new CountDownTimer(9999999, time) {
         @Override
         public void onTick(long l) {

             buildGrid();




         }

         @Override
         public void onFinish() {
             cancel();


         }
     }.start();




 }








    @Override
    protected void onDestroy() {
        // Stops the reshuffle timer so its ticks do not rebuild the grid of a destroyed activity.
        if (countDownTimer!=null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The timer is cancelled before leaving so it does not keep rebuilding the grid.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }

        Intent i = new Intent(getApplicationContext(), Oyunlar.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnGeri: onBackPressed();
                break;

            // Disabling start prevents a second startGame and with it a second timer.
            case R.id.btnRefleksBasla: btnRefleksBasla.setEnabled(false);
                                    startGame();
                break;

            // Disabled at once so repeated taps do not start Oyunlar again; as the last case it
            // needs no break.
            case R.id.btnPekala: btnPekala.setEnabled(false);
                                 Intent i = new Intent(getApplicationContext(), Oyunlar.class);
                                 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                 startActivity(i);
        }


    }
}
