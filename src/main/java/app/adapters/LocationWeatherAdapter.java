/*
 * Builds the rows of a saved-locations list. Each row shows the name, a country-and-region line,
 * the current condition icon and temperature, a divider between rows, and markers for the selected
 * location and the current location. The adapter holds no weather itself; each bind looks it up in
 * the shared AppState.locationWeathers map, so rows reflect whatever that map holds when the list
 * redraws. There is no constructor, so the caller assigns inflater, locations, both reference
 * locations and both display flags before the list is shown.
 */
package app.adapters;

import app.listeners.AppState;
import app.locale.ObjectUtils;
import app.overlay.WeatherUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public final class LocationWeatherAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<Location> locations;
    public Location selectedLocation;
    public Location currentLocation;
    public boolean useCelsius;
    public boolean useAnimatedIcons;

    @Override
    public final int getCount() {
        return locations.size();
    }

    @Override
    public final Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View cv, ViewGroup parent) {

        LocationHolder holder;
        View view;

        if (cv == null) {
            // A new row caches all its child views in a LocationHolder tag, and recycled rows
            // reuse that holder.
            view = inflater.inflate(R.layout.row_location, parent, false);
            holder = new LocationHolder();
            holder.selectedIndicator = (ImageView) view.findViewById(R.id.selected_indicator);
            holder.weatherIcon = (ImageView) view.findViewById(R.id.locationlist_icon);
            holder.nameText = (TextView) view.findViewById(R.id.name_text);
            holder.regionText = (TextView) view.findViewById(R.id.region_text);
            holder.tempText = (TextView) view.findViewById(R.id.temp_text);
            holder.divider = view.findViewById(R.id.location_divider);
            holder.currentIndicator = (ImageView) view.findViewById(R.id.location_indicator);
            holder.animatedIcon = (LottieAnimationView) view.findViewById(R.id.animate_indicator);
            view.setTag(holder);
        } else {
            view = cv;
            holder = (LocationHolder) cv.getTag();
        }

        holder.nameText.setText(locations.get(position).getName());

        try{
            // Only the part of the region before the first '/' is kept, so region "North/East"
            // with country "X" shows "X / North". A null region or null country throws and hides
            // the line.
            String vl = locations.get(position).getRegion();
            if (vl.contains("/"))
                vl = vl.substring(0, vl.indexOf('/'));
            holder.regionText.setText(locations.get(position).getCountry().concat(" / ").concat(vl).trim());
            holder.regionText.setVisibility(View.VISIBLE);
        }catch (Exception ex){
            holder.regionText.setVisibility(View.GONE);
        }


        try{
            String k = ObjectUtils.locationKey(locations.get(position));
            // Weather comes from the shared AppState cache, keyed by ObjectUtils.locationKey. A
            // location without coordinates, or with no entry for this key, shows no icon and no
            // temperature.
            if (!k.equals("0.0,0.0") && AppState.locationWeathers.containsKey(k)){
                WeatherApiForecastData weather = AppState.locationWeathers.get(k);

                try {
                    // Lottie and static icons are exclusive: whichever one is unused is set to
                    // GONE.
                    if (useAnimatedIcons){
                        holder.animatedIcon.setVisibility(View.VISIBLE);
                        holder.weatherIcon.setVisibility(View.GONE);
                        holder.animatedIcon.setAnimation(WeatherUtil.getConditionAnimationRes(weather.getCurrent().getCondition().getCode(), weather.getCurrent().getIsDay() > 0));
                    }
                    else {
                        holder.animatedIcon.setVisibility(View.GONE);
                        holder.weatherIcon.setVisibility(View.VISIBLE);
                        holder.weatherIcon.setImageResource(WeatherUtil.getConditionDrawableRes(weather.getCurrent().getCondition().getCode(), weather.getCurrent().getIsDay() > 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The int cast truncates to a whole degree, so 7.9 shows "7°".
                    String st = (useCelsius ? String.valueOf((int) weather.getCurrent().getTempC()) : String.valueOf((int) weather.getCurrent().getTempF())) + "°";
                    holder.tempText.setText(st.replace(".0", ""));
                } catch (Exception e) {
                    holder.tempText.setText("");
                }
            } else {
                // With no cached weather, the static icon is INVISIBLE rather than GONE, so the
                // row keeps the icon's space and lines up with rows that have one.
                holder.animatedIcon.setVisibility(View.GONE);
                holder.weatherIcon.setVisibility(View.INVISIBLE);
                holder.tempText.setText("");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            // The last row has no divider; every other row shows one.
            if (position == locations.size() - 1)
                holder.divider.setVisibility(View.GONE);
            else
                holder.divider.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            holder.divider.setVisibility(View.VISIBLE);
        }

        try {
            // Matching uses exact double equality of lat and lon, not object identity. A
            // separately built Location with identical coordinates therefore still matches.
            if (selectedLocation != null && selectedLocation.getLat() == locations.get(position).getLat() && selectedLocation.getLon() == locations.get(position).getLon())
                holder.selectedIndicator.setVisibility(View.VISIBLE);
            else
                holder.selectedIndicator.setVisibility(View.GONE);
        } catch (Exception ex) {
            holder.selectedIndicator.setVisibility(View.GONE);
        }

        try {
            // Uses the same coordinate test against currentLocation. A row shows both markers when
            // the two locations share coordinates.
            if (currentLocation != null && currentLocation.getLat() == locations.get(position).getLat() && currentLocation.getLon() == locations.get(position).getLon())
                holder.currentIndicator.setVisibility(View.VISIBLE);
            else
                holder.currentIndicator.setVisibility(View.GONE);
        } catch (Exception ex) {
            holder.currentIndicator.setVisibility(View.GONE);
        }

        return view;
    }

    public static final class LocationHolder {

        public ImageView selectedIndicator;
        public ImageView weatherIcon;
        public LottieAnimationView animatedIcon;

        public TextView nameText;
        public TextView regionText;
        public TextView tempText;

        public View divider;

        public ImageView currentIndicator;
    }

}
