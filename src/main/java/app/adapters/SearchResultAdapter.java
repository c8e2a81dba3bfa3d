/*
 * Shows Location entries in a list, each row with a name, a country, a region split over two lines
 * when long, and a divider under every row but the last. Its Filter returns a copy of all items
 * whatever the constraint and publishes nothing, so filtering leaves the displayed rows unchanged,
 * and rows always come straight from items.
 */
package app.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.locale.LocaleUtils;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;

public final class SearchResultAdapter extends BaseAdapter implements Filterable {

    public final Context context;
    /**
     * Raw list kept by reference; getView casts entries to Location, so any other type there
     * throws.
     */
    public final ArrayList items;
    public final LayoutInflater inflater;
    public final Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this on a worker thread, copying the live items list without looking at
            // the constraint.
            ArrayList filteredData = new ArrayList(items);
            FilterResults results = new FilterResults();
            results.values = filteredData;
            results.count = filteredData.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

        }
    };

    public SearchResultAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        // The inflater is obtained once from the context's LAYOUT_INFLATER_SERVICE and reused for
        // every new row.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(
            int position,
            View convertView,
            ViewGroup parent) {
        SearchResultHolder holder;
        if (convertView != null) {
            // A recycled row already holds its SearchResultHolder as its tag, so view lookups run
            // only once per inflated view.
            holder = (SearchResultHolder) convertView.getTag();
        } else {
            // new view
            convertView = inflater.inflate(R.layout.item_search_result, parent, false);
            holder = new SearchResultHolder();
            ImageView iconView = convertView.findViewById(R.id.icon);
            holder.nameView = convertView.findViewById(R.id.title);
            holder.countryView = convertView.findViewById(R.id.summary);
            holder.regionView = convertView.findViewById(R.id.regionView);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);

            // Gravity is set only when a row is first inflated, and recycled rows keep it; START
            // follows layout direction, so in RTL the country aligns to the right.
            if (LocaleUtils.isRtlLanguage(context)) {
                holder.countryView.setGravity(Gravity.START);
            }
        }

        // View component
        holder.nameView.setText(((Location) items.get(position)).getName());
        try {
            String country = ((Location) items.get(position)).getCountry();
            holder.countryView.setText(country);
            holder.countryView.setVisibility(View.VISIBLE);
            String region = ((Location) items.get(position)).getRegion();
            // Regions longer than 25 characters are split in two: at the first comma if there is
            // one, otherwise after 20 characters, e.g. a 30-character region becomes 20 + "\n" +
            // 10. A missing region leaves the region view empty.
            if (region != null && region.length() > 25) {
                if (region.contains(","))
                {
                    int index = region.indexOf(",");
                    // A comma split drops the comma, e.g. "North District, Eastern Province"
                    // becomes "North District \n  Eastern Province", with spaces around the
                    // newline.
                    region = region.substring(0,index) + " \n " + region.substring(index + 1);
                } else {
                    // Without a comma the break comes after character 20 wherever that falls,
                    // possibly in mid-word.
                    region = region.substring(0,20) + " \n " + region.substring(20);
                }

            }
            // A null region is set as is, and TextView shows null as empty text.
            holder.regionView.setText(region);
            holder.regionView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // A row that fails to bind hides the country view.
            holder.countryView.setVisibility(View.GONE);
        }

        // Divider
        if (position == items.size() - 1) {
            // INVISIBLE keeps the divider's space on the last row; both branches run because rows
            // are recycled.
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static final class SearchResultHolder {


        public TextView nameView;
        public TextView countryView;
        public TextView regionView;
        public View divider;
    }
}
