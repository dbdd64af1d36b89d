/*
 * Shows two caller-supplied text lines in the dialoghata layout, with one button that only
 * dismisses. The constructor stores the strings and onCreate writes them into the views, so the
 * text is fixed once the dialog is shown.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import izm.yazilim.paragraf.R;

public class ErrorDialog extends Dialog implements OnClickListener {

    Button okButton;
    /**
     * Kept until onCreate because the views do not exist when the dialog is constructed. Each
     * value is passed to setText exactly as given.
     */
    String firstLine, secondLine;
    TextView firstLineView, secondLineView;

    public ErrorDialog(Context context, String firstLine, String secondLine) {
        super(context);
        this.firstLine = firstLine;
        this.secondLine = secondLine;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTamam:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoghata);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        TextView descriptionView = (TextView) findViewById(R.id.txtYazi);
        firstLineView = (TextView) findViewById(R.id.txtHata1);
        secondLineView = (TextView) findViewById(R.id.txtHata2);
        okButton = (Button) findViewById(R.id.btnTamam);
        ImageView starImage = (ImageView) findViewById(R.id.imgYildiz);

        // Texts are set after setContentView and the lookups, which is the earliest point at which
        // the TextViews exist.
        firstLineView.setText(firstLine);
        secondLineView.setText(secondLine);
        okButton.setOnClickListener(this);

    }
}
