/*
 * Shows the page named by the "url" extra in a WebView with JavaScript, image loading and multiple
 * windows turned on. The close button and the back key lead to Akis2 when the "hangi" extra is 1
 * and to Hakkimizda for any other value. As in the other screens, onCreate sends the user to
 * SplashScreen when the shared fonts are missing.
 */
package izm.yazilim.paragraf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Paragrafapp extends AppCompatActivity implements View.OnClickListener {
    private TextView closeButton;
    private WebView webView;
    String pageUrl;
    int sourceType;

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        pageUrl = getIntent().getStringExtra("url");
        // Defaults to 1 when the extra is absent, which sends back navigation to Akis2.
        sourceType = getIntent().getIntExtra("hangi", 1);
        closeButton = findViewById(R.id.btnKapat);
        webView = findViewById(R.id.webView);
        closeButton.setTypeface(SplashScreen.faSolidFont);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(pageUrl);
        // Each link the page follows is loaded in this same WebView rather than handed to another
        // app.
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, android.webkit.WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }
        });
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // The value read in initViews picks the return screen: 1 means Akis2, anything else means
        // Hakkimizda.
        if (sourceType == 1) {
            intent = new Intent(getApplicationContext(), Akis2.class);
        } else {
            intent = new Intent(getApplicationContext(), Hakkimizda.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnKapat) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paragrafapp);
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            initViews();
        }
    }
}
