// Stand-in for the ad service's interstitial (no ad network here): a requested ad counts as
// loaded; show() logs its unit id and the ad is then no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Marked loaded at once here; the real ad service loads asynchronously over the network
        // and reports later.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "showing interstitial " + adUnitId);
        loaded = false;
    }
}
