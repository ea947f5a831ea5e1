/* Stand-in for the Facebook Audience Network SDK (not served by any registry): no network, a blank ad at once. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner: a plain empty view. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
