/* Stand-in for the Facebook Audience Network SDK (not served by any registry): no network, a blank ad at once. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A plain horizontal scroll of blank cards, one per loaded ad, each as high as the type says. */
public class NativeAdScrollView extends HorizontalScrollView {
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < manager.count; i++) {
            View card = new View(context);
            card.setBackgroundColor(Color.LTGRAY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (240 * density), (int) (type.height * density));
            params.setMargins(8, 8, 8, 8);
            row.addView(card, params);
        }
        addView(row);
    }
}
