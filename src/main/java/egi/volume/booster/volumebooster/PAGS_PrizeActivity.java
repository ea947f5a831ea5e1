package egi.volume.booster.volumebooster;

import android.app.Activity;

/**
 * The prize screen opened by the effects screen's gift button, titled by its manifest label.
 */
public class PAGS_PrizeActivity extends Activity
{

}
