/*
 * Shows the weather icon type strings in items, drawing each with the resource IconResolver maps
 * it to and marking the entry equal to selectedType with the item_side_dr background and a check.
 * There is no constructor, so inflater, items and selectedType are assigned by the caller before
 * the view is drawn.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.locale.IconResolver;
import live.local.weather.forecast.radar.R;

public final class WeatherIconAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public String selectedType;
    public ArrayList items;

    public androidx.fragment.app.FragmentActivity context;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the type string; the strings are read from items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        IconViewHolder holder;

        if (convertView != null) {
            // reused view
            holder = (IconViewHolder)convertView.getTag();
        } else {
            // new view
            convertView = inflater.inflate(R.layout.item_wi, parent, false);

            // findViewById runs only for newly inflated views; recycled views reuse the holder
            // stored in their tag.
            holder = new IconViewHolder();
            holder.icon = convertView.findViewById(R.id.weather_icon);
            holder.checkView = convertView.findViewById(R.id.checkView);
            holder.container = convertView.findViewById(R.id.iconContainer);
            convertView.setTag(holder);
        }

        // View state
        if (((String) items.get(position)).equals(selectedType)) {
            // Each branch resets both background and check, so a recycled view never keeps a stale
            // selection; a null selectedType matches no entry.
            holder.container.setBackgroundResource(R.drawable.item_side_dr);
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
            holder.checkView.setVisibility(View.GONE);
        }

        // Icon
        int resId = IconResolver.getIconResource((String)items.get(position));
        // The icon is set on every bind, replacing whatever the recycled view showed before.
        holder.icon.setImageResource(resId);

        return convertView;
    }

    public static final class IconViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public ImageView checkView;
    }
}
