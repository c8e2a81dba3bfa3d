package app.locale;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import app.dao.JsonConverters;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;

/**
 * The popular cities offered before any search, per language, from res/raw/popular_cities.json
 * (a map from language code to a list of places). A language without its own list gets the
 * English one.
 */
public final class CityLoader {
    private CityLoader() {
    }

    /**
     * Reads and parses the whole raw file on every call. lang is a language code, looked up as a
     * key of the map.
     */
    public static ArrayList<Location> loadCities(Context context, String lang) throws IOException {
        Map<String, ArrayList<Location>> byLanguage;
        try (InputStream in = context.getResources().openRawResource(R.raw.popular_cities);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Parsing happens inside try-with-resources, so both streams close even when Gson
            // throws.
            byLanguage = JsonConverters.gson.fromJson(reader,
                    new TypeToken<Map<String, ArrayList<Location>>>() {}.getType());
        }
        ArrayList<Location> cities = byLanguage.get(lang);
        if (cities == null) {
            // The file must have an "en" list. Otherwise cities stays null and the loop below
            // throws.
            cities = byLanguage.get("en");
        }
        // Like a search result, each place carries the time it was picked up.
        long now = System.currentTimeMillis() / 1000;
        for (Location city : cities) {
            // The time is in seconds. These objects were just parsed, so changing them touches no
            // other caller.
            city.setLocaltimeEpoch(now);
        }
        return cities;
    }
}
