/*
 * Loads and shows nothing; show always returns false.
 */
package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK, which is not rebuilt: no ad network is reached. */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void destroy() {
    }

    public void loadAd() {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public boolean show() {
        return false;
    }
}
