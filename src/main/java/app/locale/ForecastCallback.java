/*
 * Callback contract for a forecast load: delivers the forecast with an int mode, and reports
 * begin, retry, progress, finish, complete, cancel and error.
 */
package app.locale;

import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public interface ForecastCallback {
    void onForecastLoaded(WeatherApiForecastData forecast, int mode);

    void onBegin();

    void onRetry();

    void onFinish();

    void onProgress(int progress);

    void onComplete();

    void onCancel();

    void onError(String error);
}
