/*
 * Lists the songs held in static lists on FAGS_FirstActivity, binds to MusicService, and plays a
 * tapped row by setting the service's index and AGS_AudioFile's static fields before calling
 * processPlayNowRequest. onStart binds the service and runs LoadSongName, which refills the static
 * rowKeys with one key per song and attaches the static adapter before setting up QuickScroll. The
 * adapter highlights the row whose position matches AGS_AudioFile.id within
 * FAGS_FirstActivity.sngid.
 */
package egi.volume.booster.volumebooster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import egi.volume.booster.R;
import egi.volume.booster.volumebooster.quickscroll.QuickScroll;
import egi.volume.booster.volumebooster.quickscroll.Scrollable;

import java.util.ArrayList;

public class SLAGS_SongListActivity extends Activity {
	ListView songslist;
	private static ArrayList<String> rowKeys = new ArrayList<String>();
	public Cursor cursor;
	AGS_AudioFile audioFile;
	public int count;
	TextView songname;
	TextView sngartist;
	TextView sngtime;
	ProgressDialog progDialoge;
	ImageView frame;
	public static songAdapter sa;
	ImageView listplay;
	QuickScroll quickScroll;
	int indx = 0;
	private static Context mContext;
	Animation animation;

	private ServiceConnection mConnection = new ConnectionListener();
	MusicService mService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volumeb_songs_list);
		mContext = getApplicationContext();
		songslist = (ListView) findViewById(R.id.songslist1);
		// Used until onServiceConnected replaces it with the bound instance; onServiceDisconnected
		// sets it to null, which disables row clicks.
		mService = new MusicService();

		animation = AnimationUtils.loadAnimation(mContext, R.anim.scale);
		quickScroll = (QuickScroll) findViewById(R.id.quickscroll);
		frame = (ImageView) findViewById(R.id.imvframe);
		songslist.setOnItemClickListener(new ItemClickListener());
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (mService != null) {
				// The position indexes id_arr, songs_arr and artist_arr directly, so those arrays
				// must follow the list's row order.
				mService.songIndex = position;
				AGS_AudioFile.id = mService.id_arr[position];
				AGS_AudioFile.song_name = mService.songs_arr[position];
				AGS_AudioFile.artist_name = mService.artist_arr[position];
				mService.processPlayNowRequest();
				// Redraws the rows so getView moves the highlight to the newly playing song.
				sa.notifyDataSetChanged();
			}

		}
	}

	@SuppressLint("WrongConstant")
	@Override
	protected void onStart() {
		super.onStart();

		Intent svc = new Intent(this, MusicService.class);
		// Binds on every start, and LoadSongName rebuilds the row keys each time the screen
		// becomes visible.
		bindService(svc, mConnection, Context.BIND_AUTO_CREATE);
		new LoadSongName().execute();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		unbindService(mConnection);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	class ConnectionListener implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
			mService = binder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mService = null;
		}
	}

	public Uri getImageUri(Long albm_id) {
		return ContentUris.withAppendedId(
				Uri.parse("content://media/external/audio/albumart"), albm_id);
	}

	public class songAdapter extends ArrayAdapter<String> implements Scrollable {

		Context context;
		ArrayList<String> mainTitle;
		ArrayList<String> secondryTitle;
		ArrayList<String> duration;
		int resource;
		LayoutInflater inflater;

		public songAdapter(Context context, int resource,
				ArrayList<String> mainTitle, ArrayList<String> secondryTitle,
				ArrayList<String> duration, ArrayList<String> rowKeys) {
			// The superclass counts rowKeys, so the row count is rowKeys.size(); the three data
			// lists are read by the same position and must be at least that long.
			super(context, resource, rowKeys);

			this.mainTitle = mainTitle;
			this.secondryTitle = secondryTitle;
			this.duration = duration;
			this.inflater = getLayoutInflater();
			this.resource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			if (view == null) {
				view = inflater.inflate(resource, null);

			}

			// indexOf returns -1 when the current id is not in sngid, so no row is highlighted.
			indx = FAGS_FirstActivity.sngid.indexOf(AGS_AudioFile.id);

			// set the data to be displayed

			songname = (TextView) view.findViewById(R.id.tx1);
			sngartist = (TextView) view.findViewById(R.id.tx2);
			sngtime = (TextView) view.findViewById(R.id.time);

			listplay = (ImageView) view.findViewById(R.id.listplay);

			songname.setText(mainTitle.get(position));
			sngtime.setText(duration.get(position));
			sngartist.setText(secondryTitle.get(position));

			if (position % 2 == 0) {
				view.setBackgroundColor(Color.rgb(17, 17, 17));
			} else {
				view.setBackgroundColor(Color.rgb(27, 25, 26));
			}

			// Both branches set typeface, size and color because a recycled view keeps the styling
			// of the row it showed before.
			if (position == indx) {
				songname.setTypeface(Typeface.SERIF, Typeface.ITALIC);
				songname.setTextSize(14);
				songname.setTextColor(Color.rgb(255, 216, 142));

			} else {
				songname.setTypeface(Typeface.SERIF, Typeface.NORMAL);
				songname.setTextSize(12);
				songname.setTextColor(Color.WHITE);
			}

			return view;
		}

		@Override
		public String getIndicatorForPosition(int childposition, int groupposition) {
			// Takes the first character of the title, so every title must be non-empty or charAt
			// throws.
			return Character.toString(mainTitle.get(childposition).charAt(0));

		}

		@Override
		public int getScrollPosition(int childposition, int groupposition) {
			// The list is flat: group position is ignored and each row scrolls to its own index.
			return childposition;
		}
	}

	public class LoadSongName extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialoge = new ProgressDialog(SLAGS_SongListActivity.this);
			progDialoge.setMessage("\tLoading...");
			progDialoge.show();
			progDialoge.setCancelable(false);
			// The list is cleared before the rebuild. Because the same static list backs an
			// existing adapter, that adapter's contents change in place.
			rowKeys.clear();

		}

		@Override
		protected Object doInBackground(Object... params) {

			// No background work is done; all loading happens in onPostExecute on the UI thread.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);

			// For 3 songs this adds the keys "0", "1" and "2"; only the count matters, since
			// getView ignores the key strings.
			for (int i = 0; i < FAGS_FirstActivity.songs.size(); i++)
				rowKeys.add(String.valueOf(i));

			if (sa == null) {
				sa = new songAdapter(mContext, R.layout.volumeb_song_row,
						FAGS_FirstActivity.songs, FAGS_FirstActivity.songartist,
						FAGS_FirstActivity.durationarr, rowKeys);
				songslist.setAdapter(sa);
			} else {
				sa.notifyDataSetChanged();
				// the shared adapter may have been created by an earlier instance of this screen
				songslist.setAdapter(sa);
				Log.e("",
						String.valueOf(FAGS_FirstActivity.songs.size()) + ","
								+ String.valueOf(FAGS_FirstActivity.songartist
										.size())
								+ ","
								+ String.valueOf(FAGS_FirstActivity.durationarr
										.size()) + "," + String.valueOf(rowKeys
										.size()));
			}
			progDialoge.dismiss();
			// Runs after the adapter is attached because QuickScroll is given the adapter.
			quickScroll.init(3, songslist, sa, 1);
			quickScroll.setFixedSize(1);
			quickScroll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);

		}

	}

	@SuppressLint("WrongConstant")
	public void clickmethod(View v) {
		switch (v.getId()) {

		case R.id.equa:

			Intent i = new Intent(this, FAGS_FirstActivity.class);
			// If FAGS_FirstActivity is already in the back stack, the activities above it are
			// finished instead of a new copy being stacked.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

			overridePendingTransition(R.anim.slide, R.anim.slide2);

			break;

		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onBackPressed() {

		// Closes this screen directly instead of calling the default back handling.
		finish();

	}

}
