package egi.volume.booster.volumebooster;

/**
 * Callbacks for audio focus changes. canDuck tells the listener whether playback may continue at a
 * lower volume.
 */
public interface MusicFocusable
{
    /** Signals that audio focus was gained. */
    public void onGainedAudioFocus();

    /** Signals that audio focus was lost. */
    public void onLostAudioFocus(boolean canDuck);
}
