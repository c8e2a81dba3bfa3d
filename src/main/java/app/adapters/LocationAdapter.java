/*
 * Shows Location entries in a RecyclerView, each row giving the name and a "Region / Country"
 * line, and forwards row taps to an optional OnItemClickListener. The list passed in is kept by
 * reference, so anyone who changes it must notify the adapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;

public final class LocationAdapter extends RecyclerView.Adapter {

    public final List<Location> locations;
    public final LayoutInflater inflater;
    /**
     * Stays null until a caller assigns it; taps are dropped while it is null.
     */
    public OnItemClickListener listener = null;


    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public LocationAdapter(Context context, List<Location> locations) {
        this.locations = locations;
        this.inflater = LayoutInflater.from(context);
    }



    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_location, viewGroup, false);
        // Every row uses the same layout, so viewType is ignored.
        return new LocationPickerHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder viewHolder, int position) {
        LocationPickerHolder holder = (LocationPickerHolder)viewHolder;

        try{
            holder.nameView.setText(locations.get(position).getName());
            // Region and country are joined as "Region / Country"; a null region throws, and that
            // row's region text is then cleared.
            holder.regionView.setText(locations.get(position).getRegion().concat(" / ").concat(locations.get(position).getCountry()));

        } catch (Exception e) {
            // Clearing the region text stops a recycled row from showing another location's
            // region; the name set before the failure stays.
            holder.regionView.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public final class LocationPickerHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public final TextView nameView;
        public final TextView regionView;


        public LocationPickerHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.title);
            this.regionView = view.findViewById(R.id.summary);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getBindingAdapterPosition gives RecyclerView.NO_POSITION (-1) if the row is no
            // longer bound, and that value is passed on unchanged.
            if (listener != null)
                listener.onItemClick(view, getBindingAdapterPosition());
        }
    }
}
