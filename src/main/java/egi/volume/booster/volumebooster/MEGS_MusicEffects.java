/*
 * An Android screen for live audio effects. It drives the bass boost and virtualizer held as
 * static fields on MusicService, a band of SharedEqualizer's equalizer, and the left/right volume
 * of the service's player. Most effects have a pair of knobs that copy each other's progress, and
 * only one knob of each pair writes to the effect. onStart restores the knobs from the effects and
 * binds MusicService, and onStop unbinds it. The listeners that use mService.mPlayer rely on that
 * binding having delivered a service. Knob and preset changes set AGS_AudioFile.effectsChanged to
 * 1.
 */
package egi.volume.booster.volumebooster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import egi.volume.booster.R;
import egi.volume.booster.OpeningMain;
import egi.volume.booster.ads.EverGreen_const;
import egi.volume.booster.volumebooster.crollerTest.Croller;
import egi.volume.booster.volumebooster.crollerTest.OnCrollerChangeListener;
import egi.volume.booster.volumebooster.jarxm.SharedEqualizer;

/**
 * Serves as the shared CircularSeekBar listener for both bass knobs. The Croller callbacks it
 * implements are empty, because each Croller gets its own listener in onCreate.
 */
public class MEGS_MusicEffects extends Activity implements View.OnClickListener,
		CircularSeekBar.OnCircularSeekBarChangeListener, OnCrollerChangeListener {
	ImageView giftbtn, themebtn;
	Croller base_virtualizer_bar, virtualizer_bar, base_balance_bar,
			balance_bar;
	Spinner reverb_list;
	RelativeLayout rlout;
	FrameLayout effectfl0;
	FrameLayout effectfl1, effectbass0, effectbass1, effectbalance0,
			effectbalance1;
	RelativeLayout.LayoutParams fl0params, virtualparams, bassnobeparams,
			basstextparams, balancenobeparams, balancetextparams;
	CircularSeekBar vol_boost, base_vol_boost;
	AudioManager audioManager = null;
	private ServiceConnection mConnection = new MusicServiceConnection();
	/**
	 * Set in onServiceConnected and cleared to null in onServiceDisconnected. It is null from the
	 * moment the activity is created until the first connection arrives.
	 */
	MusicService mService = null;
	Animation blinkAnimation;
	TextView txtbass;
	/**
	 * When true, balance changes leave the player's volume alone. clickmethod2 flips it and
	 * applies the matching volumes.
	 */
	Boolean monoflag = false;
	ImageView appImage;
	String[] reverbNames;
	 /**
	  * Built from the balance progress as "#" plus two hex digits plus a fixed six-digit tail. It
	  * is only rebuilt when a player exists.
	  */
	 String colorHex;
	private LinearLayout mAdView;

	/**
	 * Copies the current effect strengths into both knobs of each pair, so the knobs start where
	 * the effects already are.
	 */
	@Override
	@SuppressLint({ "WrongConstant", "ResourceType" })
	protected void onStart() {
		super.onStart();
		// Any exception while reading or applying the shared effects lands in the catch below,
		// including a null SharedEqualizer.equalizer. The dialog then sends the task to the back, and the
		// service is still bound afterwards.
		try {
			if (MusicService.bassBoost != null) {
				vol_boost.setProgress(MusicService.bassBoost
						.getRoundedStrength());
				base_vol_boost.setProgress(MusicService.bassBoost
						.getRoundedStrength());
				Log.e("",
						"bass progress: "
								+ MusicService.bassBoost.getRoundedStrength());
			}
			if (MusicService.virtualizer != null) {
				virtualizer_bar.setProgress(MusicService.virtualizer
						.getRoundedStrength());
				base_virtualizer_bar.setProgress(MusicService.virtualizer
						.getRoundedStrength());
			}

			// Re-applies the last bass knob value to the band holding 8 kHz, since getBand takes
			// milliHertz. The level is the range minimum plus bassProgress, in millibels. For
			// example, a minimum of -1500 and a bassProgress of 300 give -1200.
			SharedEqualizer.equalizer.setBandLevel(
					SharedEqualizer.equalizer.getBand(8000000),
					(short) (bassProgress + SharedEqualizer.equalizer.getBandLevelRange()[0]));

		} catch (Exception e) {

			new AlertDialog.Builder(MEGS_MusicEffects.this)
					.setTitle(R.string.warning)
					.setMessage(R.string.other_app_close_msg)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									MEGS_MusicEffects.this.moveTaskToBack(true);

								}
							})
					.setIcon(android.R.drawable.ic_dialog_alert).show();

		}

		// Binding comes after the try, so it happens even when restoring the effects failed.
		Intent intent = new Intent(this, MusicService.class);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

	}

	@Override
	protected void onStop() {
		// Each onStart binds again.
		unbindService(mConnection);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d("d", "Inside on destroy main activity ");

		super.onDestroy();
	}

	/**
	 * Keeps mService in step with the binding made in onStart and undone in onStop.
	 */
	private class MusicServiceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established; the service runs in our own process, so its
			// IBinder can be cast to a concrete class.
			MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
			MEGS_MusicEffects.this.mService = binder.getService();
		}

		public void onServiceDisconnected(ComponentName arg0) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected.
			MEGS_MusicEffects.this.mService = null;
		}

	};

	/** Called when the activity is first created. */
	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.volumeb_mfgs_music_fragment);
		// Makes the hardware volume keys change the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// permitAll lifts every StrictMode thread check, so disk or network work on the main
		// thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		appImage = (ImageView) findViewById(R.id.ibAppLogo);
		appImage.setOnClickListener(this);

		// Alpha moves from 1.0 to 0.7 over 500 ms and then reverses, repeating forever. One full
		// pulse therefore lasts one second.
		blinkAnimation = new AlphaAnimation(1.0f, 0.7f);
		blinkAnimation.setDuration(500);
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(AlphaAnimation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		appImage.startAnimation(blinkAnimation);

			// When the flag is set, a banner is built in code and added to the adView container.
			if(EverGreen_const.isActive_adMob)
			{
				// //////////////////////////////////////////ADMOB CODE///////////////////////////////////////////
				// START
		
				mAdView = (LinearLayout)findViewById(R.id.adView);
		
				// Create the adView.
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(EverGreen_const.AD_MOB_BANNER_AD_PUB_ID);
		
				// Initiate a generic request to load it with an ad.
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				mAdView.addView(adView);
		
				// //////////////////////////////////////////ADMOB CODE///////////////////////////////////////////
				// END
			}
		// The same flag also adds a second banner, from another ad library, to banner_container.
		if(EverGreen_const.isActive_adMob)
		{
			com.facebook.ads.AdView adView = new com.facebook.ads.AdView(
					MEGS_MusicEffects.this, EverGreen_const.FB_BANNER_AD_PUB_ID,
					com.facebook.ads.AdSize.BANNER_HEIGHT_50);
	
			// Find the Ad Container
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
	
			// Add the ad view to your activity layout
			adContainer.addView(adView);
	
			// Request an ad
			adView.loadAd();
		
		}
		giftbtn = (ImageView) findViewById(R.id.gifttt);
		themebtn = (ImageView) findViewById(R.id.themebtn);

		// Opens a store page through ACTION_VIEW, which hands the URI to whatever app handles it.
		themebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.bank.volume.booster"));
				startActivity(intent);

			}
		});

		giftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MEGS_MusicEffects.this,
						PAGS_PrizeActivity.class));

			}
		});
		// Used by toastShow to check for headphone output.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		virtualizer_bar = (Croller) findViewById(R.id.virtualizer);
		vol_boost = (CircularSeekBar) findViewById(R.id.bass_boost);

		balance_bar = (Croller) findViewById(R.id.balance1);

		base_virtualizer_bar = (Croller) findViewById(R.id.base_virtu);
		base_vol_boost = (CircularSeekBar) findViewById(R.id.base_bass);

		base_balance_bar = (Croller) findViewById(R.id.balance0);
		rlout = (RelativeLayout) findViewById(R.id.rlbase);

		effectfl0 = (FrameLayout) findViewById(R.id.effectfl0);
		effectfl1 = (FrameLayout) findViewById(R.id.effectfl1);
		effectbass0 = (FrameLayout) findViewById(R.id.ffl0);
		effectbass1 = (FrameLayout) findViewById(R.id.ffl1);
		effectbalance0 = (FrameLayout) findViewById(R.id.balanceframe0);
		effectbalance1 = (FrameLayout) findViewById(R.id.balanceframe1);
		txtbass = (TextView) findViewById(R.id.textViewbass);

		// Lay out the effect knobs according to the screen density
		float scaleFactor = this.getApplicationContext().getResources()
				.getDisplayMetrics().density;

		// Picks pixel sizes and margins by density in four bands: up to 1, up to 1.5, up to 2, and
		// above. A density of 2.625 falls in the last band and gets 510-pixel effect frames. The
		// first two bands differ only in the balance label margins and the bass text size.
		if (scaleFactor <= 1) {

			fl0params = new RelativeLayout.LayoutParams(280, 280);
			fl0params.setMargins(0, 80, 80, 0);
			fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			virtualparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			virtualparams.setMargins(0, 270, 270, 0);
			virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			bassnobeparams = new RelativeLayout.LayoutParams(180, 180);
			bassnobeparams.setMargins(16, 0, 0, 0);
			bassnobeparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);

			basstextparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			basstextparams.setMargins(120, 110, 0, 0);
			basstextparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);

			balancenobeparams = new RelativeLayout.LayoutParams(260, 260);
			balancenobeparams.setMargins(0, 0, 20, 0);
			balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			balancenobeparams.addRule(RelativeLayout.BELOW, R.id.effectfl1);

			balancetextparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			balancetextparams.setMargins(270, 190, 0, 0);
			balancetextparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);
		} else if (scaleFactor <= 1.5) {

			fl0params = new RelativeLayout.LayoutParams(280, 280);
			fl0params.setMargins(0, 80, 80, 0);
			fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			virtualparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			virtualparams.setMargins(0, 270, 270, 0);
			virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			bassnobeparams = new RelativeLayout.LayoutParams(180, 180);
			bassnobeparams.setMargins(16, 0, 0, 0);
			bassnobeparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);

			basstextparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			basstextparams.setMargins(120, 110, 0, 0);
			txtbass.setTextSize(15.0f);
			basstextparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);

			balancenobeparams = new RelativeLayout.LayoutParams(260, 260);
			balancenobeparams.setMargins(0, 0, 20, 0);
			balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			balancenobeparams.addRule(RelativeLayout.BELOW, R.id.effectfl1);

			balancetextparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			balancetextparams.setMargins(250, 200, 0, 0);
			balancetextparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);
		} else if (scaleFactor <= 2) {

			fl0params = new RelativeLayout.LayoutParams(360, 360);
			fl0params.setMargins(0, 120, 120, 0);
			fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			virtualparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			virtualparams.setMargins(0, 370, 360, 15);
			virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			bassnobeparams = new RelativeLayout.LayoutParams(260, 260);
			bassnobeparams.setMargins(30, 0, 0, 0);
			bassnobeparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);

			basstextparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			basstextparams.setMargins(200, 170, 0, 0);
			txtbass.setTextSize(15.0f);
			basstextparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);

			balancenobeparams = new RelativeLayout.LayoutParams(400, 400);
			balancenobeparams.setMargins(0, 0, 20, 0);
			balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			balancenobeparams.addRule(RelativeLayout.BELOW, R.id.effectfl1);

			balancetextparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			balancetextparams.setMargins(420, 310, 0, 0);
			balancetextparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);
		} else {

			fl0params = new RelativeLayout.LayoutParams(510, 510);
			fl0params.setMargins(0, 160, 160, 0);
			fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			virtualparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			virtualparams.setMargins(0, 530, 500, 15);
			virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			bassnobeparams = new RelativeLayout.LayoutParams(400, 400);
			bassnobeparams.setMargins(40, 0, 0, 0);
			bassnobeparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);

			basstextparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			basstextparams.setMargins(290, 310, 0, 0);
			txtbass.setTextSize(18.0f);
			basstextparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);

			balancenobeparams = new RelativeLayout.LayoutParams(560, 560);
			balancenobeparams.setMargins(0, 0, 40, 0);
			balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			balancenobeparams.addRule(RelativeLayout.BELOW, R.id.effectfl1);

			balancetextparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			balancetextparams.setMargins(600, 450, 0, 0);
			balancetextparams.addRule(RelativeLayout.BELOW, R.id.effectfl0);
		}
		// Both virtualizer frames share one params object, and likewise each bass pair and each
		// balance pair, so each pair sits stacked in the same spot.
		effectfl0.setLayoutParams(fl0params);
		effectfl1.setLayoutParams(fl0params);
		effectbass0.setLayoutParams(bassnobeparams);
		effectbass1.setLayoutParams(bassnobeparams);
		txtbass.setLayoutParams(basstextparams);
		effectbalance0.setLayoutParams(balancenobeparams);
		effectbalance1.setLayoutParams(balancenobeparams);

		// Each view is removed and added again, so rlout takes the new params. In a
		// RelativeLayout, children added later draw over earlier ones, so this order also fixes
		// the stacking.
		rlout.removeView(effectfl0);
		rlout.removeView(effectfl1);
		rlout.removeView(txtbass);
		rlout.removeView(effectbalance0);
		rlout.removeView(effectbalance1);
		rlout.addView(effectfl0);
		rlout.addView(effectfl1);
		rlout.addView(txtbass);
		rlout.addView(effectbalance0);
		rlout.addView(effectbalance1);

		// The main virtualizer knob is the one that writes strength to the effect. The base knob
		// only mirrors it.
		virtualizer_bar
				.setOnCrollerChangeListener(new OnCrollerChangeListener() {

					@Override
					public void onStopTrackingTouch(Croller croller) {

						// Sends the player's full output level to its attached auxiliary effect
						// once the user lets go.
						if (mService.mPlayer != null) {
							mService.mPlayer.setAuxEffectSendLevel(1.0f);
						}
					}

					@Override
					public void onStartTrackingTouch(Croller croller) {
						// Turns the virtualizer on as soon as the user touches the knob, before
						// any strength is set.
						if (MusicService.virtualizer != null) {
							MusicService.virtualizer.setEnabled(true);
						}

						toastShow();

					}

					@Override
					public void onProgressChanged(Croller croller, int progress) {
						base_virtualizer_bar.setProgress(progress);
						if (MusicService.virtualizer != null) {
							// Strength is the knob progress, from 0 to 1000, matching the
							// Virtualizer strength range.
							MusicService.virtualizer
									.setStrength((short) progress);
							Log.e("",
									"virtualizer: "
											+ MusicService.virtualizer
													.getRoundedStrength());
						}
					}
				});
		// Moving this knob only marks effects as changed and moves the main knob. The
		// virtualizer's strength is written by the main knob's listener.
		base_virtualizer_bar
				.setOnCrollerChangeListener(new OnCrollerChangeListener() {

					@Override
					public void onStopTrackingTouch(Croller croller) {

						if (mService.mPlayer != null) {
							mService.mPlayer.setAuxEffectSendLevel(1.0f);
						}
					}

					@Override
					public void onStartTrackingTouch(Croller croller) {
						if (MusicService.virtualizer != null) {
							MusicService.virtualizer.setEnabled(true);
						}

						toastShow();

					}

					@Override
					public void onProgressChanged(Croller croller, int progress) {
						AGS_AudioFile.effectsChanged=1;
						virtualizer_bar.setProgress(progress);
					}
				});
		vol_boost.setOnSeekBarChangeListener(this);
		base_vol_boost.setOnSeekBarChangeListener(this);
		// 1000 is the top of the strength range that BassBoost and Virtualizer accept.
		virtualizer_bar.setMax(1000);
		base_virtualizer_bar.setMax(1000);
		vol_boost.setMax(1000);
		base_vol_boost.setMax(1000);
		// The two balance knobs mirror each other; balance_bar's listener sets the volumes.
		base_balance_bar.setOnCrollerChangeListener(new BalanceCrollerListener());
		
		// Sets the volumes and the colour, and keeps both balance knobs at the same progress.
		balance_bar.setOnCrollerChangeListener(new OnCrollerChangeListener() {
			
			@Override
			public void onStopTrackingTouch(Croller croller) {
				if (mService.mPlayer != null) {
					mService.mPlayer.setAuxEffectSendLevel(1.0f);
				}
			}
			
			@Override
			public void onStartTrackingTouch(Croller croller) {
				toastShow();
			}
			
			@Override
			public void onProgressChanged(Croller croller, int progress) {
				base_balance_bar.setProgress(progress);
				balance_bar.setProgress(progress);
				// Balance: below 500 the right channel is lowered, above 500 the left one
				if (mService.mPlayer != null) {
					// At 500 both channels are at 1.0. At 250 the right channel gets 250/500 =
					// 0.5, and at 750 the left channel gets 1 - 250/500 = 0.5.
					if (progress <= 500) {

						if (!monoflag)
							mService.mPlayer.setVolume(1.0f, (float) (progress / 500.0));

						// A value below 16 gives one hex digit, so a "0" is added to keep two. At
						// progress 0 the value is 255 - 255 = 0, giving "#00…". At 250 it is 255 -
						// round(127.5) = 127, giving "#7f…".
						if (Integer
								.toHexString(
										255 - Math.round((500 - progress) / 500F * 255F))
								.length() < 2) {
							colorHex = ("#0" + Integer
									.toHexString(255 - Math
											.round((500 - progress) / 500F * 255F)))
									+ "ffd88e";
						} else {
							colorHex = ("#" + Integer
									.toHexString(255 - Math
											.round((500 - progress) / 500F * 255F)))
									+ "ffd88e";

						}

					} else {
						if (!monoflag)
							mService.mPlayer.setVolume((float) (1.0 - (progress - 500)
									/ 500.0), 1.0f);
						// This mirrors the branch above, using the distance above 500. At 1000 the
						// value is 0, giving "#00…".
						if (Integer
								.toHexString(
										255 - Math.round((progress - 500) / 500F * 255F))
								.length() < 2) {
							colorHex = ("#0" + Integer
									.toHexString(255 - Math
											.round((progress - 500) / 500F * 255F)))
									+ "ffd88e";
						} else {
							colorHex = ("#" + Integer
									.toHexString(255 - Math
											.round((progress - 500) / 500F * 255F)))
									+ "ffd88e";
						}

					}
				}
			}
		});

		// The spinner rows come from this array, and each position picks an equalizer setting in
		// the listener below.
		reverbNames = getResources().getStringArray(R.array.arrHall);

		reverb_list = (Spinner) findViewById(R.id.spinner1);

		reverb_list.setAdapter(new CustomAdapter(getApplicationContext(),
				R.layout.volumeb_slttgs_spinner_layoutttttt, reverbNames));

		// Selects the first entry without animating the change.
		reverb_list.setSelection(0, false);
		reverb_list
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Log.e("", "entre  " + position);
						try {
							// Any failure while enabling is swallowed, including a null equalizer,
							// and the null check below then decides whether a case runs.
							SharedEqualizer.equalizer.setEnabled(true);
						} catch (Exception e1) {
						}

						AGS_AudioFile.effectsChanged=1;

						// Most positions load a preset and then lift one band above the range
						// minimum. Positions 4 and 5 keep whatever preset is active and only move
						// that band. With no equalizer yet, no case runs.
						if (SharedEqualizer.equalizer != null)
						switch (position) {
						case 0:

							try {
								SharedEqualizer.equalizer.usePreset((short) 0);

							} catch (NullPointerException e) {
								e.printStackTrace();
							}

							break;
						case 1:
							// Preset indices refer to the device's own preset list. The band
							// holding 2 kHz is then set to the range minimum plus 1500 mB, which
							// is 0 mB if the minimum is -1500.
							SharedEqualizer.equalizer.usePreset((short) 3);
							SharedEqualizer.equalizer.setBandLevel(
									SharedEqualizer.equalizer.getBand(2000000),
									(short) (SharedEqualizer.equalizer.getBandLevelRange()[0] + 1500));

							break;
						case 2:
							SharedEqualizer.equalizer.usePreset((short) 3);
							SharedEqualizer.equalizer.setBandLevel(
									SharedEqualizer.equalizer.getBand(2000000),
									(short) (SharedEqualizer.equalizer.getBandLevelRange()[0] + 2200));

							break;
						case 3:
							// This case lifts the band holding 500 Hz instead, by 2000 mB above
							// the minimum.
							SharedEqualizer.equalizer.usePreset((short) 5);
							SharedEqualizer.equalizer.setBandLevel(
									SharedEqualizer.equalizer.getBand(500000),
									(short) (SharedEqualizer.equalizer.getBandLevelRange()[0] + 2000));

							break;
						case 4:
							// With a minimum of -1500 this gives -700 mB, and case 5 gives -900
							// mB.
							SharedEqualizer.equalizer.setBandLevel(
									SharedEqualizer.equalizer.getBand(2000000),
									(short) (SharedEqualizer.equalizer.getBandLevelRange()[0] + 800));

							break;
						case 5:
							SharedEqualizer.equalizer.setBandLevel(
									SharedEqualizer.equalizer.getBand(2000000),
									(short) (SharedEqualizer.equalizer.getBandLevelRange()[0] + 600));

							break;

						default:
							break;

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

	}

	/**
	 * Reports six items and inflates a fresh spinner row for each one, with no text set.
	 */
	public class presetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = getLayoutInflater().inflate(
					R.layout.volumeb_slttgs_spinner_layoutttttt, null);
			return convertView;
		}

	}

	/**
	 * Closed and dropdown rows are built the same way, through getCustomView.
	 */
	public class CustomAdapter extends ArrayAdapter<String> {

		public CustomAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * Inflates a fresh row on every call instead of reusing convertView, and gives position 0
		 * the dim colour. reverbNames must hold an entry for every position the adapter reports.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			View mySpinner = getLayoutInflater().inflate(
					R.layout.volumeb_slttgs_spinner_layoutttttt, parent, false);

			TextView spinner_text = (TextView) mySpinner
					.findViewById(R.id.txt1);
			spinner_text.setText(reverbNames[position]);
			if (position == 0)
				spinner_text
						.setTextColor(getResources().getColor(R.color.spinerdim));
			else
				spinner_text.setTextColor(getResources().getColor(R.color.spiner));
			spinner_text.setTextSize(13.0f);

			return mySpinner;
		}
	}

	/**
	 * Static, so the last bass knob value outlives this activity instance and onStart can re-apply
	 * it.
	 */
	static short bassProgress = 0;

	/**
	 * Dispatches on the id of the knob that moved. Every change first marks effects as changed,
	 * whichever branch then runs.
	 */
	public void onProgressChanged(CircularSeekBar circularSeekBar,
			int progress, boolean fromUser) {

		AGS_AudioFile.effectsChanged=1;
		switch (circularSeekBar.getId()) {
		// The main bass knob only mirrors into the base knob, which writes the effect.
		case R.id.bass_boost:

			base_vol_boost.setProgress(progress);

			break;
		case R.id.balance0:
			balance_bar.setProgress(progress);
			break;
		case R.id.balance1:
			base_balance_bar.setProgress(progress);
			// Uses the same balance formula and colour as balance_bar's listener.
			if (mService.mPlayer != null) {
				if (progress <= 500) {

					if (!monoflag)
						mService.mPlayer.setVolume(1.0f, (float) (progress / 500.0));

					if (Integer
							.toHexString(255 - Math.round((500 - progress)
									/ 500F * 255F)).length() < 2) {
						colorHex = ("#0" + Integer
								.toHexString(255 - Math
										.round((500 - progress) / 500F * 255F)))
								+ "ffd88e";
					} else {
						colorHex = ("#" + Integer
								.toHexString(255 - Math
										.round((500 - progress) / 500F * 255F)))
								+ "ffd88e";
					}

				} else {
					if (!monoflag)
						mService.mPlayer.setVolume(
								(float) (1.0 - (progress - 500) / 500.0),
								1.0f);
					if (Integer
							.toHexString(
									255 - Math.round((progress - 500) / 500F * 255F))
							.length() < 2) {
						colorHex = ("#0" + Integer
								.toHexString(255 - Math
										.round((progress - 500) / 500F * 255F)))
								+ "ffd88e";
					} else {
						colorHex = ("#" + Integer
								.toHexString(255 - Math
										.round((progress - 500) / 500F * 255F)))
								+ "ffd88e";
					}

				}
			}
			break;
		case R.id.virtualizer:
			base_virtualizer_bar.setProgress(progress);

			break;
		case R.id.base_virtu:
			virtualizer_bar.setProgress(progress);
			if (MusicService.virtualizer != null) {
				MusicService.virtualizer.setStrength((short) progress);
				Log.e("",
						"virtualizer: "
								+ MusicService.virtualizer
										.getRoundedStrength());
			}
			break;
		case R.id.base_bass:
			vol_boost.setProgress(progress);
			// Stored so onStart can re-apply it. The 8 kHz band goes to the minimum plus progress,
			// so a minimum of -1500 with progress 1000 gives -500 mB. Bass boost strength takes
			// the same 0 to 1000 value.
			bassProgress = (short) progress;
			SharedEqualizer.equalizer.setBandLevel(
					SharedEqualizer.equalizer.getBand(8000000),
					(short) (SharedEqualizer.equalizer.getBandLevelRange()[0] + progress));
			if (MusicService.bassBoost != null) {
				MusicService.bassBoost.setStrength((short) progress);
				Log.e("", "bass: " + MusicService.bassBoost.getRoundedStrength());
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Uses the same full auxiliary send level as the Croller listeners when a knob is released.
	 */
	public void onStopTrackingTouch(CircularSeekBar seekBar) {

		if (mService.mPlayer != null) {
			mService.mPlayer.setAuxEffectSendLevel(1.0f);
		}
	}

	/**
	 * Shows the headphone hint for the knob that was touched, and for the base knobs also enables
	 * their effect before the first change.
	 */
	public void onStartTrackingTouch(CircularSeekBar seekBar) {

		switch (seekBar.getId()) {
		case R.id.bass_boost:

			toastShow();
			break;
		case R.id.base_bass:
			// Turns bass boost on before its strength is first set.
			if (MusicService.bassBoost != null) {
				MusicService.bassBoost.setEnabled(true);
			}
			toastShow();
			break;
		case R.id.virtualizer:
			toastShow();
			break;
		case R.id.balance0:
			toastShow();
			break;
		case R.id.balance1:
			toastShow();
			break;
		case R.id.base_virtu:
			if (MusicService.virtualizer != null) {
				MusicService.virtualizer.setEnabled(true);
			}
			toastShow();
		default:
			break;
		}

	}

	@Override
	public void onProgressChanged(Croller croller, int progress) {

	}

	@Override
	public void onStartTrackingTouch(Croller croller) {

	}

	@Override
	public void onStopTrackingTouch(Croller croller) {

	}

	/**
	 * Only forwards the base balance knob's progress to balance_bar, whose listener changes the
	 * volumes.
	 */
	private class BalanceCrollerListener implements OnCrollerChangeListener {

		@Override
		public void onProgressChanged(Croller croller, int progress) {

			balance_bar.setProgress(progress);

		}

		@Override
		public void onStartTrackingTouch(Croller croller) {

			toastShow();
		}

		@Override
		public void onStopTrackingTouch(Croller croller) {

		}
	}

	/**
	 * Shown only when neither a wired headset nor Bluetooth A2DP is active.
	 */
	public void toastShow() {
		if ((!audioManager.isWiredHeadsetOn())&&(!audioManager.isBluetoothA2dpOn())) {
			final Toast a = Toast.makeText(getApplicationContext(),
					R.string.headphonetoast, Toast.LENGTH_SHORT);
			a.show();
			// The Handler is tied to the looper of the calling thread, normally the UI thread
			// here. The toast is cancelled after 800 ms, which cuts it shorter than LENGTH_SHORT.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					a.cancel();
				}
			}, 800);
		}
	}

	@SuppressLint("WrongConstant")
	public void clickmethod2(View v) {
		// Handles two buttons: one opens the equalizer screen, the other toggles mono.
		switch (v.getId()) {
		case R.id.gotoequa:
			Intent i = new Intent(MEGS_MusicEffects.this,
					FAGS_FirstActivity.class);
			// If FAGS_FirstActivity is already in the task, CLEAR_TOP finishes the activities
			// above it rather than stacking a new copy.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			MEGS_MusicEffects.this.overridePendingTransition(
					R.anim.slide1, R.anim.slide0);
			break;

		case R.id.monobtn:
			// Turning mono on resets both channels to full, so balance no longer applies. It shows
			// a notice that is cancelled after 1.5 s.
			if (!monoflag) {
				findViewById(R.id.monobtn).setBackgroundResource(R.drawable.mono);
				final Toast a = Toast.makeText(getApplicationContext(),
						"L-R Doest not work when mono enabled",
						Toast.LENGTH_LONG);
				a.show();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						a.cancel();
					}
				}, 1500);
				if (mService.mPlayer != null) {

					mService.mPlayer.setVolume(1.0f, 1.0f);

				}

				monoflag = true;
			} else if (monoflag) {
				findViewById(R.id.monobtn)
						.setBackgroundResource(R.drawable.monoonclick);

				// Turning mono off re-applies the balance from balance_bar's current progress,
				// using the listener's formula. With progress 300, the right channel becomes 0.6.
				if (mService.mPlayer != null) {
					if (balance_bar.getProgress() <= 500) {
						mService.mPlayer.setVolume(1.0f, (float) (balance_bar
								.getProgress() / 500.0));
					} else
						mService.mPlayer
								.setVolume(
										(float) (1.0 - (balance_bar.getProgress() - 500) / 500.0),
										1.0f);
				}

				monoflag = false;

			}
			break;
		default:
			break;
		}
	}

	public boolean isNetworkAvailable()

	{

		return OpeningMain.isNetworkConnected(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ibAppLogo:
			// Does nothing when there is no network connection.
			if (isNetworkAvailable()) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse((String) v.getContentDescription()));
				startActivity(intent);

			}

			break;
		default:
			break;
		}

	}

	@Override
	@SuppressLint("WrongConstant")
	public void onBackPressed() {
		// Only finishes this activity and skips the default back handling.
		finish();
	}
}
