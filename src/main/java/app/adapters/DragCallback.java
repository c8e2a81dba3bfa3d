package app.adapters;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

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
        // The dragged row swaps places with the row it is dragged over, in the list and on screen.
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        Collections.swap(adapter.locations, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        Object tag = view.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation);
        // restore the elevation saved while the item was dragged
        if (tag instanceof Float) {
            float alpha = (Float)tag;
            // The elevation ItemTouchHelper stored when the drag began is applied back to the view.
            ViewCompat.setElevation(view, alpha);
        }
        // The tag is cleared so a later clearView on the same recycled view does not apply a stale
        // value.
        view.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, null);

        // Translations are reset because ItemTouchHelper leaves the dragged offset on the view.
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
        if (viewHolder instanceof LocationListAdapter.LocationListViewHolder) {
            LocationListAdapter.LocationListViewHolder holder =
                    (LocationListAdapter.LocationListViewHolder) viewHolder;
            holder.rootView
                    .setBackgroundColor(Color.TRANSPARENT);
            // Passes the list to the activity the first time a drag ends
            try {
                // dragPending starts true in LocationListAdapter and is never set back here, so
                // this hand-off runs once per adapter.
                if (adapter.dragPending) {
                    adapter.dragPending = false;
                    if (adapter.activity != null)
                        adapter
                                .activity
                                .onLocationsLoaded(adapter.locations);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
