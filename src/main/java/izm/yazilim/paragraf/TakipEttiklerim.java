/*
 * Screen listing the accounts the user follows, with a search box. On create it shows the shared
 * Profilim.following list through a SearchResultAdapter when that list exists; otherwise it
 * fetches the list with FollowingLoadTask when online. A keyboard search runs FollowingSearchTask
 * into the same ListView and empty-state layout. The clear button puts the cached list back
 * without a network call, and back returns to Profilim.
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
import app.task.FollowingLoadTask;
import app.task.FollowingSearchTask;

public class TakipEttiklerim extends AppCompatActivity implements View.OnClickListener {

    private TextView backButton, clearButton;
    private ListView listView;
    private RelativeLayout emptyLayout;
    private EditText searchEdit;

    /**
     * Blank or whitespace-only text does nothing. Otherwise the connection is checked and the
     * untrimmed text goes to FollowingSearchTask, along with the list and empty layout it fills.
     */
    private void searchFollowed(){

        if(!searchEdit.getText().toString().trim().equals("")){

            SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

            if(!SplashScreen.isConnected)
                new NoConnectionDialog(TakipEttiklerim.this).show();

            else{
                FollowingSearchTask searchFollowingTask = new FollowingSearchTask(TakipEttiklerim.this, listView, emptyLayout, searchEdit.getText().toString());
                searchFollowingTask.execute();
            }
        }
    }

    private void initViews(){

        // Must run before the font and listener setup below, like on every screen here; it needs
        // SplashScreen.whiteColor to have been set.
        SplashScreen.applyWindowStyle(TakipEttiklerim.this);

        backButton = findViewById(R.id.btnGeri);
        listView = findViewById(R.id.lvTakipEttiklerim);
        TextView emptyText = findViewById(R.id.txtBos);
        emptyLayout = findViewById(R.id.rLBos);
        searchEdit = findViewById(R.id.editArama);
        clearButton = findViewById(R.id.btnTemizle);

        backButton.setTypeface(SplashScreen.faSolidFont);
        clearButton.setTypeface(SplashScreen.faSolidFont);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Klavyedeki arama tuşuna basıldığında arama yapar
        searchEdit.setOnEditorActionListener((TextView.OnEditorActionListener) (textView, i, keyEvent) -> {
            // Only the search action is consumed by returning true; false for other actions leaves
            // them to the default editor handling.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                searchFollowed();
                return true;
            }
            return false;
        });
    }

    /**
     * Same connection check as the search, then FollowingLoadTask fills listView or emptyLayout;
     * onCreate calls this only when Profilim.following is null.
     */
    private void loadFollowedList(){

        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if(!SplashScreen.isConnected)
            new NoConnectionDialog(TakipEttiklerim.this).show();

        else {
            FollowingLoadTask followingLoadTask = new FollowingLoadTask(TakipEttiklerim.this, listView, emptyLayout);
            followingLoadTask.execute();
        }
    }

    /**
     * Goes back to Profilim through CLEAR_TOP and NEW_TASK, so an existing Profilim comes to the
     * front and this screen is cleared above it.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(TakipEttiklerim.this, Profilim.class);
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

                // Clearing an already blank box does nothing; otherwise the text is emptied and
                // the cached list, if there is one, replaces any search results.
                if(!searchEdit.getText().toString().trim().equals("")){

                    searchEdit.setText("");

                    if(Profilim.following != null){

                        emptyLayout.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.VISIBLE);

                        // A fresh adapter over Profilim.following with the same last argument, 2,
                        // as in onCreate; here it gets the application context, and in onCreate
                        // the activity.
                        Profilim.followingAdapter = new SearchResultAdapter(getApplicationContext(), Profilim.following, null, 2);
                        listView.setAdapter(Profilim.followingAdapter);
                    }
                    else{
                        // With no cached list, the empty-state layout is shown and the list is
                        // hidden.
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

        setContentView(R.layout.takipettiklerim);

        // A null font shows that SplashScreen has not filled the shared statics in this process,
        // so it is relaunched before any view is used.
        if(SplashScreen.montserratFont == null){
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else{

            initViews();

            // A non-null cached list is shown directly, which avoids a network request; only a
            // null list triggers loadFollowedList.
            if(Profilim.following != null){

                emptyLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);

                Profilim.followingAdapter = new SearchResultAdapter(TakipEttiklerim.this, Profilim.following, null, 2);
                listView.setAdapter(Profilim.followingAdapter);
            }
            else
                loadFollowedList();
        }
    }
}
