// Stand-in for AppLovin MAX's full-screen ad (ad service, not rebuilt here). There is no ad network:
// loadAd finds no ad and calls no callback, isReady() is always false, showAd shows nothing.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        // No ad is ever loaded or shown, so the listener is never called.
    }

    public void loadAd() {
        // No ad network: nothing is loaded.
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
        // Never ready, so there is nothing to show.
    }
}
