// Stand-in for AppLovin MAX's MaxError (ad service, not rebuilt here): why a load or display failed.
package com.applovin.mediation;

public interface MaxError {
}
