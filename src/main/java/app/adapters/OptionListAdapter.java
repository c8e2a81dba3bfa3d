/*
 * Shows a short list of text options. The first row carries a my-location icon and later rows
 * carry a marker-add icon. Labels come straight from items, which must hold CharSequence values.
 * The caller assigns inflater and items before the list is shown.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;

public final class OptionListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Location currentLocation;
    public ArrayList items;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the index itself, so click handlers identify an option by its position.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View cv, ViewGroup parent) {

        OptionHolder holder;
        View view;

        if (cv == null) {
            view = inflater.inflate(R.layout.row_option, parent, false);
            holder = new OptionHolder();
            holder.icon = (ImageView) view.findViewById(R.id.option_icon);
            holder.label = (TextView) view.findViewById(R.id.option_label);
            view.setTag(holder);
        } else {
            view = cv;
            holder = (OptionHolder) cv.getTag();
        }

        if (position == 0) holder.icon.setImageResource(R.drawable.ic_my_location);
        else holder.icon.setImageResource(R.drawable.marker_add);

        // && binds tighter than ||, so this reads (currentLocation != null && position == 1) ||
        // position == 0. Row 0 always shows its icon, and row 1 shows its icon only when
        // currentLocation is set. Rows from 2 onward keep the icon's space but hide it.
        if (currentLocation != null && position == 1 || position == 0) holder.icon.setVisibility(View.VISIBLE);
        else holder.icon.setVisibility(View.INVISIBLE);

        holder.label.setText((CharSequence) items.get(position));

        return view;
    }

    public static final class OptionHolder {
        public TextView label;
        public ImageView icon;
    }
}
