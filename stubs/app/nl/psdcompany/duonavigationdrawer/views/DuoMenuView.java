/* Stand-in for the Duo navigation drawer library (not served by any registry), handing on to the support library's drawer. */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The drawer's menu: a plain vertical list of the entries the layout puts in it. */
public class DuoMenuView extends LinearLayout {
    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
