/*
 * Captures the generic List<Forecastday> type so Gson can deserialize it despite erasure.
 */
package app.dao;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import live.local.weather.forecast.radar.model.Forecastday;

public final class ForecastListType extends TypeToken<List<Forecastday>> {
}
