package app.dao;

import java.util.List;

import live.local.weather.forecast.radar.model.Forecastday;
import typetoken.GenericTypeToken;

/**
 * Carries the generic type of a forecast day list so Gson can read it back.
 */
public final class ForecastListType extends GenericTypeToken<List<Forecastday>> {
}
