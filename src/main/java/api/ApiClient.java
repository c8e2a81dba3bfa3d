package api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import live.local.weather.forecast.radar.model.CityInfo;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The one Retrofit client of the app: the weather forecast, the place search and reverse lookup,
 * and the cell tower lookup all go through the same service. {@code service} and {@code api} are
 * the same object under the two names callers use.
 */
public final class ApiClient {

    /**
     * Where requests go. Null (the default) leaves every request at the real service's own
     * address; otherwise scheme, host and port of every address are replaced by this one, e.g.
     * "http://127.0.0.1:8080", so that runs and tests reach a server on this machine. Taken from
     * the system property "weather.api.baseUrl" unless set directly.
     */
    public static volatile String baseUrl = System.getProperty("weather.api.baseUrl");

    private static ApiClient instance;

    public final ApiService service;

    public final ApiService api;

    public final OkHttpClient httpClient;

    private ApiClient() {
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Every request passes through address(), including the absolute locationiq
                    // and opencellid URLs, so baseUrl redirects all of them while path and query
                    // stay.
                    return chain.proceed(request.newBuilder().url(address(request.url().toString())).build());
                })
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weatherapi.com/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, where they touch views.
                .callbackExecutor(mainHandler::post)
                .build();
        service = retrofit.create(ApiService.class);
        // Same instance as service, so both names share one client.
        api = service;
    }

    /**
     * Synchronized so that concurrent first calls still build a single client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The address a request for {@code url} really goes to, following {@link #baseUrl}.
     */
    public static String address(String url) {
        // Read once, so a change from another thread cannot land between the check and the use.
        String base = baseUrl;
        if (base == null || base.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(url);
        HttpUrl server = HttpUrl.get(base);
        return target.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    public interface ApiService {

        /**
         * weatherapi.com forecast: q is "lat,lon", days the number of days as text, aqi and
         * alerts "yes" or "no".
         */
        @GET("v1/forecast.json")
        Call<WeatherApiForecastData> getForecast(@Query("q") String q, @Query("key") String key,
                @Query("days") String days, @Query("aqi") String aqi, @Query("alerts") String alerts,
                @Query("lang") String lang);

        /**
         * Same call under the name other callers use; the arguments pass through unchanged.
         */
        default Call<WeatherApiForecastData> forecast(String q, String key, String days, String aqi,
                String alerts, String lang) {
            return getForecast(q, key, days, aqi, alerts, lang);
        }

        /**
         * Place search by name (Nominatim-style answer), at most {@code limit} places.
         */
        @GET("https://us1.locationiq.com/v1/search?format=json&addressdetails=1")
        Call<List<CityInfo>> searchCities(@Query("key") String key, @Query("q") String q,
                @Query("accept-language") String lang, @Query("limit") int limit);

        default Call<List<CityInfo>> searchLocations(String key, String q, String lang, int limit) {
            return searchCities(key, q, lang, limit);
        }

        /**
         * The place at the coordinates (Nominatim-style JSON, read by LocationUtils.parseAddress).
         */
        @GET("https://us1.locationiq.com/v1/reverse?format=json")
        Call<ResponseBody> reverseGeocode(@Query("key") String key, @Query("lat") double lat,
                @Query("lon") double lon, @Query("accept-language") String lang, @Query("zoom") int zoom);

        /**
         * The position of a cell tower (OpenCellID JSON with lat and lon).
         */
        @GET("https://opencellid.org/cell/get?format=json")
        Call<ResponseBody> fetchLocation(@Query("key") String key, @Query("mcc") int mcc,
                @Query("mnc") int mnc, @Query("lac") int lac, @Query("cellid") int cid);
    }
}
