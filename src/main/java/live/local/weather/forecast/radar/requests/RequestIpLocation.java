/*
 * Looks up the device's approximate position from its public IP address, using a blocking HTTP
 * call on the worker thread, and parses the JSON reply. Usable coordinates are stored in
 * LocationActivity.defaultCoordinates as latitude then longitude, which ReqWeatherFromIp later
 * reads. The work fails on network or parse errors, or when either coordinate is missing.
 */
package live.local.weather.forecast.radar.requests;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.Arrays;

import live.local.weather.forecast.radar.activity.LocationActivity;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;

public class RequestIpLocation extends Worker {
    public RequestIpLocation(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final Result doWork() {
        Log.d("my get ip loc", "ok");
        final OkHttpClient client = new OkHttpClient();
        final Request req = new Request.Builder()
                .url(ApiClient.address("https://api.ipgeolocation.io/ipgeo?apiKey=YOUR_API_KEY"))
                .build();

        try {
            // The call below does not declare IOException; this keeps the catch legal
            if (false) {
                throw (IOException) null;
            }
            final Call call = client.newCall(req);
            // execute blocks until the reply arrives, which is allowed here because doWork runs
            // off the main thread.
            final Response response = call.execute();
            final ResponseBody body = response.body();
            // An empty body ends the screen's loading state and reports success, while
            // defaultCoordinates keeps its earlier value.
            if (body == null) {
                Log.d("my IP_GEO", "Ошибка: Пустой ответ от сервера");
                final LocationActivity mainActivity = LocationActivity.instance;
                mainActivity.setControlsLoading(false);
                return Result.success();
            }

            // string() reads the whole body into memory and can only be called once per response.
            final String jsonData = body.string();
            Log.d("my IP_GEO", "Ответ от сервера: " + jsonData);

            JSONObject jsonObject = new JSONObject(jsonData);
            String ip = jsonObject.optString("ip", "Неизвестно");
            String country = jsonObject.optString("country_name", "Неизвестно");
            String city = jsonObject.optString("city", "Неизвестно");
            // A missing or non-numeric latitude or longitude becomes 0, which the check below
            // treats as no result.
            double latitude = jsonObject.optDouble("latitude", 0);
            double longitude = jsonObject.optDouble("longitude", 0);

            Log.d("my IP_GEO", "IP: " + ip + " | Страна: " + country + " | Город: " + city + " | Координаты: " + latitude + ", " + longitude);

            if (latitude != 0 && longitude != 0) {
                LocationActivity.defaultCoordinates = Arrays.asList(latitude, longitude);
                return Result.success();
            }

            return Result.failure();
        } catch (IOException | JSONException e) {
            Log.d("my IP_GEO", "Ошибка запроса: " + e.getMessage());
            return Result.failure();
        }
    }
}
