/*
 * Binds saved locations into draggable rows for LocationActivity and ties them to
 * DragTouchListener, DragCallback and RemoveClickListener. The constructor strips entries named
 * "geoLocation" from the given list, keeps that same list, and loads the stored GPS location into
 * currentLocation. Each bind marks the row matching currentLocation with the GPS icon and a check,
 * enables dragging on rows after the first when a current location exists, and attaches a
 * remove-button listener. DragCallback swaps entries of locations in place and uses dragPending to
 * send the list to the activity once.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import app.locale.ObjectUtils;
import app.locale.SharedPrefs;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.model.Location;

public final class LocationListAdapter
        extends RecyclerView.Adapter {

    public Location currentLocation = null;
    /**
     * True until the first drag ends; DragCallback then clears it and calls onLocationsLoaded, so
     * later drags do not resend the list.
     */
    public boolean dragPending = true;
    public final int highlightColor;
    public final List<Location> locations;
    public final LocationActivity activity;
    /**
     * host supplies the itemTouchHelper used to start drags, while activity receives the location
     * callbacks and supplies resources.
     */
    public final LocationActivity host;

    public LocationListAdapter(List<Location> locations, LocationActivity host, LocationActivity activity) {
        this.host = host;
        // Removal goes through the iterator so entries can be deleted while looping; the caller's
        // list changes too, since the same list is kept, and a null name would throw here.
        for (Iterator<Location> it = locations.iterator(); it.hasNext(); )
            if (it.next().getName().equals("geoLocation")) {
                it.remove();
            }
        this.locations = locations;
        this.activity = activity;
        this.highlightColor =
                activity
                        .getResources()
                        .getColor(R.color.textWelcomeDarkBlue);

        String json = SharedPrefs.readString(activity, "keyGpsLocationJson", "");
        // When the stored JSON is null or empty, currentLocation stays null; that turns off
        // dragging, the check and the GPS icon on every row.
        if (json != null && !json.isEmpty()) {
            currentLocation = new com.google.gson.Gson().fromJson(json, Location.class);
        }
    }

    /**
     * Returns the index of the first entry whose locationKey equals that of currentLocation, or -1
     * when there is no current location or no match; it scans the list on each call, and every row
     * bind calls it.
     */
    public int findCurrentPosition() {
        if (currentLocation == null) return -1;
        for (Location location : locations) {
            if (ObjectUtils.locationKey(location).equals(ObjectUtils.locationKey(currentLocation))) {
                return locations.indexOf(location);
            }
        }
        return -1;
    }
    @SuppressWarnings("deprecation")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder viewHolder,
            @SuppressLint("RecyclerView") int position) {
        LocationListViewHolder holder = (LocationListViewHolder)viewHolder;
        TextView locationView = holder.nameView;
        TextView detailsView = holder.countryView;

        locationView.setText(locations.get(position).getName());
        try {
            String region = locations.get(position).getRegion();
            // Only the part of the region before the first '/' is shown, e.g. country "France"
            // with region "Normandy/Calvados" gives "France / Normandy"; a null region or country
            // throws, and the catch clears the text.
            String shortRegion = region.contains("/") ? region.substring(0, region.indexOf('/')) : region;
            detailsView.setText(locations.get(position).getCountry().concat(" / ").concat(shortRegion).trim());
        } catch (Exception e) {
            detailsView.setText("");
        }

        // Row 0 never gets a drag listener; a recycled holder drops the one it had.
        if(currentLocation != null && position > 0){
            DragTouchListener dragTouchListener = new DragTouchListener(this, holder);
            holder.dragHandle.setOnTouchListener(dragTouchListener);
        } else {
            holder.dragHandle.setOnTouchListener(null);
        }

        // INVISIBLE rather than GONE keeps the divider's space on the last row.
        holder.divider.setVisibility(position == locations.size()-1 ? View.INVISIBLE : View.VISIBLE);

        // remove button
        int adapterPosition = findCurrentPosition();
        // The row at findCurrentPosition gets ic_gps_true and every other row ic_gps_false; with
        // no current location that call returns -1, so no row matches.
        if (position == adapterPosition) {
            holder.deleteButton.setImageResource(R.drawable.ic_gps_true);
        } else {
            holder.deleteButton.setImageResource(R.drawable.ic_gps_false);
        }
        // Each bind replaces the previous listener with one that records this bound position.
        holder.deleteButton.setOnClickListener(new RemoveClickListener(this, position, holder));

        // highlight location
        if (currentLocation != null
                && currentLocation.getLat() == locations.get(position).getLat()
                && currentLocation.getLon() == locations.get(position).getLon()) {
            // The check uses exact double equality of latitude and longitude, a test separate from
            // the locationKey match that picks the GPS icon.
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup,
            int viewType) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(
                        R.layout.item_location_drag,
                        viewGroup,
                        false);
        LocationListViewHolder holder = new LocationListViewHolder(view);
        // rootView is kept so that DragCallback can reset the row's background when a drag ends.
        holder.rootView = view;
        holder.nameView = view.findViewById(2131296625);
        holder.countryView = view.findViewById(R.id.summary);
        holder.dragHandle = view.findViewById(R.id.drag_handle);
        holder.divider = view.findViewById(R.id.divider);
        holder.deleteButton = view.findViewById(R.id.remove_location);
        holder.checkView = view.findViewById(2131296665);
        return holder;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public final class LocationListViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;
        public TextView countryView;
        public ImageView dragHandle;
        public ImageView deleteButton;
        public ImageView checkView;
        public View divider;


        public LocationListViewHolder(View view) {
            super(view);
        }
    }
}
