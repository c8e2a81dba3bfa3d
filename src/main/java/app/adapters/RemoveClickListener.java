/*
 * Handles a tap on a saved-location row's remove button by reporting to the adapter's activity: a
 * row other than the current GPS location goes to onLocationFound, and the current one triggers
 * onCurrentLocationSelected.
 */
package app.adapters;

import android.view.View;

import app.locale.LocationCallback;

public final class RemoveClickListener implements View.OnClickListener{


    public final LocationListAdapter adapter;
    public final LocationListAdapter.LocationListViewHolder holder;
    public final int position;

    public RemoveClickListener(LocationListAdapter adapter, int position, LocationListAdapter.LocationListViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        LocationCallback la = adapter.activity;
        if (la != null) {
            try {
                if (adapter.currentLocation == null ||  // no dynamic location
                        position != adapter.findCurrentPosition()) {
                    // The entry is read at the holder's present adapter position; any exception,
                    // such as an out-of-range index, is printed and ignored.
                    la.onLocationFound(adapter.locations.get(holder.getAdapterPosition()));
                } else {
                    la.onCurrentLocationSelected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
