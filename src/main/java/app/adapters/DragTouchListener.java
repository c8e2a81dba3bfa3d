/*
 * Starts dragging a saved-location row as soon as a finger touches its drag handle, by handing the
 * row's holder to the host activity's itemTouchHelper.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;

public final class DragTouchListener implements View.OnTouchListener {
    public final LocationListAdapter adapter;
    public final LocationListAdapter.LocationListViewHolder holder;

    public DragTouchListener(
            LocationListAdapter adapter,
            LocationListAdapter.LocationListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            adapter.host.itemTouchHelper.startDrag(holder);
        // Returning false leaves the touch unconsumed, so the view's own handling of the event
        // still runs.
        return false;
    }
}
