package egi.volume.booster.drumpad;

import android.app.Activity;

/**
 * The drum pad screen, titled by its manifest label.
 */
public class MAGS_MainActivity extends Activity
{

}
