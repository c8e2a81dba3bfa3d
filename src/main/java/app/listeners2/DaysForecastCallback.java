/*
 * Retrofit callback that puts the forecast body on the DaysDetailsActivity passed as target, then
 * has that activity build its days list and pager; a failed call leaves the screen as it is.
 */
package app.listeners2;

import live.local.weather.forecast.radar.activity.DaysDetailsActivity;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forecast callback of DaysDetailsActivity (kind 0): the target is the activity that started the
 * request.
 */
public final class DaysForecastCallback implements Callback<WeatherApiForecastData> {

  public final int kind;
  public final Object target;

  public DaysForecastCallback(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onResponse(Call<WeatherApiForecastData> cancellableTask, Response<WeatherApiForecastData> detailedResponse) {
    // The cast sits outside the try, so a target of another type throws from onResponse.
    DaysDetailsActivity activity = (DaysDetailsActivity) target;
    try {
      // A null body is stored as is; an exception from either setup call is caught and not
      // rethrown.
      activity.forecastData = detailedResponse.body();
      activity.setupDaysRecycler();
      activity.setupPager();
    } catch (Exception e) {
      e.fillInStackTrace();
    }
  }

  @Override
  public void onFailure(Call<WeatherApiForecastData> cancellableTask, Throwable throwable) {}
}
