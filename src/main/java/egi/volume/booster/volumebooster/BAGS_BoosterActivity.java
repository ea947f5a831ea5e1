/*
 * Activity subclass with no overrides, so it behaves as a plain Activity.
 */
package egi.volume.booster.volumebooster;

import android.app.Activity;

public class BAGS_BoosterActivity extends Activity
{

}
