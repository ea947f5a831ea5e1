package egi.volume.booster.volumebooster;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public class AGS_AudioFile {
	
	 static String song_name=null,artist_name=null;
	 static int re=0,rtt=1;
	 public static int rttt=0;
	 static int sr=0,firstFlag=0,tempo=1,rt=6;
	 public static int repeat=0;
	 public static int resumeFlag=0,equalizerEnabled=0,effectsChanged=0;

	 public static int index;
    public static long id;
    private final long fileId;
    
    AGS_AudioFile(long id){
        fileId = id;
    }

    /**
     * Builds the external media URI from the id this file was made with.
     */
    Uri getUri(){
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, fileId);
    }

    /**
     * Format the duration value of the current audio file from ms to
     * M:SS format.
     *
     * @return String formatted duration (M:SS)
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long duration) {
        // Integer division drops the milliseconds, then one second is added: 61500 ms becomes 62
        // s, shown as 1:02. Minutes are not capped at 59, so 3600000 ms shows as 60:01.
        duration = duration / 1000 + 1;
        long minutes = duration / 60;
        long seconds = duration % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
}
