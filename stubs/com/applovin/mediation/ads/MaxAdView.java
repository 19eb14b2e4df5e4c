// Stand-in for AppLovin MAX's banner view (ad service, not rebuilt here). It is an empty View the
// screens add to ad_view_container. There is no ad network, so loadAd finds no ad and calls no
// callback (a failure callback would start the screens' retry loops).
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        // No ad is ever loaded, so the listener is never called.
    }

    public void loadAd() {
        // No ad network: nothing is loaded and the banner stays empty.
    }
}
