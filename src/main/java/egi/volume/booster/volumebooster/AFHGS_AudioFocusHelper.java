/*
 * Wraps the AudioManager focus calls for the music stream and turns each focus change into a call
 * on the MusicFocusable. This same object is passed as the listener to both request and abandon,
 * so the manager can match the two.
 */
package egi.volume.booster.volumebooster;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons music audio focus, and tells the MusicFocusable when focus is gained or
 * lost.
 */
public class AFHGS_AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager mAM;
    MusicFocusable mFocusable;

    public AFHGS_AudioFocusHelper(Context ctx, MusicFocusable focusable) {
        mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /** True when focus was granted. */
    public boolean requestFocus() {
        // Asks for lasting focus; anything other than the granted code, such as a refusal, gives
        // false.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /** True when focus was given up. */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Full and short losses both pass false; only the loss that allows playing on at lower
        // volume passes true. Any other code is ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusable.onLostAudioFocus(true);
                break;
            default:
                break;
        }
    }
}
