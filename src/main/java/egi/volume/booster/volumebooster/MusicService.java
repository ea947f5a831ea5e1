/*
 * Plays tracks from the device's audio library through one MediaPlayer, wrapped in a bound
 * service, and attaches audio effects to that player. On creation a background task reads each
 * track's title, id, artist, duration and album id into parallel arrays and copies the first track
 * into the static fields of AGS_AudioFile; those fields then name the track that playNextSong
 * loads. Play and pause requests move a small state machine through Stopped, Preparing, Playing
 * and Paused. playNextSong prepares the player asynchronously, onPrepared starts playback
 * according to the current audio focus, and onCompletion picks the next track from the sr and re
 * flags and calls playNextSong again. Clients in the same process bind through LocalBinder, and a
 * broadcast with action "hi" tells listeners that the track or state changed.
 */
package egi.volume.booster.volumebooster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import egi.volume.booster.R;
import egi.volume.booster.volumebooster.jarxm.SharedEqualizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MusicFocusable {
	/**
	 * Static so other classes can change the strength; playNextSong rebuilds these only after a
	 * new MediaPlayer has been created, and onDestroy releases them.
	 */
	public static BassBoost bassBoost;
	public static Virtualizer virtualizer;
	final static String TAG = "Music Equalizer";
	/**
	 * Volume factor set on both channels when focus is lost but ducking is allowed.
	 */
	public final float DUCK_VOLUME = 0.1f;
	/**
	 * startForeground and notify both use this id, so updateNotification replaces the foreground
	 * notification instead of adding a second one.
	 */
	final int NOTIFICATION_ID = 1;
	/**
	 * Index into the loaded arrays used by sequential and repeat playback; it starts at 0,
	 * matching the first track that onPostExecute publishes.
	 */
	int songIndex = 0;
	/**
	 * Without a focus helper (pre-Froyo), onCreate sets this straight to Focused and it stays that
	 * way.
	 */
	AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;
	AFHGS_AudioFocusHelper mAudioFocusHelper = null;
	private final IBinder mBinder = new LocalBinder();
	NotificationManager mNotificationManager;
	NotificationCompat mNotification = null;
	PauseReason mPauseReason = PauseReason.UserRequest;
	MediaPlayer mPlayer = null;
	PresetReverb pReverb;
	boolean mStartPlayingAfterRetrieve = false;
	State mState = State.Stopped;
	Uri mWhatToPlayAfterRetrieve = null;
	SLAGS_SongListActivity sl;
	View view;
	LayoutInflater inflater;
	/**
	 * Parallel arrays: the same index in each refers to the same track; they stay null until
	 * LoadSongName finishes.
	 */
	String[] songs_arr, artist_arr, durr;
	Long[] id_arr, albmidlong;
	/**
	 * Set by createMediaPlayerIfNeeded when it builds a new player; playNextSong recreates the
	 * effects for that player once and then clears it.
	 */
	boolean isNewMediaPlayerCreated;
	public int seekOffset = 0;

	/**
	 * The first call builds the player and registers this service for prepared, completion and
	 * error events; the partial wake lock keeps the CPU running during playback with the screen
	 * off. Later calls reuse the player.
	 */
	void createMediaPlayerIfNeeded() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			isNewMediaPlayerCreated = true;
			Log.e("", "isNEwMeialplayreCreated  : " + isNewMediaPlayerCreated);
			mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);

		} else {
			// reset returns the player to the idle state, which setDataSource requires before it
			// accepts a new source.
			mPlayer.reset();
		}
	}

	private boolean checkPermission() {
		return (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Sets up the notification manager and an unattached inflated layout, then starts the library
	 * scan, which finishes later on the main thread.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate() {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.volumeb_activity_first, null);

		new LoadSongName().execute();
		// The audio focus API exists from Froyo on; before that the service behaves as if it
		// always had focus.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			mAudioFocusHelper = new AFHGS_AudioFocusHelper(getApplicationContext(), this);
		else
			mAudioFocus = AudioFocus.Focused;
	}

	@SuppressLint("WrongConstant")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The service is not recreated after being killed until something starts it again.
		return START_NOT_STICKY;
	}

	/**
	 * Queries external audio in MediaStore sorted by title: doInBackground fills the lists off the
	 * main thread, and onPostExecute turns them into the service's arrays on the main thread.
	 */
	public class LoadSongName extends AsyncTask<Object, Object, Object> {

		ArrayList<String> songs;
		ArrayList<Long> sngid, albmid;
		ArrayList<String> songartist, durationarr;
		ProgressDialog progDialoge;
		public Cursor cursor;
		public int count;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			songs = new ArrayList<String>();
			sngid = new ArrayList<Long>();
			albmid = new ArrayList<Long>();
			durationarr = new ArrayList<String>();
			songartist = new ArrayList<String>();
		}

		@Override
		protected Object doInBackground(Object... params) {
			{
				final String[] projection = new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.ALBUM_ID };

				// Content resolver
				cursor = getApplicationContext().getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
						null, null, MediaStore.Audio.Media.TITLE + " ASC");
				count = cursor.getCount();

				// moveToFirst is false for an empty result, so the lists stay empty; column
				// indexes are looked up once, before the loop.
				if (cursor.moveToFirst()) {
					int songname = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
					int songid = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
					int artist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
					int duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
					int albmidint = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
					do {

						songs.add(cursor.getString(songname));
						sngid.add(cursor.getLong(songid));
						songartist.add(cursor.getString(artist));
						// M:SS, as the hub's song list shows it.
						durationarr.add(AGS_AudioFile.formatDuration(cursor.getLong(duration)));
						albmid.add(cursor.getLong(albmidint));

					} while (cursor.moveToNext());

				}
				cursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// With an empty library every array has length 0, and the AGS_AudioFile track fields
			// keep their previous values.
			songs_arr = songs.toArray(new String[songs.size()]);
			id_arr = sngid.toArray(new Long[sngid.size()]);
			artist_arr = songartist.toArray(new String[songartist.size()]);
			durr = durationarr.toArray(new String[durationarr.size()]);
			albmidlong = albmid.toArray(new Long[albmid.size()]);

			if (id_arr.length != 0) {
				AGS_AudioFile.id = id_arr[0];
				AGS_AudioFile.song_name = songs_arr[0];
				AGS_AudioFile.artist_name = artist_arr[0];
			}

			Log.e("",
					("Music Service Load Song Name Executed: " + songs_arr.length));
		}

	}

	/**
	 * Toggles playback: Stopped loads the track named by AGS_AudioFile.id, Preparing and Playing
	 * pause, and Paused resumes the prepared player at its current position.
	 */
	public void processPlayPauseRequest() {

		switch (mState) {
			case Stopped:
				tryToGetAudioFocus();
				playNextSong();
				break;

			case Preparing:
			case Playing:
				// Preparing is handled the same way as Playing here.
				mState = State.Paused;
				mPlayer.pause();
				relaxResources(false); // while paused, retain the MediaPlayer
				// but give up audio focus
				giveUpAudioFocus();
				break;

			case Paused:
				AGS_AudioFile.resumeFlag = 1;

				tryToGetAudioFocus();
				mState = State.Playing;
				// Pausing called relaxResources, which left the foreground, so resuming has to
				// promote the service again.
				setUpAsForeground(null);
				configAndStartMediaPlayer();
				sendUpdateIntent(getApplicationContext());

				break;

			default:
				break;
		}
	}

	/**
	 * Loads and plays the current AGS_AudioFile.id whatever the current state is.
	 */
	public void processPlayNowRequest() {

		tryToGetAudioFocus();
		playNextSong();

	}

	/**
	 * Position is in milliseconds; the call is ignored when there is no player.
	 */
	public void setPosition(int pos) {

		if (mPlayer != null)
			mPlayer.seekTo(pos);
	}

	/**
	 * Always leaves the foreground and removes its notification; the player is released only on
	 * request, so a pause keeps the prepared player for resuming.
	 */
	void relaxResources(boolean releaseMediaPlayer) {
		stopForeground(true);

		if (releaseMediaPlayer && mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}

	}

	/**
	 * Focus is marked as lost only when the helper reports that abandoning succeeded.
	 */
	void giveUpAudioFocus() {
		if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.abandonFocus())
			mAudioFocus = AudioFocus.NoFocusNoDuck;
	}

	/**
	 * Applies the focus state: NoFocusNoDuck pauses, NoFocusCanDuck plays at 0.1 on both channels,
	 * and Focused plays at full volume 1.0; start is called only when the player is not already
	 * playing.
	 */
	void configAndStartMediaPlayer() {
		if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
			if (mPlayer.isPlaying())
				mPlayer.pause();

		} else {
			if (mAudioFocus == AudioFocus.NoFocusCanDuck)
				mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
			else
				mPlayer.setVolume(1.0f, 1.0f);

			if (!mPlayer.isPlaying())
				mPlayer.start();
		}
	}

	@SuppressLint("WrongConstant")
	void say(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Does nothing if focus is already held or there is no helper; the state changes only when the
	 * request is granted.
	 */
	void tryToGetAudioFocus() {

		if ((mAudioFocus != AudioFocus.Focused) && (mAudioFocusHelper != null) && mAudioFocusHelper.requestFocus())
			mAudioFocus = AudioFocus.Focused;
	}

	/**
	 * Stops the current track, points the player at AGS_AudioFile.id and starts an asynchronous
	 * prepare; onPrepared then starts playback. After that it rebuilds the shared equalizer and,
	 * for a newly created player, the other effects.
	 */
	void playNextSong() {
		{
			mState = State.Stopped;
			relaxResources(false); // Release everything except Media Player

			seekOffset = 0;

			// With no loaded tracks nothing is prepared and no effects are created.
			if (id_arr.length != 0) {
				try {
					createMediaPlayerIfNeeded();

					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setDataSource(getApplicationContext(), new AGS_AudioFile(AGS_AudioFile.id).getUri());
					mState = State.Preparing;
					setUpAsForeground("HIHI (loading)");
					// The state stays Preparing until onPrepared switches it to Playing.
					mPlayer.prepareAsync(); // prepare async to not block main
				} catch (IOException ex) {
					Log.e("MusicService", "IOException playing next song: " + ex.getMessage());
					ex.printStackTrace();
				}

				// The update broadcast goes out even when setDataSource failed and was only
				// logged.
				sendUpdateIntent(getApplicationContext());

				// The previous track's Equalizer is released before a new one is created for the
				// current session; an equalizerEnabled value other than 0 or 1 leaves its default
				// enabled state.
				if (SharedEqualizer.equalizer != null)
					SharedEqualizer.equalizer.release();
				// Audio session 0 is the global output mix, so the fallback equalizer applies to
				// all output rather than to one player.
				if (mPlayer != null) {
					SharedEqualizer.equalizer = new Equalizer(0, mPlayer.getAudioSessionId());

					if (AGS_AudioFile.equalizerEnabled == 0) {
						SharedEqualizer.equalizer.setEnabled(false);
					} else if (AGS_AudioFile.equalizerEnabled == 1) {
						SharedEqualizer.equalizer.setEnabled(true);
					}
				} else {
					SharedEqualizer.equalizer = new Equalizer(0, 0);

					if (AGS_AudioFile.equalizerEnabled == 0) {
						SharedEqualizer.equalizer.setEnabled(false);
					} else if (AGS_AudioFile.equalizerEnabled == 1) {
						SharedEqualizer.equalizer.setEnabled(true);
					}
				}
				// A reused player keeps the effects created for it earlier; they are released and
				// rebuilt only after a new player exists.
				try {
					if (isNewMediaPlayerCreated) {

						if (bassBoost != null) {
							bassBoost.release();
							bassBoost = null;
							Log.e("", "bass bost : null");
						}

						if (virtualizer != null) {
							virtualizer.release();
							virtualizer = null;
							Log.e("", "virtualizer : null");
						}
						if (pReverb != null) {
							pReverb.release();
							pReverb = null;
							Log.e("", "pReverb : null");
						}

						if (mPlayer != null) {

							bassBoost = new BassBoost(0, mPlayer.getAudioSessionId());
							mPlayer.attachAuxEffect(bassBoost.getId());

							virtualizer = new Virtualizer(0, mPlayer.getAudioSessionId());
							mPlayer.attachAuxEffect(virtualizer.getId());

							// The reverb is created on session 0, the output mix, and starts
							// disabled.
							pReverb = new PresetReverb(0, 0);
							mPlayer.attachAuxEffect(pReverb.getId());

							pReverb.setEnabled(false);

							bassBoost.setEnabled(true);
							virtualizer.setEnabled(true);

							Log.e("", "bass bost created &&  isNEwMeialplayreCreated  : " + isNewMediaPlayerCreated);
							// Both strengths start at 0, so enabling the effects does not change
							// the sound until a strength is set.
							virtualizer.setStrength((short) 0);
							Log.e("", "virtulizer.setStrength(0);");

							bassBoost.setStrength((short) 0);
							Log.e("", "bassBoost.setStrength((short) 0);");

							isNewMediaPlayerCreated = false;
						}
					}

				} catch (Exception e) {
					Log.e("", "Audio Effects Attached yo :" + e);
				}
			}
		}
	}

	/**
	 * Chooses the next track from the flags. When both are 0 it moves forward and wraps: with 5
	 * tracks and songIndex 4, the test 4 > 4 is false, so it goes back to 0. When sr is 1 it picks
	 * at random, and when re is 1 it repeats songIndex. Any other combination leaves
	 * AGS_AudioFile.id as it is, so the same track plays again.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {

		if (AGS_AudioFile.sr == 0 && AGS_AudioFile.re == 0) {

			if (id_arr.length - 1 > songIndex) {
				songIndex = songIndex + 1;
				AGS_AudioFile.id = id_arr[songIndex];
				AGS_AudioFile.song_name = songs_arr[songIndex];
				AGS_AudioFile.artist_name = artist_arr[songIndex];

			} else {
				songIndex = 0;
				AGS_AudioFile.id = id_arr[songIndex];
				AGS_AudioFile.song_name = songs_arr[songIndex];
				AGS_AudioFile.artist_name = artist_arr[songIndex];
			}

		}

		else if (AGS_AudioFile.sr == 1 && AGS_AudioFile.re == 0) {
			// The random pick does not update songIndex and can choose the track that just ended.
			int randomIndex = new Random().nextInt(id_arr.length);
			AGS_AudioFile.id = id_arr[randomIndex];
			AGS_AudioFile.song_name = songs_arr[randomIndex];
			AGS_AudioFile.artist_name = artist_arr[randomIndex];
		}

		else if (AGS_AudioFile.sr == 0 && AGS_AudioFile.re == 1) {

			AGS_AudioFile.id = id_arr[songIndex];
			AGS_AudioFile.song_name = songs_arr[songIndex];
			AGS_AudioFile.artist_name = artist_arr[songIndex];
		}

		playNextSong();
	}

	/**
	 * Called once prepareAsync completes; playback starts only if the current focus state allows
	 * it.
	 */
	@Override
	public void onPrepared(MediaPlayer player) {
		mState = State.Playing;
		updateNotification(AGS_AudioFile.song_name);
		configAndStartMediaPlayer();
	}

	/**
	 * Refreshes the existing notification; tapping it brings FAGS_FirstActivity to the front as a
	 * single-top activity.
	 */
	@SuppressLint("WrongConstant")
	void updateNotification(String text) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

		final Intent resultIntent = new Intent(MusicService.this, FAGS_FirstActivity.class);

		resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and replaces its
		// extras.
		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentTitle("Music Equalizer");
		mBuilder.setContentText(AGS_AudioFile.song_name);
		mBuilder.setSmallIcon(R.drawable.launcher);
		mBuilder.setLargeIcon(Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.launcher), 100, 100, true));
		mBuilder.setContentIntent(pi);

		// Same id as the foreground notification, so this replaces it rather than adding one.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

	}

	/**
	 * Promotes the service to the foreground with the same notification content that
	 * updateNotification posts.
	 */
	@SuppressLint("WrongConstant")
	void setUpAsForeground(String text) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

		mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.launcher));

		final Intent resultIntent = new Intent(MusicService.this, FAGS_FirstActivity.class);

		resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentTitle("Music Equalizer");
		mBuilder.setContentText(AGS_AudioFile.song_name);
		mBuilder.setSmallIcon(R.drawable.launcher);
		mBuilder.setLargeIcon(Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.launcher), 100, 100, true));
		mBuilder.setContentIntent(pi);
		startForeground(NOTIFICATION_ID, mBuilder.build());

	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
	 * Releasing the player means the next playNextSong builds a new one and recreates the effects.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		mState = State.Stopped;
		relaxResources(true);
		giveUpAudioFocus();
		return true;
	}

	/**
	 * Only a player that is in the Playing state is restarted; a paused player stays paused.
	 */
	@Override
	public void onGainedAudioFocus() {

		mAudioFocus = AudioFocus.Focused;

		// restart media player with new focus settings
		if (mState == State.Playing)
			configAndStartMediaPlayer();
	}

	/**
	 * Adjusts the player only while it is playing: ducking drops the volume to 0.1, otherwise it
	 * pauses. mState stays Playing, so regaining focus resumes playback.
	 */
	@Override
	public void onLostAudioFocus(boolean canDuck) {

		mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;

		// start/restart/pause media player with new focus settings
		if (mPlayer != null && mPlayer.isPlaying())
			configAndStartMediaPlayer();

	}

	/**
	 * Also releases the static effects and sets them to null, so other classes holding these
	 * fields see null afterwards.
	 */
	@Override
	public void onDestroy() {
		mState = State.Stopped;
		relaxResources(true);
		giveUpAudioFocus();

		if (bassBoost != null) {
			bassBoost.release();
			bassBoost = null;
			Log.e("", "bass bost : null");
		}

		if (virtualizer != null) {
			virtualizer.release();
			virtualizer = null;
			Log.e("", "virtualizer : null");
		}
		if (pReverb != null) {
			pReverb.release();
			pReverb = null;
			Log.e("", "pReverb : null");
		}

	}

	@Override
	public IBinder onBind(Intent arg0) {

		return mBinder;
	}

	public int getPosition() {

		return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Returns 0 while paused or preparing, because the duration is read only while the player is
	 * playing.
	 */
	public int getDur() {

		return mPlayer != null && (mPlayer.isPlaying()) ? mPlayer.getDuration() : 0;
	}

	public Uri getImageUri(Long albm_id) {

		final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
		return ContentUris.withAppendedId(sArtworkUri, albm_id);
	}

	/**
	 * Sends an implicit broadcast that carries only the action "hi" and no extras.
	 */
	public void sendUpdateIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction("hi");
		context.sendBroadcast(intent);
		Log.e("Enter", "in Update sender");
	}

	/**
	 * Hands same-process clients the service instance itself, so they can call its methods
	 * directly.
	 */
	public class LocalBinder extends Binder {
		MusicService getService() {
			return MusicService.this;
		}
	}

	enum AudioFocus {
		NoFocusNoDuck, // we don't have audio focus, and can't duck
		NoFocusCanDuck, // we don't have focus, but can play at a low volume
		Focused
	}

	enum State {
		Stopped, // media player is stopped and not prepared to play
		Preparing, // media player is preparing...
		Playing, // playback active (media player ready!)
		Paused // playback paused (media player ready!)
	}

	enum PauseReason {
		UserRequest, // paused by user request
		FocusLoss, // paused because of audio focus loss
	}

}
