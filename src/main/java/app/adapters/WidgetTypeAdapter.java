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

/**
 * Grid adapter for the widget types: each cell shows the preview of its type and, for the
 * selected type only, a check mark and a highlighted background.
 */
public final class WidgetTypeAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Compared with equals from the item side, so null selects no cell.
     */
    public String selectedType;
    /**
     * Raw list: every element must be a String widget type key, or the casts in getView throw
     * ClassCastException.
     */
    public ArrayList items;

    @Override
    public int getCount() {
        // items must be set before the grid first asks for a count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned instead of the item, as in the other option adapters.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WidgetTypeHolder holder;

        if (convertView != null) {
            // A recycled cell brings back the holder set in its tag when it was inflated.
            holder = (WidgetTypeHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_widget_type, parent, false);
            holder = new WidgetTypeHolder();
            holder.preview = convertView.findViewById(R.id.widget_preview);
            holder.checkView = convertView.findViewById(R.id.checkView);
            holder.container = convertView.findViewById(R.id.widgetContainer);
            convertView.setTag(holder);
        }

        // Both branches set the background and check mark, so a recycled cell never keeps a stale
        // selection.
        if (((String) items.get(position)).equals(selectedType)) {
            holder.container.setBackgroundResource(R.drawable.item_side_dr);
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
            holder.checkView.setVisibility(View.GONE);
        }

        // IconResolver maps "valueWidgetType_N" to the preview drawable of that widget.
        holder.preview.setImageResource(IconResolver.getIconResource((String) items.get(position)));

        return convertView;
    }

    public static final class WidgetTypeHolder {
        public LinearLayout container;
        public ImageView preview;
        public ImageView checkView;
    }
}
