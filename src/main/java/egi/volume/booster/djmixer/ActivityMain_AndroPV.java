package egi.volume.booster.djmixer;

import android.app.Activity;

/**
 * The dj screen, titled by its manifest label.
 */
public class ActivityMain_AndroPV extends Activity
{

}
