/* The start: runs the app as the launcher would under Robolectric, the host here.
 * mvn -q test -Dtest=AppHost -Dsongs="Title|Artist|seconds;..." -Dtaps=id,id,...
 * Adds the songs, launches OpeningMain, clicks each named view in turn (following each activity a
 * click starts), prints each screen's visible texts and writes target/screen.png. */
package egi.volume.booster.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import egi.volume.booster.OpeningMain;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppHost {
    @Test
    public void start() throws Exception {
        Host.setUp();
        for (String song : System.getProperty("songs", "").split(";")) {
            String[] field = song.split("\\|");
            if (field.length == 3)
                Host.addSong(field[0], field[1], Integer.parseInt(field[2].trim()) * 1000);
        }
        Host.bindMusicService();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(OpeningMain.class, launch).setup().get();
        shadowOf(screen).clearNextStartedActivities();
        show(screen);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty())
                continue;
            View view = screen.findViewById(screen.getResources().getIdentifier(tap.trim(), "id", screen.getPackageName()));
            System.out.println("-- tap " + tap + (view == null ? ": no such view on this screen" : ""));
            if (view == null)
                continue;
            view.performClick();
            idleMainLooper();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            else if (next != null)
                System.out.println("-- sent " + next.getAction());
            shadowOf(screen).clearNextStartedActivities();
            show(screen);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- wrote target/screen.png");
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
        texts(screen.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i));
    }
}
