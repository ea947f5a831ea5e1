/*
 * In onCreate the songs are loaded, the views and listeners wired, and the band bars built from
 * the shared equalizer. The preset database is then opened and the spinner filled, and only after
 * that is the receiver registered and the service started and bound; onDestroy undoes these. The
 * toggles and band bars write straight into AGS_AudioFile's static fields and SharedEqualizer.
 * While the screen is shown, a Handler loop polls the service for the position; mService is null
 * before the bind completes and after a disconnect, and each use skips in that case.
 */
package egi.volume.booster.volumebooster;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import egi.volume.booster.R;
import egi.volume.booster.volumebooster.crollerTest.MainActivity;
import egi.volume.booster.volumebooster.jarxm.SharedEqualizer;

import java.util.ArrayList;

/**
 * Volume booster hub. Loads the device's songs into the static lists the song list shows, in the
 * same order as MusicService's arrays, drives the service (play/pause, title, position, shuffle,
 * repeat), the equalizer and its saved presets, and opens the song list, effects and booster
 * screens.
 */
public class FAGS_FirstActivity extends Activity implements View.OnClickListener {
	/**
	 * Parallel lists: index i of each is the same song, so all four are cleared and filled
	 * together.
	 */
	public static ArrayList<String> songs = new ArrayList<String>();
	public static ArrayList<Long> sngid = new ArrayList<Long>();
	public static ArrayList<String> songartist = new ArrayList<String>();
	public static ArrayList<String> durationarr = new ArrayList<String>();

	/**
	 * Set in ConnectionListener and null until the bind completes, so every use checks it first.
	 */
	MusicService mService = null;
	private ServiceConnection mConnection = new ConnectionListener();
	private BroadcastReceiver updateReceiver = new UpdateReceiver();
	private Handler handler = new Handler();
	private Runnable positionUpdater = new PositionUpdater();
	TextView songTitle;
	SeekBar songProgress;
	LinearLayout bands;
	Spinner presetList;
	EditText presetName;
	DBAdapter db;
	/** Row ids of the spinner's presets; position 0 is the hint and has none. */
	ArrayList<Long> presetIds = new ArrayList<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volumeb_activity_first);
		loadSongs();

		songTitle = (TextView) findViewById(R.id.songtitle);
		songProgress = (SeekBar) findViewById(R.id.songprogress);
		bands = (LinearLayout) findViewById(R.id.bands);
		presetList = (Spinner) findViewById(R.id.presetlist);
		presetName = (EditText) findViewById(R.id.presetname);
		// All these buttons go to onClick, which tells them apart by id.
		for (int id : new int[] { R.id.playpause, R.id.savepreset, R.id.updatepreset,
				R.id.deletepreset, R.id.songlistbtn, R.id.effectsbtn, R.id.boosterbtn })
			findViewById(id).setOnClickListener(this);
		songProgress.setOnSeekBarChangeListener(new PositionListener());

		// Without a player the equalizer goes on the global output mix, as MusicService does.
		if (SharedEqualizer.equalizer == null)
			SharedEqualizer.equalizer = new Equalizer(0, 0);
		setToggle(R.id.shuffle, AGS_AudioFile.sr);
		setToggle(R.id.repeat, AGS_AudioFile.re);
		setToggle(R.id.eqswitch, AGS_AudioFile.equalizerEnabled);
		// Band levels appear as SeekBar progress shifted by the range minimum, since progress
		// cannot go below 0; e.g. a range of -1500..1500 gives max 3000, and level 0 shows as
		// 1500.
		short[] range = SharedEqualizer.equalizer.getBandLevelRange();
		// At most ten bars, since a preset stores exactly ten levels; the child count of bands is
		// then the band count used everywhere else.
		for (short band = 0; band < Math.min(SharedEqualizer.equalizer.getNumberOfBands(), 10); band++) {
			SeekBar bar = new SeekBar(this);
			bar.setMax(range[1] - range[0]);
			bar.setProgress(SharedEqualizer.equalizer.getBandLevel(band) - range[0]);
			bar.setOnSeekBarChangeListener(new BandListener(band));
			bands.addView(bar);
		}

		// Opened before refreshPresets reads it, and kept open until onDestroy.
		db = new DBAdapter(this);
		db.open();
		refreshPresets();
		presetList.setOnItemSelectedListener(new PresetSelectedListener());

		// Registered here and removed in onDestroy, so the title also updates while the screen is
		// paused.
		registerReceiver(updateReceiver, new IntentFilter("hi"));
		Intent svc = new Intent(this, MusicService.class);
		// Starting before binding keeps the service running after this activity unbinds in
		// onDestroy, until it is stopped.
		startService(svc);
		bindService(svc, mConnection, Context.BIND_AUTO_CREATE);
		RIGS_Rateit.onStart(this);
	}

	/**
	 * Fills the static lists in place, since the song list's adapter holds them by reference.
	 */
	void loadSongs() {
		songs.clear();
		sngid.clear();
		songartist.clear();
		durationarr.clear();
		// The loop reads the columns by index 0 to 3, so it depends on this projection order.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION },
				null, null, MediaStore.Audio.Media.TITLE + " ASC");
		while (cursor.moveToNext()) {
			songs.add(cursor.getString(0));
			sngid.add(cursor.getLong(1));
			songartist.add(cursor.getString(2));
			durationarr.add(AGS_AudioFile.formatDuration(cursor.getLong(3)));
		}
		cursor.close();
	}

	private void setToggle(int id, int value) {
		ToggleButton toggle = (ToggleButton) findViewById(id);
		// setChecked runs before the listener is attached, so showing the stored value does not
		// write it back.
		toggle.setChecked(value == 1);
		toggle.setOnCheckedChangeListener(new ToggleListener());
	}

	void refreshPresets() {
		ArrayList<String> names = new ArrayList<String>();
		// names and presetIds are built in step, so a spinner position indexes both; each row's
		// column 0 is read as the id and column 11 as the name.
		names.add("Presets");
		presetIds.clear();
		presetIds.add(-1L);
		Cursor cursor = db.getAllPresets();
		while (cursor.moveToNext()) {
			presetIds.add(cursor.getLong(0));
			names.add(cursor.getString(11));
		}
		cursor.close();
		// A new adapter puts the spinner back on position 0, the hint, which
		// PresetSelectedListener ignores, so a refresh does not apply a preset.
		presetList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, names));
	}

	/** The current level of each of ten bands, 0 for bands the equalizer lacks. */
	private int[] bandLevels() {
		int[] levels = new int[10];
		// Only as many bands as there are bars are read; the rest stay 0, so insert and update
		// always get ten numbers.
		for (short band = 0; band < bands.getChildCount(); band++)
			levels[band] = SharedEqualizer.equalizer.getBandLevel(band);
		return levels;
	}

	@Override
	public void onClick(View v) {
		// Read once for the preset buttons; position 0 is the hint, so update and delete act only
		// above it.
		int position = presetList.getSelectedItemPosition();
		switch (v.getId()) {
		case R.id.playpause:
			if (mService != null)
				mService.processPlayPauseRequest();
			break;
		case R.id.savepreset: {
			String name = presetName.getText().toString();
			// An empty name saves nothing and only shows the toast.
			if (name.length() == 0) {
				Toast.makeText(this, "Type a name for the preset", Toast.LENGTH_SHORT).show();
				break;
			}
			int[] l = bandLevels();
			db.insertPreset(name, l[0], l[1], l[2], l[3], l[4], l[5], l[6], l[7], l[8], l[9]);
			// After the refresh the spinner shows the hint, not the preset just saved.
			refreshPresets();
			break;
		}
		case R.id.updatepreset:
			if (position > 0) {
				int[] l = bandLevels();
				// The selected name is kept; only the ten levels are overwritten.
				db.updatePreset(presetIds.get(position), (String) presetList.getSelectedItem(),
						l[0], l[1], l[2], l[3], l[4], l[5], l[6], l[7], l[8], l[9]);
				refreshPresets();
			}
			break;
		case R.id.deletepreset:
			if (position > 0) {
				db.deletePreset(presetIds.get(position));
				refreshPresets();
			}
			break;
		case R.id.songlistbtn:
			startActivity(new Intent(this, SLAGS_SongListActivity.class));
			break;
		case R.id.effectsbtn:
			startActivity(new Intent(this, MEGS_MusicEffects.class));
			break;
		case R.id.boosterbtn:
			startActivity(new Intent(this, MainActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		songTitle.setText(AGS_AudioFile.song_name);
		// Starts the once-a-second poll; onPause removes it, so only one loop runs and none runs
		// while the screen is hidden.
		handler.post(positionUpdater);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(positionUpdater);
	}

	@Override
	public void onBackPressed() {
		if (RIGS_Rateit.shouldShowRateDialog())
			RIGS_Rateit.showRateDialog(this, true);
		else
			finish();
	}

	@Override
	protected void onDestroy() {
		// Undoes what onCreate set up: the receiver, the binding, then the database.
		unregisterReceiver(updateReceiver);
		unbindService(mConnection);
		db.close();
		super.onDestroy();
	}

	class ConnectionListener implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The binder is cast to MusicService's LocalBinder to reach the service object
			// directly.
			mService = ((MusicService.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mService = null;
		}
	}

	/** The service sends "hi" whenever the playing song changes or resumes. */
	class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			songTitle.setText(AGS_AudioFile.song_name);
		}
	}

	/** Refreshes the position bar about once a second while the hub is shown. */
	class PositionUpdater implements Runnable {
		@Override
		public void run() {
			if (mService != null) {
				// Max is set before progress, since SeekBar clamps progress to the current max.
				songProgress.setMax(mService.getDur());
				songProgress.setProgress(mService.getPosition());
			}
			// Reposts itself after each run, even before the service connects, until onPause
			// removes it.
			handler.postDelayed(this, 1000);
		}
	}

	class PositionListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// fromUser filters out the updater's own setProgress calls, which would otherwise seek
			// the player every second.
			if (fromUser && mService != null)
				mService.setPosition(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	class ToggleListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			int value = isChecked ? 1 : 0;
			switch (button.getId()) {
			case R.id.shuffle:
				// Stored as 1 or 0 in AGS_AudioFile, the same form setToggle reads back.
				AGS_AudioFile.sr = value;
				break;
			case R.id.repeat:
				AGS_AudioFile.re = value;
				break;
			case R.id.eqswitch:
				AGS_AudioFile.equalizerEnabled = value;
				// The enabled state also goes straight to the shared equalizer.
				SharedEqualizer.equalizer.setEnabled(isChecked);
				break;
			default:
				break;
			}
		}
	}

	/** Moves its band over the equalizer's level range. */
	class BandListener implements SeekBar.OnSeekBarChangeListener {
		final short band;

		BandListener(short band) {
			this.band = band;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// The level is progress plus the range minimum; e.g. with a minimum of -1500, progress
			// 1500 sets 0. This also runs for setProgress calls from a preset, which is how a
			// preset reaches the equalizer.
			SharedEqualizer.equalizer.setBandLevel(band, (short) (progress + SharedEqualizer.equalizer.getBandLevelRange()[0]));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/** Applies the chosen preset's b1..b10 to the bands; the hint at position 0 applies nothing. */
	class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (position == 0)
				return;
			Cursor cursor = db.getPreset(presetIds.get(position));
			short min = SharedEqualizer.equalizer.getBandLevelRange()[0];
			for (int band = 0; band < bands.getChildCount(); band++)
				((SeekBar) bands.getChildAt(band)).setProgress(cursor.getInt(band + 1) - min);
			cursor.close();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
