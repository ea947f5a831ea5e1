/*
 * Robolectric tests for the FAGS_FirstActivity hub's equalizer switch, band seek bars and preset
 * spinner, for DBAdapter's preset table, and for the rating dialog shown on back. setUp clears
 * AGS_AudioFile.equalizerEnabled and SharedEqualizer.equalizer, which are static and would
 * otherwise outlive a test. It then binds MusicService through Host and opens the RateThisApp
 * preferences, which the rating tests seed with a launch count. Presets are driven through the
 * spinner and the save, update and delete buttons, and checked against the rows getPreset returns.
 */
package egi.volume.booster.volumebooster;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import egi.volume.booster.R;
import egi.volume.booster.host.Host;
import egi.volume.booster.volumebooster.jarxm.SharedEqualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The hub's equalizer and presets, the presets store and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerPresetsRateTest {
    SharedPreferences rating;

    @Before
    public void setUp() {
        AGS_AudioFile.equalizerEnabled = 0;
        SharedEqualizer.equalizer = null;
        Host.setUp();
        Host.bindMusicService();
        // The dialog keeps its launch count and its opt-out flags in this preferences file.
        rating = RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0);
    }

    private FAGS_FirstActivity hub() {
        return Robolectric.buildActivity(FAGS_FirstActivity.class).setup().get();
    }

    private SeekBar band(FAGS_FirstActivity hub, int band) {
        // The bands container should hold one SeekBar per band, in band order.
        return (SeekBar) ((LinearLayout) hub.findViewById(R.id.bands)).getChildAt(band);
    }

    @Test
    public void equalizerSwitchAndBandsMoveTheEqualizer() {
        FAGS_FirstActivity hub = hub();
        // Five bands are expected.
        assertEquals(5, ((LinearLayout) hub.findViewById(R.id.bands)).getChildCount());
        // The switch sets both the static flag and the shared equalizer's enabled state; a second
        // click clears both.
        hub.findViewById(R.id.eqswitch).performClick();
        assertEquals(1, AGS_AudioFile.equalizerEnabled);
        assertTrue(SharedEqualizer.equalizer.getEnabled());
        // Band levels are progress minus 1500, so progress 2000 on band 2 gives level 500.
        band(hub, 2).setProgress(2000);
        assertEquals(500, SharedEqualizer.equalizer.getBandLevel((short) 2));
        hub.findViewById(R.id.eqswitch).performClick();
        assertEquals(0, AGS_AudioFile.equalizerEnabled);
        assertFalse(SharedEqualizer.equalizer.getEnabled());
    }

    @Test
    public void presetsAreSavedListedAppliedUpdatedAndDeleted() {
        FAGS_FirstActivity hub = hub();
        Spinner presets = (Spinner) hub.findViewById(R.id.presetlist);
        // Saving with an empty name only shows the toast, and the spinner keeps its single first
        // entry.
        hub.findViewById(R.id.savepreset).performClick();
        assertEquals("Type a name for the preset", ShadowToast.getTextOfLatestToast());
        assertEquals(1, presets.getCount());

        // Band 0 at 2500 is level 2500 - 1500 = 1000, which the saved preset keeps.
        band(hub, 0).setProgress(2500);
        ((EditText) hub.findViewById(R.id.presetname)).setText("Rock");
        hub.findViewById(R.id.savepreset).performClick();
        assertEquals(2, presets.getCount());
        // The new preset is listed after the first entry.
        assertEquals("Rock", presets.getItemAtPosition(1));

        // The band is moved off 1000 first, so choosing Rock has to bring the saved level back.
        // The idle runs the posted selection.
        band(hub, 0).setProgress(0);
        presets.setSelection(1);
        idleMainLooper();
        assertEquals(1000, SharedEqualizer.equalizer.getBandLevel((short) 0));

        // Band 4 at progress 100 is level 100 - 1500 = -1400.
        band(hub, 4).setProgress(100);
        hub.findViewById(R.id.updatepreset).performClick();
        // presetIds is indexed like the spinner, so entry 1 is Rock's row id.
        Cursor saved = hub.db.getPreset(hub.presetIds.get(1));
        // Update writes the current bands: column 1 holds band 0 at 1000, column 5 holds band 4 at
        // -1400, and column 10 is 0.
        assertEquals(1000, saved.getInt(1));
        assertEquals(-1400, saved.getInt(5));
        assertEquals(0, saved.getInt(10));
        saved.close();

        // Rock is selected again so delete acts on it, leaving only the first entry.
        presets.setSelection(1);
        idleMainLooper();
        hub.findViewById(R.id.deletepreset).performClick();
        assertEquals(1, presets.getCount());
    }

    @Test
    public void presetsStoreShiftsNameAndLevels() {
        // open returns the adapter itself, so the call chains.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // The ten levels land in columns 1 to 10 and the name comes after them, in column 11.
        long id = db.insertPreset("Jazz", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        Cursor row = db.getPreset(id);
        assertEquals("Jazz", row.getString(11));
        assertEquals(1, row.getInt(1));
        assertEquals(10, row.getInt(10));
        row.close();
        // updatePreset returns true for an existing id and false for id + 1, which has no row.
        assertTrue(db.updatePreset(id, "Pop", 10, 9, 8, 7, 6, 5, 4, 3, 2, 1));
        row = db.getPreset(id);
        assertEquals("Pop", row.getString(11));
        assertEquals(10, row.getInt(1));
        row.close();
        assertFalse(db.updatePreset(id + 1, "None", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        // A missing id gives an empty cursor rather than null.
        assertEquals(0, db.getPreset(id + 1).getCount());
        assertTrue(db.deletePreset(id));
        // A second delete of the same id returns false.
        assertFalse(db.deletePreset(id));
        assertEquals(0, db.getAllPresets().getCount());
        db.close();
    }

    private Dialog backOnLaunch(int launch, ActivityController<FAGS_FirstActivity> controller) {
        // Stores one less than the wanted launch, so building the hub brings the count up to it.
        // Back is then pressed, and the newest dialog is returned, or null if none was shown.
        rating.edit().putInt("rta_launch_times", launch - 1).commit();
        controller.setup().get().onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backFinishesBeforeTheEighthLaunchThenAsksForARating() {
        ActivityController<FAGS_FirstActivity> seventh = Robolectric.buildActivity(FAGS_FirstActivity.class);
        // On the seventh launch, back only finishes the activity.
        assertNull(backOnLaunch(7, seventh));
        assertTrue(seventh.get().isFinishing());

        ActivityController<FAGS_FirstActivity> eighth = Robolectric.buildActivity(FAGS_FirstActivity.class);
        // On the eighth launch the dialog shows and the activity stays open.
        Dialog dialog = backOnLaunch(8, eighth);
        assertTrue(dialog.isShowing());
        assertFalse(eighth.get().isFinishing());
        ((RatingBar) dialog.findViewById(R.id.rate_bar)).setRating(4);
        // A rating of 4 should start a VIEW intent for the app's details page, set rta_opt_out and
        // finish.
        Intent store = shadowOf(eighth.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=egi.volume.booster", store.getDataString());
        assertTrue(rating.getBoolean("rta_opt_out", false));
        assertTrue(eighth.get().isFinishing());

        // Opted out: back only finishes from then on.
        ShadowDialog.reset();
        // ShadowDialog.reset clears the latest dialog, so null here means no new dialog was shown.
        assertNull(backOnLaunch(9, Robolectric.buildActivity(FAGS_FirstActivity.class)));
    }

    @Test
    public void lowRatingOrCheckboxStopsAskingAndExitResetsTheCount() {
        Dialog dialog = backOnLaunch(8, Robolectric.buildActivity(FAGS_FirstActivity.class));
        ((RatingBar) dialog.findViewById(R.id.rate_bar)).setRating(3);
        // A rating of 3 sets DontAskAgain instead.
        assertTrue(rating.getBoolean("DontAskAgain", false));

        // Clearing the preferences starts each case with no count and no flags.
        rating.edit().clear().commit();
        dialog = backOnLaunch(8, Robolectric.buildActivity(FAGS_FirstActivity.class));
        ((CheckBox) dialog.findViewById(R.id.dialog_checkbox)).setChecked(true);
        // Ticking the checkbox sets DontAskAgain. Exit then closes the dialog and removes the
        // launch count.
        assertTrue(rating.getBoolean("DontAskAgain", false));
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(rating.contains("rta_launch_times"));

        rating.edit().clear().commit();
        dialog = backOnLaunch(8, Robolectric.buildActivity(FAGS_FirstActivity.class));
        // Cancelling removes the count too. The idle lets the cancel handling run.
        dialog.cancel();
        idleMainLooper();
        assertFalse(rating.contains("rta_launch_times"));
    }
}
