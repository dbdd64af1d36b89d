/*
 * Runs a one-to-one chat screen. It reads the group id and the other member's details from the
 * launching intent, then loads the history through ChatMessagesLoadTask. Incoming messages arrive
 * as "MesajGeldi" broadcasts while the screen is resumed. Outgoing ones go to GroupMessageSendTask
 * and are also appended locally at once. Both paths write into the static
 * ChatMessagesLoadTask.messages list and its adapter, which this screen shares with that task
 * rather than owns. Each connectivity check stores its result in SplashScreen's static fields
 * before any network task starts.
 */
package izm.yazilim.paragraf;

import Adapters.MessageAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.task.ChatMessagesLoadTask;
import app.task.GroupMessageSendTask;

import app.model.Contact;

import app.dialogs.NoConnectionDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GrafSohbet extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView btnGeri,txtTitle,btnMesajGonder;
    private EditText editMesaj;
    private ListView lvSohbet;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * grafId, karsiUyeAdi and karsiUyeProfil are static, and every init() overwrites them from the
     * new intent. They therefore describe the chat most recently initialised, which need not be
     * this instance.
     */
    public static int grafId;
    public static String karsiUyeAdi,karsiUyeProfil;
    /**
     * True between onStart and onStop; it is static and package-visible, so other code in the
     * package can read whether a chat screen is showing.
     */
    static boolean isActive = false;
    /**
     * hangi picks the back target: 0 goes to Graflarim, anything else to Sohbetlerim. karsiUyeId
     * is passed on with each sent message. Both default to 0 when the extra is missing.
     */
    int karsiUyeId,hangi;

    // Appends messages pushed while this screen is open
    public BroadcastReceiver mesajReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras "mesaj" and "tarih" are read as strings; a missing extra comes through as
            // null and is stored on the message as is.
            String mesaj = intent.getStringExtra("mesaj");
            String tarih = intent.getStringExtra("tarih");
            addIncomingMessage(mesaj,tarih);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grafsohbet);
        // A null montserratFont is taken to mean SplashScreen's static state isn't set up. Control
        // goes back to the splash screen, and neither init() nor loadMessages() runs.
        if (SplashScreen.montserratFont==null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            init();
            loadMessages();
        }
    }

    private void init() {
        SplashScreen.applyWindowStyle(this);
        // A missing int extra becomes 0, so a launch without "grafId" loads and sends for group 0.
        hangi = getIntent().getIntExtra("hangi",0);
        grafId = getIntent().getIntExtra("grafId",0);
        karsiUyeId = getIntent().getIntExtra("karsiUyeId",0);
        karsiUyeAdi = getIntent().getStringExtra("karsiUyeAdi");
        karsiUyeProfil = getIntent().getStringExtra("karsiUyeProfil");
        btnGeri = findViewById(R.id.btnGeri);
        txtTitle = findViewById(R.id.txtTitle);
        lvSohbet = findViewById(R.id.lvSohbet);
        editMesaj = findViewById(R.id.editMesaj);
        btnMesajGonder = findViewById(R.id.btnMesajGonder);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        btnGeri.setTypeface(SplashScreen.faSolidFont);
        btnMesajGonder.setTypeface(SplashScreen.faSolidFont);
        txtTitle.setText(karsiUyeAdi);
        btnGeri.setOnClickListener(this);
        btnMesajGonder.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Side 0 marks a message from the other member, and it carries that member's avatar and name.
     * If no list has loaded yet, the message is dropped rather than shown.
     */
    private void addIncomingMessage(String mesaj, String tarih) {
        Contact yeniMesaj = new Contact();
        yeniMesaj.setDate(tarih);
        yeniMesaj.setText(mesaj);
        yeniMesaj.setSide(0);
        yeniMesaj.setProfilePhoto(karsiUyeProfil);
        yeniMesaj.setBio(karsiUyeAdi);
        if (ChatMessagesLoadTask.messages!=null) {
            ChatMessagesLoadTask.messages.add(yeniMesaj);
            ChatMessagesLoadTask.adapter.notifyDataSetChanged();
            // Scrolls to the new last row; with 12 messages that is position 11.
            lvSohbet.setSelection(ChatMessagesLoadTask.messages.size() - 1);
        }
    }

    private void loadMessages() {
        // The active network is queried afresh on each load. A null result counts as offline, and
        // the outcome is also stored in SplashScreen's shared fields.
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
        if (!SplashScreen.isConnected)
            new NoConnectionDialog(this).show();
        else
            new ChatMessagesLoadTask(this, lvSohbet,grafId,karsiUyeProfil).execute();
    }

    @Override
    public void onRefresh() {
        loadMessages();
        // The spinner is cleared as soon as loadMessages() returns, without waiting for the task
        // to deliver anything.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    public void onBackPressed() {
        // Doesn't call super, so this screen isn't finished here. The chosen list screen is
        // started instead, and CLEAR_TOP removes the activities above it if it is already in the
        // task.
        Intent intent;
        if (hangi==0) {
            intent = new Intent(this, Graflarim.class);
        } else {
            intent = new Intent(this, Sohbetlerim.class);
        }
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
            case R.id.btnMesajGonder:
                SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                if (!SplashScreen.isConnected)
                    new NoConnectionDialog(this).show();
                else {
                    // Only whitespace counts as empty, but the untrimmed text is what gets sent
                    // and shown.
                    if (editMesaj.getText().toString().trim().length()>0) {
                        new GroupMessageSendTask(this, editMesaj.getText().toString(), lvSohbet, grafId, karsiUyeId).execute();
                        // Show the sent message right away
                        Contact yeniMesaj = new Contact();
                        // The local timestamp uses the pattern day.month.year hour:minute in the
                        // device's default time zone.
                        String tarih = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date());
                        yeniMesaj.setText(editMesaj.getText().toString());
                        yeniMesaj.setDate(tarih);
                        // Side 1 marks the user's own message, drawn with the user's photo from
                        // SplashScreen.profilePhotoUrl.
                        yeniMesaj.setSide(1);
                        yeniMesaj.setProfilePhoto(SplashScreen.profilePhotoUrl);
                        // Cleared only after both reads of the text above; moving it earlier would
                        // leave the local message empty.
                        editMesaj.setText("");
                        // If no history has loaded yet, this creates the shared list and adapter
                        // itself, so a later addIncomingMessage finds a list to append to.
                        if (ChatMessagesLoadTask.messages == null) {
                            ChatMessagesLoadTask.messages = new ArrayList<>();
                            ChatMessagesLoadTask.messages.add(yeniMesaj);
                            ChatMessagesLoadTask.adapter = new MessageAdapter(GrafSohbet.this, ChatMessagesLoadTask.messages, lvSohbet);
                            lvSohbet.setAdapter(ChatMessagesLoadTask.adapter);
                        } else {
                            ChatMessagesLoadTask.messages.add(yeniMesaj);
                            ChatMessagesLoadTask.adapter.notifyDataSetChanged();
                        }
                        lvSohbet.setSelection(ChatMessagesLoadTask.messages.size() - 1);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts are handled only while the
        // screen is in the foreground.
        unregisterReceiver(mesajReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app.
        registerReceiver(mesajReceiver, new IntentFilter("MesajGeldi"), Context.RECEIVER_NOT_EXPORTED);
    }
}
