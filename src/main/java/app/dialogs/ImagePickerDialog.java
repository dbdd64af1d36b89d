/*
 * Shows camera and gallery icons. Each icon dismisses the dialog and then calls back into
 * whichever activity built it. Each constructor sets one of profile and productActivity, and both
 * click handlers test profile first. Profilim receives the argument 1 for both actions, while the
 * UrunEkleDuzenle methods take no argument.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;
import izm.yazilim.paragraf.UrunEkleDuzenle;

/**
 * Lets the user choose between the camera and the gallery for Profilim or UrunEkleDuzenle.
 * fromBroadcast is accepted but not stored.
 */
public class ImagePickerDialog extends Dialog {

    Profilim profile;
    UrunEkleDuzenle productActivity;
    TextView cameraIcon, galleryIcon;

    public ImagePickerDialog(Profilim activity, int fromBroadcast) {
        super(activity);
        this.profile = activity;

    }

    public ImagePickerDialog(UrunEkleDuzenle activity) {
        super(activity);
        this.productActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoggorsel);

        // Uses Color.TRANSPARENT directly rather than the transparan color resource. The next line
        // widens the window to the parent's width.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cameraIcon = (TextView) findViewById(R.id.txtKameraIkon);
        galleryIcon = (TextView) findViewById(R.id.txtGaleriIkon);

        cameraIcon.setTypeface(SplashScreen.faSolidFont);
        galleryIcon.setTypeface(SplashScreen.faSolidFont);

        cameraIcon.setOnClickListener(v -> {
            // Dismissing first removes the dialog before the camera opens. If neither activity
            // reference is set, the tap only closes the dialog.
            dismiss();
            if (profile != null) {
                profile.openCamera(1);
            } else if (productActivity != null) {
                productActivity.openCamera();
            }
        });

        galleryIcon.setOnClickListener(v -> {
            dismiss();
            if (profile != null) {
                profile.openPhotoGallery(1);
            } else if (productActivity != null) {
                productActivity.openGallery();
            }
        });

    }
}
