// Stand-in for AppLovin MAX's MaxAd (ad service, not rebuilt here): an ad that was loaded.
// No ad network is reachable, so no instance is ever handed to the app.
package com.applovin.mediation;

public interface MaxAd {
}
