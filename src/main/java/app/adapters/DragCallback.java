package app.adapters;

import R.N_2;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import live.local.weather.forecast.radar.R;

public final class DragCallback extends ItemTouchHelper.Callback {
    public final LocationListAdapter adapter;

    public DragCallback(LocationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // vertical drag only, no swipe
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false means the adapter's list order is never changed during a drag; only the
        // view moves.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                          RecyclerView.@NonNull ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        Object tag = view.getTag(R.id.alpha_tag);
        // restore the elevation saved while the item was dragged
        if (tag instanceof Float) {
            float alpha = (Float)tag;
            // The stored alpha tag value is applied back to the view through N_2.i_2.s.
            N_2.i_2.s(view, alpha);
        }
        // The tag is cleared so a later clearView on the same recycled view does not apply a stale
        // value.
        view.setTag(R.id.alpha_tag, null);

        // Translations are reset because ItemTouchHelper leaves the dragged offset on the view.
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
        if (viewHolder instanceof LocationListAdapter.LocationListViewHolder) {
            LocationListAdapter.LocationListViewHolder holder =
                    (LocationListAdapter.LocationListViewHolder) viewHolder;
            LocationListAdapter listAdapter = adapter;

            holder.rootView
                    .setBackgroundColor(Color.TRANSPARENT);
            // Passes the list to the activity the first time a drag ends
            try {
                // dragPending starts true in LocationListAdapter and is never set back here, so
                // this hand-off runs once per adapter.
                if (listAdapter.dragPending) {
                    listAdapter.dragPending = false;
                    if (listAdapter.activity != null)
                        listAdapter
                                .activity
                                .onLocationsLoaded(listAdapter.locations);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
