/* Stand-in for the Facebook Audience Network SDK (not served by any registry): no network, a blank ad at once. */
package com.facebook.ads;

import android.content.Context;

/** Loads a blank ad at once; show() displays and dismisses it, consuming it. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
        if (listener != null)
            listener.onAdLoaded(this);
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
        if (loaded)
            listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }
}
