/* Stand-in for the Duo navigation drawer library (not served by any registry), handing on to the support library's drawer. */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class DuoDrawerLayout extends DrawerLayout {
    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The menu is hidden while closed, so it is shown again before it slides in. */
    @Override
    public void openDrawer(View drawerView, boolean animate) {
        drawerView.setVisibility(VISIBLE);
        super.openDrawer(drawerView, animate);
    }
}
