/*
 * Offers two actions on a comment: deleting it through a DeleteCommentDialog, or a close/open
 * toggle carried out by a CommentCloser task. onCreate hides the toggle when mode is 1 and
 * otherwise derives action from state, so action is only meaningful after the dialog has been
 * shown. Before running the task, the toggle refreshes SplashScreen's shared connectivity fields.
 * When there is no connection it shows a NoConnectionDialog instead.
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

import app.task.CommentCloser;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

public class CommentMenuDialog extends Dialog implements OnClickListener {

    /**
     * action starts at 0 and is overwritten in onCreate. state is the comment's current setting,
     * which the toggle inverts.
     */
    int commentId, targetId, mode, action = 0, state;
    Button deleteButton, closeCommentButton;

    public CommentMenuDialog(Context context, int commentId, int targetId, int mode, int state) {
        super(context);
        this.commentId = commentId;
        this.targetId = targetId;
        this.mode = mode;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSil:
                dismiss();
                // commentId, targetId and mode are passed through unchanged. This menu is
                // dismissed first, so only the confirmation dialog remains on screen.
                new DeleteCommentDialog(getContext(), commentId, targetId, mode).show();
                break;
            case R.id.btnYorumaKapat:
                dismiss();

                // Writes the static SplashScreen fields rather than locals, so other code reading
                // SplashScreen.isConnected sees this latest result. A null active network counts
                // as not connected.
                SplashScreen.connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                if (SplashScreen.isConnected) {
                    // The task receives the action chosen in onCreate. For example, state 0 sends
                    // action 1 and state 1 sends action 0.
                    new CommentCloser(getContext(), commentId, action, targetId).execute();
                } else {
                    new NoConnectionDialog(getContext()).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoggonderimenu);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        deleteButton = (Button) findViewById(R.id.btnSil);
        closeCommentButton = (Button) findViewById(R.id.btnYorumaKapat);

        deleteButton.setOnClickListener(this);
        closeCommentButton.setOnClickListener(this);

        // With mode 1 the toggle is hidden, so action stays 0 and this menu can only lead to
        // deletion.
        if (mode == 1) {
            closeCommentButton.setVisibility(View.GONE);
        } else {
            // the action sent on click is the opposite of the current state
            if (state == 0) {
                action = 1;
                closeCommentButton.setText(getContext().getResources().getString(R.string.yorumaKapat));
            } else {
                action = 0;
                closeCommentButton.setText(getContext().getResources().getString(R.string.yorumaAc));
            }
        }
    }
}
