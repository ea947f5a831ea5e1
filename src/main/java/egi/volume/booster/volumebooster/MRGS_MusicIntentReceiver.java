/*
 * Broadcast receiver whose onReceive does nothing, so every delivered intent is ignored.
 */
package egi.volume.booster.volumebooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MRGS_MusicIntentReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context ctx, Intent intent)
    {
	}
}
