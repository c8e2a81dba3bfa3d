package live.local.weather.forecast.radar.requests;

import app.listeners.AppState;
import app.listeners.LocationHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import live.local.weather.forecast.radar.activity.LocationActivity;

public class ReqWeatherFromIp extends Worker {

    public ReqWeatherFromIp(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        // Index 0 holds latitude and index 1 longitude, as stored by RequestIpLocation; the list
        // must have two entries or get() throws.
        Double locationIpLat = LocationActivity.defaultCoordinates.get(0);

        Double locationIpLon = LocationActivity.defaultCoordinates.get(1);

        // Zero marks "no coordinates" here, so a real position on the equator or prime meridian is
        // also rejected. A null entry would throw on unboxing.
        if (locationIpLat != 0 && locationIpLon != 0) { // ✅ Проверка, что координаты валидны
            try {
                // The calls below do not declare IOException; this keeps the catch legal
                if (false) {
                    throw (IOException) null;
                }
                // Both the activity instance and the app context are static globals read at run
                // time; either may be null if the activity is gone.
                LocationHelper locationHelper = new LocationHelper(AppState.context, LocationActivity.instance);
                // The lookup shows toasts and touches the screen's views, so it runs on the main
                // thread, not on this worker's.
                new Handler(Looper.getMainLooper()).post(() -> locationHelper.fetchPlaceName(locationIpLat, locationIpLon));
            } catch (IOException e) {
                e.fillInStackTrace();
                return Result.failure();
            }
            // Success only means the lookup was started; the result of fetchPlaceName is not
            // checked.
            return Result.success(); // ✅ Успешное выполнение
        } else {
            return Result.failure(); // ❌ Ошибка (координаты не найдены)
        }
    }
}
