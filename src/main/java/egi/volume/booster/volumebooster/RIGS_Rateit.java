/*
 * Counts app launches in the "RateThisApp" preferences file and shows a rating dialog once the
 * count reaches a threshold, unless the user has opted out or asked not to be asked again. onStart
 * increments and commits the launch count, then copies the count and both flags into static
 * fields. shouldShowRateDialog reads only those cached fields, so onStart must run first.
 * showRateDialog wires four listeners to the dialog: a high rating opens the Play Store listing
 * and sets opt-out, a low rating sets don't-ask, and exit or cancel erase the launch count so
 * counting starts over.
 */
package egi.volume.booster.volumebooster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import egi.volume.booster.R;

import java.util.Date;

public class RIGS_Rateit {
	/**
	 * Launch-count threshold that onStart installs on every call, replacing any Config passed to
	 * init.
	 */
	private static final int CRITERIA_lAUNCH_TIMES = 8;

	private static final String KEY_INSTALL_DATE = "rta_install_date";

	private static final String KEY_LAUNCH_TIMES = "rta_launch_times";

	private static final String KEY_OPT_OUT = "rta_opt_out";

	private static final String TAG = RIGS_Rateit.class.getSimpleName();

	private static final String PREF_NAME = "RateThisApp";

	private static Config sConfig = new Config();

	private static boolean dontAsk = false;

	private static final String KEY_DONT_ASK = "DontAskAgain";

	/**
	 * Cached copy of the stored count, refreshed only by onStart; the listeners write preferences
	 * but never update this field or the two flags.
	 */
	private static int mLaunchTimes = 0;

	private static boolean mOptOut = false;

	public static final boolean DEBUG = false;

	private static void log(String message) {
		// Prints only when DEBUG is true, and DEBUG is a false constant, so every status line in
		// printStatus is skipped as the code stands.
		if (DEBUG)
			Log.d(TAG, "[" + TAG + "] " + message);
	}

	public static class Config {
		private int mCriteriaLaunchTimes;

		public Config() {
			// Delegates to the two-argument constructor, giving a threshold of 10 launches.
			this(7, 10);
		}

		public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
			mCriteriaLaunchTimes = criteriaLaunchTimes;
		}

		public Config(int criteriaLaunchTimes) {
			mCriteriaLaunchTimes = criteriaLaunchTimes;
		}

		public void setTitle(int resourceId) {

		}

		public void setMessage(int resourceId) {

		}
	}

	static class RatingListener implements RatingBar.OnRatingBarChangeListener {

		private final Activity activity;

		private final Dialog dialog;

		private final boolean finish;

		RatingListener(final Activity activity, final Dialog dialog,
				final boolean finish) {
			this.activity = activity;
			this.dialog = dialog;
			this.finish = finish;
		}

		@SuppressLint("WrongConstant")
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {

			// Ratings of 4 or 5 stars (values at or above 3.5) count as positive; 3 stars or fewer
			// go to the else branch. fromUser is not checked, so a programmatic change also
			// triggers this.
			if (rating >= 3.5f) {

				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ activity.getPackageName())));
				// Opt-out is written before the dialog closes, so the next onStart caches it and
				// shouldShowRateDialog returns false from then on.
				setOptOut(activity, true);
				dialog.dismiss();
				if (finish) {
					activity.finish();

				}
				Toast.makeText(activity, R.string.rateplaystore,
						Toast.LENGTH_LONG).show();
			} else {
				// A low rating is treated like ticking "don't ask again", which also suppresses
				// the dialog after the next onStart.
				setDontAskAgain(activity, true);
				dialog.dismiss();
				if (finish) {
					activity.finish();
				}

			}
		}
	}

	static class CheckedListener implements CompoundButton.OnCheckedChangeListener {

		private final Activity activity;

		CheckedListener(final Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Writes the box's current state, so unchecking it sets the flag back to false.
			setDontAskAgain(activity, isChecked);
		}
	}

	static class ExitClickListener implements View.OnClickListener {

		private final Activity activity;

		private final Dialog dialog;

		private final boolean finish;

		ExitClickListener(final Activity activity, final Dialog dialog,
				final boolean finish) {
			this.activity = activity;
			this.dialog = dialog;
			this.finish = finish;
		}

		@Override
		public void onClick(View v) {
			// Only the launch count and install date are removed; opt-out and don't-ask stay, so
			// the dialog can return after another full run of launches.
			clearSharedPreferences(activity);
			dialog.dismiss();
			if (finish) {
				activity.finish();

			}
		}
	}

	static class CancelListener implements DialogInterface.OnCancelListener {

		private final Activity activity;

		private final boolean finish;

		CancelListener(final Activity activity, final boolean finish) {
			this.activity = activity;
			this.finish = finish;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Back press or touching outside the dialog is handled like the exit button and
			// restarts the launch count.
			clearSharedPreferences(activity);
			dialog.dismiss();
			if (finish) {
				activity.finish();

			}
		}
	}

	public static void init(Config config) {
		sConfig = config;
	}

	public static void onStart(Activity context) {
		// Replaces sConfig on every call, so after onStart the threshold is 8.
		sConfig = new Config(CRITERIA_lAUNCH_TIMES);
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		int launch_times = pref.getInt(KEY_LAUNCH_TIMES, 0);
		launch_times++;
		editor.putInt(KEY_LAUNCH_TIMES, launch_times);
		log("Launch times; " + launch_times);
		// The re-read just below returns the incremented value; with 7 stored, it becomes 8, which
		// meets the threshold of 8.
		editor.commit();

		mLaunchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
		mOptOut = pref.getBoolean(KEY_OPT_OUT, false);
		dontAsk = pref.getBoolean(KEY_DONT_ASK, false);
		printStatus(context);
	}

	static boolean shouldShowRateDialog() {

		// Uses the fields cached by the last onStart. Example: count 8, neither flag set,
		// threshold 8, so this returns true.
		return !mOptOut && !dontAsk && mLaunchTimes >= sConfig.mCriteriaLaunchTimes;
	}

	public static void showRateDialog(final Activity activity,
			final boolean finish) {
		// The inflated layout must contain rate_bar, dialog_checkbox and exit; each lookup is cast
		// and used without a null check.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.volumeb_dialog_rate);
		((RatingBar) dialog.findViewById(R.id.rate_bar))
				.setOnRatingBarChangeListener(new RatingListener(activity,
						dialog, finish));
		((CheckBox) dialog.findViewById(R.id.dialog_checkbox))
				.setOnCheckedChangeListener(new CheckedListener(activity));
		((TextView) dialog.findViewById(R.id.exit))
				.setOnClickListener(new ExitClickListener(activity, dialog,
						finish));
		dialog.setOnCancelListener(new CancelListener(activity, finish));
		dialog.show();
	}

	/**
	 * Install date and launch count are removed, and commit writes synchronously.
	 */
	private static void clearSharedPreferences(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(KEY_INSTALL_DATE);
		editor.remove(KEY_LAUNCH_TIMES);
		editor.commit();
	}

	private static void setOptOut(Context context, boolean optOut) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(KEY_OPT_OUT, optOut);
		editor.commit();
	}

	private static void setDontAskAgain(Context context, boolean dontask) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(KEY_DONT_ASK, dontask);
		editor.commit();
	}

	private static void printStatus(Context context) {
		// Reads the stored values rather than the cached statics; a missing install date defaults
		// to 0.
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		log("*** RateThisApp Status ***");
		log("Install Date: "
				+ new Date(pref.getLong(KEY_INSTALL_DATE, 0)));
		log("Launch Times: " + pref.getInt(KEY_LAUNCH_TIMES, 0));
		log("Opt out: " + pref.getBoolean(KEY_OPT_OUT, false));
		log("Dont Ask Again: " + pref.getBoolean(KEY_DONT_ASK, false));

	}
}
