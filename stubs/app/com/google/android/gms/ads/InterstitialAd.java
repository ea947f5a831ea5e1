/* Stand-in for the Google Mobile Ads SDK (not served by any registry): no network, a blank ad at once. */
package com.google.android.gms.ads;

import android.content.Context;

/** Loads a blank ad at once; show() opens and closes it, consuming it. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
        if (loaded)
            listener.onAdLoaded();
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        if (listener != null)
            listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
