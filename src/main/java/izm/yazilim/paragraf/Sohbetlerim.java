/*
 * Shows a list filled by ChatListTask. After the SplashScreen font check, initViews sets the
 * shared SplashScreen.chatMode to "0" and binds the views. loadChats then refreshes the shared
 * connection fields and either shows NoConnectionDialog or starts ChatListTask, which is given
 * lvSohbetlerim to fill. Back and btnGeri return to Akis2.
 */
package izm.yazilim.paragraf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NoConnectionDialog;
import app.task.ChatListTask;

public class Sohbetlerim extends AppCompatActivity implements View.OnClickListener{

    private TextView txtTitle, btnGeri;
    private ListView lvSohbetlerim;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sohbetlerim);


        // When the shared font is missing, SplashScreen is restarted and neither the views nor the
        // chat load are started.
        if (SplashScreen.montserratFont==null) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        else  {
            initViews();
            loadChats();
        }



    }



    private void initViews() {

        SplashScreen.applyWindowStyle(Sohbetlerim.this);

        // chatMode is shared static state and is set to "0" every time this screen is built.
        SplashScreen.chatMode = "0";

        txtTitle = findViewById(R.id.txtTitle);
        btnGeri = findViewById(R.id.btnGeri);
        lvSohbetlerim = findViewById(R.id.lvSohbetlerim);

        btnGeri.setTypeface(SplashScreen.faSolidFont);

        btnGeri.setOnClickListener(Sohbetlerim.this);


    }


    private void loadChats() {

        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        // isConnectedOrConnecting is also true while a network is still connecting, so the task
        // may start before the link is fully up.
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if(!SplashScreen.isConnected){
            NoConnectionDialog noConnectionDialog = new NoConnectionDialog(Sohbetlerim.this);
            noConnectionDialog.show();
        }

        else{
            // initViews must run first so that lvSohbetlerim is bound before the task receives it.
            ChatListTask chatListTask = new ChatListTask(Sohbetlerim.this, lvSohbetlerim);
            chatListTask.execute();

        }

    }




    @Override
    public void onBackPressed() {

        Intent i = new Intent(Sohbetlerim.this, Akis2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnGeri: onBackPressed();
                break;
        }



    }





}
