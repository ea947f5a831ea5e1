/* Stand-in for the Google Mobile Ads SDK (not served by any registry): no network, a blank ad at once. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
