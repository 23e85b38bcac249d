/*
 * Never called by the stub ad.
 */
package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK, which is not rebuilt: no ad network is reached. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
