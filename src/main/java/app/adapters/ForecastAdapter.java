/*
 * Shows one row per forecast day for DaysDetailsActivity, each with a formatted date, a
 * capitalised short weekday, a background marking selectedPosition, and an upgrade button for
 * users who are not pro. Every row but the last is inflated from item_forecast_pro, and the last
 * from item_forecast. A tap goes through the static currentActivity, which must be set for clicks
 * to have any effect, and reports the tapped day's list index with RTL mirroring undone.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listeners.AppState;
import app.listeners2.DaysDetailsClickListener;
import app.locale.LocaleUtils;
import app.locale.TimeFormatter;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.DaysDetailsActivity;
import live.local.weather.forecast.radar.model.Forecastday;

public final class ForecastAdapter extends RecyclerView.Adapter {

    // activity
    public final DaysDetailsActivity activity;
    // data
    public int selectedPosition = 0;
    public final List<Forecastday> forecasts;



    /**
     * Static, so it is shared by every adapter instance and every holder; while it is null, row
     * clicks are ignored.
     */
    public static DaysDetailsActivity currentActivity = null;

    public ForecastAdapter(DaysDetailsActivity activity, List<Forecastday> forecastData) {
        this.activity = activity;
        this.forecasts = forecastData;
    }



    public static final class ForecastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView dateView;
        public final TextView descriptionView;
        public final LinearLayout backgroundView;
        public final View divider;
        /**
         * Null when the inflated layout has no control_premium_item_14 view, which is why
         * onBindViewHolder checks it before use.
         */
        public final LinearLayout upgradeButton;


        public ForecastViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            dateView = view.findViewById(R.id.days);
            descriptionView = view.findViewById(R.id.weekday);
            backgroundView = view.findViewById(R.id.dayLayout);
            divider  = view.findViewById(R.id.divider);
            upgradeButton = view.findViewById(R.id.control_premium_item_14);

        }



        @Override
        public void onClick(View view) {
            if (ForecastAdapter.currentActivity != null) {
                int uiPosition = getBindingAdapterPosition();
                int realPosition = uiPosition;
                if (LocaleUtils.isRtlLanguage(AppState.context)) {
                    // In RTL the row order is mirrored, so with 7 rows, UI row 0 selects day 6.
                    realPosition = getBindingAdapter().getItemCount() - 1 - uiPosition;
                }
                // onResult receives the index into the forecast list, not the on-screen row index.
                ForecastAdapter.currentActivity.onResult(realPosition);
            }
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ForecastViewHolder holder = (ForecastViewHolder)viewHolder;
        // Multiplying by 1000L makes the product a long, so a large epoch value cannot overflow
        // int, e.g. 86400 becomes 86,400,000.
        holder.dateView.setText(TimeFormatter.formatDayMonth(activity, forecasts.get(position).getDateEpoch()*1000L));

        try {
            String day = TimeFormatter.getShortWeekday(forecasts.get(position).getDateEpoch()*1000L);
            // Only the first letter is upper-cased and the rest lower-cased, e.g. "tHU" becomes
            // "Thu"; an empty weekday makes substring throw, and the catch then leaves the view's
            // earlier text in place.
            String capitalizedDay = day.substring(0, 1).toUpperCase() + day.substring(1).toLowerCase();
            holder.descriptionView.setText(capitalizedDay);

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        // backgrounds
        if (selectedPosition == position) {
            // The selected day gets layout_background and every other row select_day_details; both
            // branches set it because holders are recycled between positions.
            holder.backgroundView.setBackgroundResource(R.drawable.layout_background);
        } else {
            holder.backgroundView.setBackgroundResource(R.drawable.select_day_details);
        }

        // divider
        if (position == forecasts.size() - 1 && AppState.IS_PRO) {
            // The divider is hidden only under the last row and only for pro users; non-pro users
            // see it under every row.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // upgrade (for non-pro users)
        if (holder.upgradeButton != null) {
            // A new DaysDetailsClickListener is attached on every bind while the user is not pro,
            // and the button is hidden otherwise.
            if (!AppState.IS_PRO) {
                holder.upgradeButton.setVisibility(View.VISIBLE);
                holder.upgradeButton.setOnClickListener(new DaysDetailsClickListener(activity));
            } else {
                holder.upgradeButton.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // viewType comes from getItemViewType: 1 for every row before the last, which gets
        // item_forecast_pro, and 0 for the last row, which gets item_forecast.
        if (viewType == 1) {
            view =
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_forecast_pro,
                                    viewGroup,
                                    false);
        } else {
            view =
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_forecast,
                                    viewGroup,
                                    false);
        }
        return new ForecastViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // This must agree with getItemCount: one row per day in the list.
        return (position == forecasts.size() - 1) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // One row per day returned, so a shorter list than LIMIT_DAYS_FORECAST is fine.
        return forecasts.size();
    }
}
