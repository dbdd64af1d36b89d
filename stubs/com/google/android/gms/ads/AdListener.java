// Stand-in for Google Mobile Ads' AdListener (an ad service is not rebuilt): the callbacks an
// interstitial would report; the stand-in InterstitialAd never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
