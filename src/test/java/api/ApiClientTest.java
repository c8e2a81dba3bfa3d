/*
 * Runs the app's Retrofit client against a StubServer under Robolectric. The server is started
 * once for the class and ApiClient.baseUrl is pointed at it. One test reads a forecast into the
 * app's model classes; the other searches for places and parses a reverse lookup into a Location.
 * Both tests go through ApiClient.getInstance(), so baseUrl is set before either test runs and
 * cleared after the last.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.locale.LocationUtils;
import live.local.weather.forecast.radar.model.CityInfo;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Hour;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;
import okhttp3.ResponseBody;
import retrofit2.Response;
import stubserver.StubServer;

/**
 * Forecasts and places fetched through the app's Retrofit client from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started in @BeforeClass, so a single server answers both tests of the class.
        server = StubServer.start(0, "Kyiv");
        ApiClient.baseUrl = server.url();
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so this class's address does not stay in the static
        // field after the class ends.
        ApiClient.baseUrl = null;
        server.stop();
    }

    @Test
    public void forecastLandsInModels() throws Exception {
        Response<WeatherApiForecastData> response = ApiClient.getInstance().service
                .getForecast("50.45,30.52", "YOUR_WEATHER_API_KEY", "3", "yes", "yes", "en").execute();
        assertTrue(response.isSuccessful());
        WeatherApiForecastData data = response.body();
        assertEquals("Kyiv", data.getLocation().getName());
        assertEquals("Europe/Kyiv", data.getLocation().getTzId());
        // Only lower bounds are checked for the condition code and the air quality index, so any
        // value the server sends at or above them passes.
        assertTrue(data.getCurrent().getCondition().getCode() >= 1000);
        assertTrue(data.getCurrent().getAirQuality().getGbDefraIndex() >= 1);
        // Asking for "3" days gives exactly three forecast days, and the first of them holds 24
        // hours.
        assertEquals(3, data.getForecast().getForecastday().size());
        Forecastday today = data.getForecast().getForecastday().get(0);
        assertEquals(24, today.getHour().size());
        assertTrue(today.getDay().getMaxtempC() >= today.getDay().getMintempC());
        // Sunrise comes as 12-hour clock text: two digits, a colon, two digits, a space, then AM
        // or PM.
        assertTrue(today.getAstro().getSunrise().matches("\\d\\d:\\d\\d [AP]M"));
        assertNotNull(today.getAstro().getMoonPhase());
        Hour noon = today.getHour().get(12);
        // The hour at index 12 must lie within four hours of the day's epoch plus 12 × 3600 s. For
        // a day epoch E, it passes anywhere from E + 28800 to E + 57600.
        assertEquals(today.getDateEpoch() + 12 * 3600, noon.getTimeEpoch(), 4 * 3600);
        assertTrue(noon.getTime().endsWith("12:00"));

        // the widget updater's name for the same call
        WeatherApiForecastData week = ApiClient.getInstance().api
                .forecast("48.86,2.35", "YOUR_WEATHER_API_KEY", "7", "yes", "yes", "en").execute().body();
        // The api field reaches the same forecast call under the name forecast, and asking for "7"
        // days gives seven forecast days.
        assertEquals("Paris", week.getLocation().getName());
        assertEquals(7, week.getForecast().getForecastday().size());
    }

    @Test
    public void placeSearchAndReverseLookup() throws Exception {
        List<CityInfo> cities = ApiClient.getInstance().api
                .searchLocations("YOUR_RAPIDAPI_KEY", "Springfield", "en", 10).execute().body();
        // Two places come back for this query; the first is typed "city".
        assertEquals(2, cities.size());
        assertEquals("city", cities.get(0).getType());
        // Latitude arrives as text and is parsed to a double before it is compared, within 0.01.
        assertEquals(39.78, Double.parseDouble(cities.get(0).getLat()), 0.01);
        assertTrue(cities.get(1).getName().startsWith("Springfield, Massachusetts"));

        Response<ResponseBody> reverse = ApiClient.getInstance().service
                .reverseGeocode("YOUR_RAPIDAPI_KEY", 48.85, 2.35, "en", 18).execute();
        // The reverse lookup is kept as a raw ResponseBody. LocationUtils.parseAddress fills the
        // empty Location from it, setting the name, region and country that are checked next.
        Location place = new Location();
        LocationUtils.parseAddress(place, reverse);
        assertEquals("Paris", place.getName());
        assertEquals("Ile-de-France", place.getRegion());
        assertEquals("France", place.getCountry());
    }
}
