/*
 * Keeps the post id, list position and mode from the constructor and uses the mode twice: onCreate
 * picks the question text by it, and Yes picks the task by it after a fresh network check written
 * to the shared SplashScreen fields. Both tasks receive the same post id and position unchanged.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.task.DeleteTagTask;
import app.task.PostDeleteTask;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

/**
 * Confirms the delete chosen in CommentMenuDialog. Mode 0 deletes the member's own post
 * (PostDeleteTask); mode 1 removes the member's tag from a tagged post (DeleteTagTask).
 */
public class DeleteCommentDialog extends Dialog implements OnClickListener {

    int postId, position, mode;
    Button yesButton, noButton;
    TextView descriptionView;

    public DeleteCommentDialog(Context context, int postId, int position, int mode) {
        super(context);
        this.postId = postId;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEvet:
                dismiss();

                SplashScreen.connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                // A null active network, or one neither connected nor connecting, counts as
                // offline.
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                // The network check comes first, so with no connection neither task runs, whatever
                // the mode.
                if (!SplashScreen.isConnected) {
                    new NoConnectionDialog(getContext()).show();
                } else if (mode == 1) {
                    new DeleteTagTask(getContext(), postId, position).execute();
                } else {
                    new PostDeleteTask(getContext(), postId, position).execute();
                }
                break;
            case R.id.btnHayir:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogeminmisin);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        descriptionView = (TextView) findViewById(R.id.txtYazi);
        yesButton = (Button) findViewById(R.id.btnEvet);
        noButton = (Button) findViewById(R.id.btnHayir);

        // The same mode test as onClick, so the question shown always matches the task that Yes
        // starts.
        descriptionView.setText(getContext().getResources().getString(mode == 1 ? R.string.etiketSilSoru : R.string.gonderiSilSoru));
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }
}
