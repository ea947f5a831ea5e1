/*
 * Shows a knob control and four segmented volume bars for the media, system, notification and
 * alarm streams, and matches each bar to the current AudioManager volume on create and on resume.
 * Releasing a bar sets its stream and plays a preview sound at the new level; the notification and
 * alarm bars also set the system stream. The booster button or the knob's own click posts
 * BoosterRunnable on mHandler. That runnable steps the knob one unit at a time up to its max, and
 * then finishBooster raises all four streams to their maximums and plays the sample. Pausing,
 * going back or destroying the screen stops the sounds, and destroying it also cancels any pending
 * step.
 */
package egi.volume.booster.volumebooster.crollerTest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import egi.volume.booster.volumebooster.modder.ModUtils;
import egi.volume.booster.volumebooster.seekbar_point_bellow.SeekbarWithPoint;

public class MainActivity extends Activity {
	private Croller croller;
	private AudioManager mgr;
	/**
	 * Highest index of each stream, read once in onCreate; they size the bars and are the targets
	 * finishBooster sets.
	 */
	private int maxMedia, maxSystem, maxNotificatin, maxAlarm;
	private SeekbarWithPoint seekbarWithPointMedia,
			seekbarWithPointNotification, seekbarWithPointAlarm,
			seekbarWithPointSystem;
	private ImageButton btnBoosterAll;
	/**
	 * One runnable instance is reused for every step, so onDestroy can cancel whichever step is
	 * still pending with removeCallbacks.
	 */
	private Runnable mRunnable = new BoosterRunnable();
	/**
	 * Created during field initialization on the activity's thread, so each posted step runs there
	 * and may touch the knob view.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Plays the bundled raw sample on the music stream; it is replaced by a fresh instance on each
	 * media preview and at the end of a boost.
	 */
	private MediaPlayer mPlayer;

	/**
	 * Default ringtone or alarm sound used as the preview for the system, notification and alarm
	 * bars; it is stopped before any new preview starts.
	 */
	private Ringtone mRingtone;

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ModUtils.getIdLayout(MainActivity.this,
				"volumeb_activity_booster"));
		croller = (Croller) findViewById(ModUtils.findViewId(MainActivity.this,
				"croller"));
		croller.setProgress(0);
		croller.setOnCrollerChangeListener(new CrollerChangeListener());
		croller.setListener(new CrollerListener());

		mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		maxMedia = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		maxSystem = mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		maxNotificatin = mgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		maxAlarm = mgr.getStreamMaxVolume(AudioManager.STREAM_ALARM);


		seekbarWithPointMedia = (SeekbarWithPoint) findViewById(ModUtils
				.findViewId(MainActivity.this, "seekbarWithPoint_media"));
		seekbarWithPointSystem = (SeekbarWithPoint) findViewById(ModUtils
				.findViewId(MainActivity.this, "seekbarWithPoint_system"));
		seekbarWithPointNotification = (SeekbarWithPoint) findViewById(ModUtils
				.findViewId(MainActivity.this, "seekbarWithPoint_notification"));
		seekbarWithPointAlarm = (SeekbarWithPoint) findViewById(ModUtils
				.findViewId(MainActivity.this, "seekbarWithPoint_alarm"));
		// Listeners are attached before init and setProgress, because the bar calls its listener
		// without a null check on every progress change.
		seekbarWithPointMedia.setListener(new MediaSeekListener());
		seekbarWithPointSystem.setListener(new SystemSeekListener());
		seekbarWithPointNotification
				.setListener(new NotificationSeekListener());
		seekbarWithPointAlarm.setListener(new AlarmSeekListener());

		// init builds the inner SeekBar and one square per volume step, so it has to run before
		// initForSeekbar below calls setProgress.
		seekbarWithPointMedia.init(maxMedia);
		seekbarWithPointSystem.init(maxSystem);
		seekbarWithPointNotification.init(maxNotificatin);
		seekbarWithPointAlarm.init(maxAlarm);

		btnBoosterAll = (ImageButton) findViewById(ModUtils.findViewId(
				MainActivity.this, "btn_booster_all"));
		btnBoosterAll.setOnClickListener(new BoosterClickListener());

		initForSeekbar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the volume keys swallows them, so the hardware keys change no stream
		// while this screen has focus; only keys other than volume and back return false.
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys are consumed here
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		} else {
			result = false;
			super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each stop sits in its own try, so a failure in the player still lets the ringtone stop,
		// and nothing keeps sounding once the screen is left.
		try {
			if(mPlayer!=null){mPlayer.stop();}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if(mRingtone!=null){mRingtone.stop();}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onDestroy() {
		// A boost still stepping stops with the screen, and its sample is let go.
		mHandler.removeCallbacks(mRunnable);
		if (mPlayer != null) {mPlayer.release();}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		try {
			if(mPlayer!=null){mPlayer.stop();}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if(mRingtone!=null){mRingtone.stop();}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	/**
	 * Reads the current index of each stream and moves the matching bar to it, which relights its
	 * squares through the bar's progress listener; it writes no volume, since volumes are only set
	 * on touch release or by finishBooster.
	 */
	public void initForSeekbar() {
		int currentMedia = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		int currentSystem = mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
		int currentNotification = mgr
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		int currentAlarm = mgr.getStreamVolume(AudioManager.STREAM_ALARM);
		seekbarWithPointMedia.setProgress(currentMedia);
		seekbarWithPointSystem.setProgress(currentSystem);
		seekbarWithPointNotification.setProgress(currentNotification);
		seekbarWithPointAlarm.setProgress(currentAlarm);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Volumes may have been changed elsewhere while paused, so the bars are read again each
		// time the screen returns.
		initForSeekbar();
	}

	class CrollerChangeListener implements OnCrollerChangeListener {

		@Override
		public void onProgressChanged(Croller croller, int progress) {

		}

	}

	class CrollerListener implements Croller.CommucationCroller {
		@Override
		public void onClickBooster() {
			startBoosterAll();
		}
	}

	class BoosterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startBoosterAll();
		}
	}

	
	
	/**
	 * Last step of a boost: sets all four streams to the maxima read in onCreate, with flags 0 so
	 * no system volume UI appears. It then swaps in a new sample player and refreshes the bars to
	 * show the new levels.
	 */
	private void finishBooster(){
		mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, maxNotificatin, 0);
		mgr.setStreamVolume(AudioManager.STREAM_SYSTEM, maxSystem, 0);
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxMedia, 0);
		mgr.setStreamVolume(AudioManager.STREAM_ALARM, maxAlarm, 0);

		// The previous player is released before it is replaced.
		if (mPlayer != null) {mPlayer.release();}
		mPlayer = MediaPlayer.create(MainActivity.this,
				ModUtils.getIdFromRaw(MainActivity.this, "ringtone"));
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.start();
		initForSeekbar();
	}
	
	
	/**
	 * Both the booster button and the knob's click end here; the first step runs after 10 ms and
	 * each step posts the next one itself.
	 */
	private void startBoosterAll(){
		Log.e("test_booster", "startBoosterAll");
		mHandler.postDelayed(mRunnable, 10);
	}

	/**
	 * Advances the knob by one unit per run: slowly below a quarter of its max, faster after that,
	 * and it hands over to finishBooster on reaching max. With a max of 100, max/4 is 25, so steps
	 * from 0 to 25 take 200 ms each (5 s) and the 75 steps from 25 to 100 take 100 ms each (7.5 s)
	 * before the boost finishes.
	 */
	class BoosterRunnable implements Runnable {

		@Override
		public void run() {
			if (croller.getProgress() < croller.getMax() / 4) {
				croller.setProgress(croller.getProgress() + 1);
				croller.setKhoangCachTimeXoay(20);
				mHandler.postDelayed(this, 200);
			} else if (croller.getProgress() < croller.getMax()) {
				croller.setProgress(croller.getProgress() + 1);
				croller.setKhoangCachTimeXoay(20);
				mHandler.postDelayed(this, 100);
			} else if (croller.getProgress() == croller.getMax()) {
				croller.setKhoangCachTimeXoay(50);
				finishBooster();
			}
		}
	}

	class MediaSeekListener implements SeekbarWithPoint.CommucationSeekBarWithPoint {
		@SuppressLint("WrongConstant")
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Fetches its own AudioManager and applies the bar's position, which runs from 0 to
			// the stream max the bar was initialised with.
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mgr.setStreamVolume(AudioManager.STREAM_MUSIC,
					seekBar.getProgress(), 0);
			try {
				// The old player is stopped and released before a new one is created, so each
				// preview plays the sample from the start on a fresh player.
				if(mPlayer!=null){mPlayer.stop();mPlayer.release();}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if(mRingtone!=null){mRingtone.stop();}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				// Plays the sample on the music stream so it is heard at the level just set.
				mPlayer = MediaPlayer.create(MainActivity.this,
						ModUtils.getIdFromRaw(MainActivity.this, "ringtone"));
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.start();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onProgressChanged(int progress) {
		}
	}

	class SystemSeekListener implements SeekbarWithPoint.CommucationSeekBarWithPoint {
		@SuppressLint("WrongConstant")
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mgr.setStreamVolume(AudioManager.STREAM_SYSTEM,
					seekBar.getProgress(), 0);

			try {
				if(mPlayer!=null){mPlayer.stop();}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(mRingtone!=null){mRingtone.stop();}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				// The default ringtone serves as the preview for the system level.
				mRingtone = RingtoneManager.getRingtone(MainActivity.this,
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
				mRingtone.play();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onProgressChanged(int progress) {
		}
	}

	class NotificationSeekListener implements SeekbarWithPoint.CommucationSeekBarWithPoint {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
					seekBar.getProgress(), 0);
			// The notification position is also written to the system stream, using the
			// notification bar's scale for both.
			mgr.setStreamVolume(AudioManager.STREAM_SYSTEM,
					seekBar.getProgress(), 0);

			try {
				if(mPlayer!=null){mPlayer.stop();}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(mRingtone!=null){mRingtone.stop();}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				mRingtone = RingtoneManager.getRingtone(MainActivity.this,
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
				mRingtone.play();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onProgressChanged(int progress) {
		}
	}

	class AlarmSeekListener implements SeekbarWithPoint.CommucationSeekBarWithPoint {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mgr.setStreamVolume(AudioManager.STREAM_ALARM,
					seekBar.getProgress(), 0);
			// The same index also goes to the system stream; if the alarm max is 7 and the bar is
			// released at 5, both streams get index 5.
			mgr.setStreamVolume(AudioManager.STREAM_SYSTEM,
					seekBar.getProgress(), 0);

			try {
				if(mPlayer!=null){mPlayer.stop();}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(mRingtone!=null){mRingtone.stop();}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				// Previews with the default alarm sound rather than the ringtone.
				mRingtone = RingtoneManager.getRingtone(MainActivity.this,
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_ALARM));
				mRingtone.play();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onProgressChanged(int progress) {

		}
	}

}
