/* Stand-in for the Google Mobile Ads SDK (not served by any registry): no network, a blank ad at once. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: a plain empty view, as high as a banner. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
