package egi.volume.booster.volumebooster.modder;

import android.content.Context;

/**
 * Looks a resource's id up by its name and type in the app's package; 0 when there is none.
 */
public class ModUtils {

    public static int getIdLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int findViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getIdFromRaw(Context context, String name) {
        return getId(context, name, "raw");
    }

    public static int getIdDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
