/*
 * Static holder letting any class in the process share one Equalizer.
 */
package egi.volume.booster.volumebooster.jarxm;

import android.media.audiofx.Equalizer;

public class SharedEqualizer {
    public static Equalizer equalizer;
}
