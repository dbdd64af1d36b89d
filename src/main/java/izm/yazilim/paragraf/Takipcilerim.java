/*
 * Screen listing the user's followers, with a search box, built the same way as the
 * followed-accounts screen but on Profilim.followers. On create it shows that shared list through
 * a SearchResultAdapter, or fetches it with FollowersLoadTask when the list is null and the device
 * is online. The keyboard search action runs FollowersSearchTask into the same ListView and empty
 * layout. The clear button restores the cached list, and back returns to Profilim.
 */
package izm.yazilim.paragraf;

import Adapters.SearchResultAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NoConnectionDialog;
import app.task.FollowersLoadTask;
import app.task.FollowersSearchTask;

public class Takipcilerim extends AppCompatActivity implements View.OnClickListener {

    private TextView backButton, clearButton;
    private ListView listView;
    private RelativeLayout emptyLayout;
    private EditText searchEdit;

    /**
     * Whitespace-only input is ignored. Otherwise the network state is refreshed in SplashScreen's
     * fields, and the untrimmed query goes to FollowersSearchTask with the list and empty layout
     * to fill.
     */
    private void searchFollowers(){

        if(!searchEdit.getText().toString().trim().equals("")){

            SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

            if(!SplashScreen.isConnected)
                new NoConnectionDialog(Takipcilerim.this).show();

            else{
                FollowersSearchTask followersSearchTask = new FollowersSearchTask(Takipcilerim.this, listView, emptyLayout, searchEdit.getText().toString());
                followersSearchTask.execute();
            }
        }
    }

    private void initViews(){

        // Applied first, before fonts and listeners, and depends on SplashScreen.whiteColor
        // already being set by the splash.
        SplashScreen.applyWindowStyle(Takipcilerim.this);

        backButton = findViewById(R.id.btnGeri);
        listView = findViewById(R.id.lvTakipcilerim);
        TextView emptyText = findViewById(R.id.txtBos);
        emptyLayout = findViewById(R.id.rLBos);
        searchEdit = findViewById(R.id.editArama);
        clearButton = findViewById(R.id.btnTemizle);

        backButton.setTypeface(SplashScreen.faSolidFont);
        clearButton.setTypeface(SplashScreen.faSolidFont);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Klavyedeki arama tuşuna basıldığında arama yapar
        searchEdit.setOnEditorActionListener((textView, id, keyEvent) -> {
            // Returns true only for the search action, marking it handled; other editor actions
            // fall through to default handling.
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                searchFollowers();
                return true;
            }
            return false;
        });
    }

    /**
     * Fetches followers only when a network is active; onCreate reaches this only when
     * Profilim.followers is null.
     */
    private void loadFollowers(){

        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if(!SplashScreen.isConnected)
            new NoConnectionDialog(Takipcilerim.this).show();

        else{
            FollowersLoadTask followersLoadTask = new FollowersLoadTask(Takipcilerim.this, listView, emptyLayout);
            followersLoadTask.execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Starts Profilim with CLEAR_TOP and NEW_TASK instead of finishing, so an existing
        // Profilim is reused and this screen is cleared above it.
        Intent i = new Intent(Takipcilerim.this, Profilim.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btnGeri:
                onBackPressed();
                break;

            case R.id.btnTemizle:

                // Pressing clear on an empty box changes nothing; otherwise the box is emptied and
                // the cached followers, if any, replace the search results.
                if(!searchEdit.getText().toString().trim().equals("")){

                    searchEdit.setText("");

                    if(Profilim.followers != null){

                        emptyLayout.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.VISIBLE);

                        // Rebuilt with the last argument 1, as in onCreate, but with the
                        // application context rather than the activity.
                        Profilim.followersAdapter = new SearchResultAdapter(getApplicationContext(), Profilim.followers, null,1);
                        listView.setAdapter(Profilim.followersAdapter);
                    }
                    else{
                        // No cached followers: the empty-state layout shows and the list hides.
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            default:
               break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.takipcilerim);

        // A null font means the splash has not run in this process, so it is relaunched before any
        // view setup that needs its fonts.
        if(SplashScreen.montserratFont == null){
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else{

            initViews();

            // Cached followers are shown without a request; a null list falls back to
            // loadFollowers.
            if(Profilim.followers != null){

                emptyLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);

                Profilim.followersAdapter = new SearchResultAdapter(Takipcilerim.this, Profilim.followers, null, 1);
                listView.setAdapter(Profilim.followersAdapter);
            }
            else
                loadFollowers();
        }
    }
}
