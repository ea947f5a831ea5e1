/* Stand-in for the Facebook Audience Network SDK (not served by any registry): no network, a blank ad at once. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner: a plain empty view, as high as a banner. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
