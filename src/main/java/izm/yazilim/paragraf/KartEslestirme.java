/*
 * Runs a card-matching game on a grid. newGame builds a shuffled deck in kartlar, and showCards
 * binds it to the grid through a new CardAdapter. Each tap on a closed card opens it and starts a
 * CardFlipThread for that position. Card state lives on each Counter, with 0 meaning closed and 1
 * open, and the adapter is refreshed after each change so the grid redraws.
 */
package izm.yazilim.paragraf;

import Adapters.CardAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Counter;

import java.util.ArrayList;
import java.util.Collections;

public class KartEslestirme extends AppCompatActivity implements View.OnClickListener {

    private TextView btnGeri;
    private GridView gvKartlar;
    /**
     * Package-visible, so code in the package holding this activity, such as the CardFlipThread it
     * is passed to, can reach them. newGame resets only matchedCount.
     */
    int firstSelection=0,secondSelection=0,matchedCount;
    ArrayList<Counter> kartlar;
    Counter kart;
    CardAdapter kartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karteslestirme);
        if (SplashScreen.montserratFont==null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            init();
            newGame();
        }
    }

    private void init() {
        SplashScreen.applyWindowStyle(this);
        btnGeri = findViewById(R.id.btnGeri);
        gvKartlar = findViewById(R.id.gvKartlar);
        btnGeri.setTypeface(SplashScreen.faSolidFont);
        btnGeri.setOnClickListener(this);
        // Turn over a closed card, then let the timer handle it
        gvKartlar.setOnItemClickListener((parent, view1, position, id) -> {
            // Taps on cards whose state isn't 0 are ignored, so an open card can't start a second
            // thread.
            if (kartlar.get(position).getState()==0) {
                kartlar.get(position).setState(1);
                kartAdapter.notifyDataSetChanged();
                new CardFlipThread(KartEslestirme.this,position).start();
            }
        });
    }

    // Builds 18 letter pairs and shuffles them
    private void newGame() {
        matchedCount = 0;
        String[] strings = new String[] {"A","A","B","B","C","C","D","D","E","E","F","F","G","G","H","H","I","I","J","J","K","K",
                "L","L","M","M","N","N","O","O","P","P","R","R","S","S"};
        int j = 0;
        kartlar = new ArrayList<>();
        // j rises on every even index, so each consecutive pair of letters shares a pairId.
        // Indexes 0 and 1 get 1, 2 and 3 get 2, and so on up to 34 and 35 with 18; imageId runs
        // from 1 to 36.
        for (int i=0; i<strings.length; i++) {
            if(i%2==0) {
                j++;
            }
            kart = new Counter();
            kart.setImageId(i+1);
            kart.setPairId(j);
            kart.setLetter(strings[i]);
            kart.setState(0);
            kartlar.add(kart);
        }
        // Shuffled after the ids are set, so each card keeps its letter and pairId wherever it
        // lands.
        Collections.shuffle(kartlar);
        showCards();
    }

    public void showCards() {
        gvKartlar.setVisibility(View.VISIBLE);
        // Each call builds a new adapter and replaces kartAdapter, so later notifyDataSetChanged
        // calls reach the one bound to the grid.
        kartAdapter = new CardAdapter(this, kartlar);
        gvKartlar.setAdapter(kartAdapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Oyunlar.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGeri:
                onBackPressed();
                break;
        }
    }

}
