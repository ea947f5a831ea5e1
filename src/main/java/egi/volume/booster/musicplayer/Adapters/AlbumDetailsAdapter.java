/*
 * RecyclerView adapter over TrackAdapter.TrackHolder that reports zero items, so RecyclerView
 * never asks it to create or bind a holder and the list stays empty.
 */
package egi.volume.booster.musicplayer.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class AlbumDetailsAdapter extends RecyclerView.Adapter<TrackAdapter.TrackHolder>
{
    @Override
    public TrackAdapter.TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(TrackAdapter.TrackHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
