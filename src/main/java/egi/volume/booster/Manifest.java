/*
 * Holds permission names as string constants: one scoped to this package and one platform
 * permission.
 */
package egi.volume.booster;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="egi.volume.booster.permission.C2D_MESSAGE";
        public static final String MEDIA_CONTENT_CONTROL="android.permission.MEDIA_CONTENT_CONTROL";
    }
}
