/*
 * Shows the about screen: SplashScreen.aboutText rendered as HTML when non-empty, a second text
 * with clickable web links, and two sets of social and web buttons. Each Facebook button first
 * tries the app's own URI scheme and falls back to the web page when starting it throws. Each
 * Instagram button instead asks the package manager whether the Instagram app can handle the link
 * before choosing. Each web button opens its address inside Paragrafapp, and back leads to Akis2.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class Hakkimizda extends AppCompatActivity implements View.OnClickListener {

    private TextView btnGeri;
    private TextView txtHakkimizda,txtHakkimizda2;
    /**
     * Two parallel button sets, suffix 1 and suffix 2, each with a Facebook, an Instagram and a
     * web entry; they differ only in the targets they open.
     */
    private TextView btnFacebook1,btnInstagram1,btnWeb1,btnFacebook2,btnInstagram2,btnWeb2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hakkimizda);
        if (SplashScreen.montserratFont==null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            init();
        }
    }

    private void init() {
        SplashScreen.applyWindowStyle(this);
        TextView txtTitle = findViewById(R.id.txtTitle);
        btnGeri = findViewById(R.id.btnGeri);
        txtHakkimizda = findViewById(R.id.txtHakkimizda);
        txtHakkimizda2 = findViewById(R.id.txtHakkimizda2);
        btnFacebook1 = findViewById(R.id.btnFacebook1);
        btnInstagram1 = findViewById(R.id.btnInstagram1);
        btnWeb1 = findViewById(R.id.btnWeb1);
        btnFacebook2 = findViewById(R.id.btnFacebook2);
        btnInstagram2 = findViewById(R.id.btnInstagram2);
        btnWeb2 = findViewById(R.id.btnWeb2);
        btnGeri.setTypeface(SplashScreen.faSolidFont);
        // Brand icons use faBrandsFont, while the web and back icons use faSolidFont.
        btnFacebook1.setTypeface(SplashScreen.faBrandsFont);
        btnInstagram1.setTypeface(SplashScreen.faBrandsFont);
        btnWeb1.setTypeface(SplashScreen.faSolidFont);
        btnFacebook2.setTypeface(SplashScreen.faBrandsFont);
        btnInstagram2.setTypeface(SplashScreen.faBrandsFont);
        btnWeb2.setTypeface(SplashScreen.faSolidFont);
        // When non-empty, SplashScreen.aboutText is rendered as HTML into txtHakkimizda; otherwise the
        // layout's own text stays. A null value would throw here.
        if (!SplashScreen.aboutText.equals("")) {
            txtHakkimizda.setText(Html.fromHtml(SplashScreen.aboutText));
        }
        // Only web addresses in txtHakkimizda2 become tappable; phone numbers or emails stay plain
        // text.
        Linkify.addLinks(txtHakkimizda2, Linkify.WEB_URLS);
        btnGeri.setOnClickListener(this);
        btnFacebook1.setOnClickListener(this);
        btnInstagram1.setOnClickListener(this);
        btnWeb1.setOnClickListener(this);
        btnFacebook2.setOnClickListener(this);
        btnInstagram2.setOnClickListener(this);
        btnWeb2.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Skips super, so this screen isn't finished here; Akis2 is started with CLEAR_TOP, which
        // removes the activities above an existing Akis2.
        Intent intent = new Intent(this, Akis2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnGeri:
                onBackPressed();
                break;
            case R.id.btnFacebook1:
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1111111111111111"));
                    startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SampleApp-1111111111111111"));
                    startActivity(intent);
                }
                break;
            case R.id.btnInstagram1:
                // Open in the Instagram app if installed, otherwise in the browser
                Uri uri = Uri.parse("http://instagram.com/_u/sample_app/");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                // Setting the package limits resolution to that one app, so the query below tells
                // whether it is installed and can open the link.
                likeIng.setPackage("com.instagram.android");
                if (isIntentAvailable(Hakkimizda.this, likeIng)) {
                    startActivity(likeIng);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_app/"));
                    startActivity(intent);
                }
                break;
            case R.id.btnWeb1:
                // Hands the address to Paragrafapp as the "url" extra, with "hangi" set to 2,
                // instead of sending it to an external browser.
                intent = new Intent(this, Paragrafapp.class);
                intent.putExtra("url", "http://www.sampleapp.example");
                intent.putExtra("hangi", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btnFacebook2:
                try {
                    // Same scheme-first, web-fallback pattern as the first Facebook button, with
                    // the second set's targets.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/222222222222222"));
                    startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplestudio"));
                    startActivity(intent);
                }
                break;
            case R.id.btnInstagram2:
                Uri uri2 = Uri.parse("http://instagram.com/_u/samplestudio/");
                Intent likeIng2 = new Intent(Intent.ACTION_VIEW, uri2);
                likeIng2.setPackage("com.instagram.android");
                if (isIntentAvailable(Hakkimizda.this, likeIng2)) {
                    startActivity(likeIng2);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/samplestudio/"));
                    startActivity(intent);
                }
                break;
            case R.id.btnWeb2:
                intent = new Intent(this, Paragrafapp.class);
                intent.putExtra("url", "http://www.samplestudio.example");
                intent.putExtra("hangi", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns true when at least one activity matches the intent under the default category. An
     * empty result sends the Instagram buttons to their browser fallback.
     */
    private boolean isIntentAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

}
