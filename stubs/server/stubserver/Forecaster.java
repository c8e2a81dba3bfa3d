// Stand-in for the app's network services, used only by tests and local runs: computes forecasts.
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Builds an answer of the shape of weatherapi.com's forecast.json for a point and a moment.
 * Sunrise and sunset follow the NOAA solar formulas, the moon phase the mean synodic month from a
 * known new moon; temperatures come from latitude, season and hour, and clouds, rain and wind from
 * a generator seeded by the point and the date, so the same request gives the same answer.
 */
final class Forecaster {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ROOT);
    private static final DateTimeFormatter HOUR_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ROOT);
    private static final DateTimeFormatter LOCAL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm", Locale.ROOT);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    private static final double SYNODIC_MONTH = 29.530588853;
    /** Julian day of the new moon of 6 January 2000, 18:14 UTC. */
    private static final double KNOWN_NEW_MOON = 2451550.26;

    private Forecaster() {
    }

    static Map<String, Object> forecast(Gazetteer.Place place, double lat, double lon, int days,
                                        boolean aqi, boolean alerts, Instant now) {
        ZoneId zone = ZoneId.of(place.timeZone);
        ZonedDateTime localNow = now.atZone(zone);

        Map<String, Object> location = new LinkedHashMap<>();
        location.put("name", place.name);
        location.put("region", place.state);
        location.put("country", place.country);
        location.put("lat", round(lat, 2));
        location.put("lon", round(lon, 2));
        location.put("tz_id", place.timeZone);
        location.put("localtime_epoch", now.getEpochSecond());
        location.put("localtime", localNow.format(LOCAL_TIME));

        List<Object> forecastDays = new ArrayList<>();
        List<Map<String, Object>> today = null;
        for (int d = 0; d < days; d++) {
            LocalDate date = localNow.toLocalDate().plusDays(d);
            List<Map<String, Object>> hours = hours(lat, lon, date, zone);
            if (d == 0) {
                today = hours;
            }
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", date.format(DATE));
            day.put("date_epoch", date.atStartOfDay(ZoneOffset.UTC).toEpochSecond());
            day.put("day", daySummary(hours));
            day.put("astro", astro(lat, lon, date, zone));
            day.put("hour", hours);
            forecastDays.add(day);
        }

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("location", location);
        result.put("current", current(lat, lon, localNow, today != null ? today : hours(lat, lon, localNow.toLocalDate(), zone), aqi));
        Map<String, Object> forecast = new LinkedHashMap<>();
        forecast.put("forecastday", forecastDays);
        result.put("forecast", forecast);
        // When alerts are requested, this always answers with an empty alert list, whereas the
        // real forecast service lists whatever weather alerts are in force for the place.
        if (alerts) {
            Map<String, Object> alert = new LinkedHashMap<>();
            alert.put("alert", new ArrayList<>());
            result.put("alerts", alert);
        }
        return result;
    }

    // ---- sun and moon ----

    /**
     * Solar declination (radians) and equation of time (minutes) for a UTC moment, NOAA series.
     */
    private static double[] solar(ZonedDateTime utc) {
        int n = utc.getDayOfYear();
        double hour = utc.getHour() + utc.getMinute() / 60.0;
        double g = 2 * Math.PI / 365.0 * (n - 1 + (hour - 12) / 24.0);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        return new double[]{decl, eqTime};
    }

    /**
     * Sun elevation in degrees at a moment.
     */
    static double sunElevation(double lat, double lon, Instant at) {
        ZonedDateTime utc = at.atZone(ZoneOffset.UTC);
        double[] s = solar(utc);
        double minutes = utc.getHour() * 60 + utc.getMinute() + utc.getSecond() / 60.0;
        double trueSolar = minutes + s[1] + 4 * lon;
        double ha = Math.toRadians(trueSolar / 4 - 180);
        double phi = Math.toRadians(lat);
        double cosZenith = Math.sin(phi) * Math.sin(s[0]) + Math.cos(phi) * Math.cos(s[0]) * Math.cos(ha);
        return 90 - Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosZenith))));
    }

    /**
     * Sunrise and sunset as UTC minutes of the date, or null for polar night / midnight sun
     * (first element NaN for polar night, +Inf for midnight sun).
     */
    private static double[] sunriseSunset(double lat, double lon, LocalDate date) {
        double[] s = solar(date.atTime(12, 0).atZone(ZoneOffset.UTC));
        double phi = Math.toRadians(lat);
        double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(s[0])) - Math.tan(phi) * Math.tan(s[0]);
        if (cosHa > 1) {
            return new double[]{Double.NaN, Double.NaN};
        }
        if (cosHa < -1) {
            return new double[]{Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
        }
        double ha = Math.toDegrees(Math.acos(cosHa));
        return new double[]{720 - 4 * (lon + ha) - s[1], 720 - 4 * (lon - ha) - s[1]};
    }

    private static String clock(LocalDate date, double utcMinutes, ZoneId zone) {
        ZonedDateTime t = date.atStartOfDay(ZoneOffset.UTC).plusSeconds(Math.round(utcMinutes * 60)).withZoneSameInstant(zone);
        return t.format(CLOCK);
    }

    /**
     * Age of the moon as a fraction of the synodic month (0 new, 0.5 full).
     */
    static double moonAge(LocalDate date) {
        double jd = date.toEpochDay() + 2440587.5 + 0.5;
        double age = ((jd - KNOWN_NEW_MOON) / SYNODIC_MONTH) % 1.0;
        return age < 0 ? age + 1 : age;
    }

    static String moonPhase(double age) {
        if (age < 0.0339 || age >= 0.9661) return "New Moon";
        if (age < 0.2161) return "Waxing Crescent";
        if (age < 0.2839) return "First Quarter";
        if (age < 0.4661) return "Waxing Gibbous";
        if (age < 0.5339) return "Full Moon";
        if (age < 0.7161) return "Waning Gibbous";
        if (age < 0.7839) return "Last Quarter";
        return "Waning Crescent";
    }

    private static Map<String, Object> astro(double lat, double lon, LocalDate date, ZoneId zone) {
        double[] rs = sunriseSunset(lat, lon, date);
        Map<String, Object> astro = new LinkedHashMap<>();
        if (Double.isNaN(rs[0]) || Double.isInfinite(rs[0])) {
            astro.put("sunrise", "No sunrise");
            astro.put("sunset", "No sunset");
        } else {
            astro.put("sunrise", clock(date, rs[0], zone));
            astro.put("sunset", clock(date, rs[1], zone));
        }
        // The moon crosses the meridian about age * 24 h after the sun and stays up about half a day.
        double age = moonAge(date);
        double solarNoon = 720 - 4 * lon - solar(date.atTime(12, 0).atZone(ZoneOffset.UTC))[1];
        double transit = solarNoon + age * 1440;
        // Moonrise and moonset always come out as times placed a fixed 372 minutes before and
        // after an estimated transit (solar noon plus age times 1440 minutes), whereas real rise
        // and set times shift around the transit with the moon's declination and the latitude.
        astro.put("moonrise", clock(date, mod(transit - 372, 1440), zone));
        astro.put("moonset", clock(date, mod(transit + 372, 1440), zone));
        astro.put("moon_phase", moonPhase(age));
        astro.put("moon_illumination", (int) Math.round((1 - Math.cos(2 * Math.PI * age)) / 2 * 100));
        return astro;
    }

    // ---- weather ----

    private static List<Map<String, Object>> hours(double lat, double lon, LocalDate date, ZoneId zone) {
        // Each hour of a day is drawn from this one seeded generator in a fixed order of calls, so
        // adding, removing or moving any draw changes every later value of that day. The real
        // service returns forecast data rather than values derived from latitude, season and
        // random draws.
        Random r = new Random(Double.hashCode(round(lat, 2)) * 31L + Double.hashCode(round(lon, 2)) * 17L + date.toEpochDay());
        double absLat = Math.abs(lat);
        double mean = 27 - 0.38 * absLat;
        double amplitude = Math.min(16, 0.3 * absLat);
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 196) / 365.25) * Math.signum(lat);
        double dayTemp = mean + amplitude * season + r.nextGaussian() * 2.5;
        double cloudDay = r.nextDouble();
        double windDay = 5 + r.nextDouble() * 20;
        int windDegreeDay = r.nextInt(360);
        double pressureDay = 1013 + r.nextGaussian() * 6 - cloudDay * 8;
        int chanceDay = cloudDay > 0.6 ? (int) Math.round((cloudDay - 0.6) / 0.4 * 95) : r.nextInt(10);

        List<Map<String, Object>> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            ZonedDateTime t = ZonedDateTime.of(LocalDateTime.of(date, LocalTime.of(h, 0)), zone);
            double elevation = sunElevation(lat, lon, t.toInstant());
            boolean isDay = elevation > -0.833;
            int cloud = (int) clamp(Math.round(cloudDay * 100 + r.nextGaussian() * 15), 0, 100);
            double range = 10 - 5 * cloudDay;
            double temp = dayTemp + range / 2 * Math.cos(2 * Math.PI * (h - 15) / 24.0);
            int humidity = (int) clamp(Math.round(55 + 30 * cloud / 100.0 - (temp - dayTemp) * 2 + r.nextGaussian() * 4), 15, 100);
            int chance = (int) clamp(chanceDay + Math.round(r.nextGaussian() * 5), 0, 100);
            double precip = chance >= 50 && r.nextDouble() * 100 < chance ? round(0.1 + r.nextDouble() * 2.4, 1) : 0;
            boolean snow = temp <= 0.5;
            double wind = round(Math.max(0, windDay * (0.8 + 0.4 * Math.sin(2 * Math.PI * (h - 9) / 24.0)) + r.nextGaussian()), 1);
            int degree = (int) mod(windDegreeDay + h * 2 + r.nextGaussian() * 10, 360);
            double pressure = round(pressureDay + r.nextGaussian() * 0.5, 0);
            int code = code(precip, snow, chance, humidity, cloud);
            // Visibility takes only three values here: 5 km in precipitation, 0.5 km in fog (code
            // 1135) and 10 km otherwise. Real reported visibility varies freely.
            double vis = precip > 0 ? 5 : code == 1135 ? 0.5 : 10;
            double uv = elevation > 0 ? round(11 * Math.sin(Math.toRadians(elevation)) * (1 - 0.6 * cloud / 100.0), 1) : 0;
            double feels = apparent(temp, humidity, wind);

            Map<String, Object> hour = new LinkedHashMap<>();
            hour.put("time_epoch", t.toEpochSecond());
            hour.put("time", t.format(HOUR_TIME));
            hour.put("temp_c", round(temp, 1));
            hour.put("temp_f", round(f(temp), 1));
            hour.put("is_day", isDay ? 1 : 0);
            hour.put("condition", condition(code, isDay));
            hour.put("wind_mph", round(wind / 1.609344, 1));
            hour.put("wind_kph", wind);
            hour.put("wind_degree", degree);
            hour.put("wind_dir", COMPASS[(int) Math.round(degree / 22.5) % 16]);
            hour.put("pressure_mb", pressure);
            hour.put("pressure_in", round(pressure * 0.02953, 2));
            hour.put("precip_mm", precip);
            hour.put("precip_in", round(precip / 25.4, 2));
            hour.put("snow_cm", snow ? round(precip, 1) : 0.0);
            hour.put("humidity", humidity);
            hour.put("cloud", cloud);
            hour.put("feelslike_c", round(feels, 1));
            hour.put("feelslike_f", round(f(feels), 1));
            hour.put("windchill_c", round(Math.min(temp, feels), 1));
            hour.put("windchill_f", round(f(Math.min(temp, feels)), 1));
            hour.put("heatindex_c", round(Math.max(temp, feels), 1));
            hour.put("heatindex_f", round(f(Math.max(temp, feels)), 1));
            double dew = dewPoint(temp, humidity);
            hour.put("dewpoint_c", round(dew, 1));
            hour.put("dewpoint_f", round(f(dew), 1));
            hour.put("will_it_rain", precip > 0 && !snow ? 1 : 0);
            hour.put("chance_of_rain", snow ? 0 : chance);
            hour.put("will_it_snow", precip > 0 && snow ? 1 : 0);
            hour.put("chance_of_snow", snow ? chance : 0);
            hour.put("vis_km", vis);
            hour.put("vis_miles", round(vis / 1.609344, 0));
            // Gusts come from the hourly wind by a fixed rule rather than being forecast on their
            // own. For example, a 10 km/h wind gives 10 * 1.4 + 3 = 17 km/h, which is about 10.6
            // mph.
            hour.put("gust_mph", round((wind * 1.4 + 3) / 1.609344, 1));
            hour.put("gust_kph", round(wind * 1.4 + 3, 1));
            hour.put("uv", uv);
            hours.add(hour);
        }
        return hours;
    }

    private static Map<String, Object> daySummary(List<Map<String, Object>> hours) {
        double max = -1e9, min = 1e9, sum = 0, maxWind = 0, precip = 0, vis = 0, humidity = 0, uv = 0;
        int chanceRain = 0, chanceSnow = 0, willRain = 0, willSnow = 0;
        Map<String, Object> worst = hours.get(12);
        int worstCode = code(worst);
        for (Map<String, Object> h : hours) {
            double t = (Double) h.get("temp_c");
            max = Math.max(max, t);
            min = Math.min(min, t);
            sum += t;
            maxWind = Math.max(maxWind, (Double) h.get("wind_kph"));
            precip += (Double) h.get("precip_mm");
            vis += (Double) h.get("vis_km");
            humidity += (Integer) h.get("humidity");
            uv = Math.max(uv, (Double) h.get("uv"));
            chanceRain = Math.max(chanceRain, (Integer) h.get("chance_of_rain"));
            chanceSnow = Math.max(chanceSnow, (Integer) h.get("chance_of_snow"));
            willRain |= (Integer) h.get("will_it_rain");
            willSnow |= (Integer) h.get("will_it_snow");
            // precipitation anywhere in the day outranks the midday sky
            if (severity(code(h)) > severity(worstCode)) {
                worstCode = code(h);
            }
        }
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("maxtemp_c", round(max, 1));
        day.put("maxtemp_f", round(f(max), 1));
        day.put("mintemp_c", round(min, 1));
        day.put("mintemp_f", round(f(min), 1));
        day.put("avgtemp_c", round(sum / 24, 1));
        day.put("avgtemp_f", round(f(sum / 24), 1));
        day.put("maxwind_mph", round(maxWind / 1.609344, 1));
        day.put("maxwind_kph", maxWind);
        day.put("totalprecip_mm", round(precip, 2));
        day.put("totalprecip_in", round(precip / 25.4, 2));
        day.put("avgvis_km", round(vis / 24, 1));
        day.put("avgvis_miles", round(vis / 24 / 1.609344, 0));
        day.put("avghumidity", (int) Math.round(humidity / 24));
        day.put("daily_will_it_rain", willRain);
        day.put("daily_chance_of_rain", chanceRain);
        day.put("daily_will_it_snow", willSnow);
        day.put("daily_chance_of_snow", chanceSnow);
        day.put("condition", condition(worstCode, true));
        day.put("uv", uv);
        return day;
    }

    private static Map<String, Object> current(double lat, double lon, ZonedDateTime localNow,
                                               List<Map<String, Object>> today, boolean aqi) {
        Map<String, Object> hour = today.get(localNow.getHour());
        boolean isDay = sunElevation(lat, lon, localNow.toInstant()) > -0.833;
        ZonedDateTime updated = localNow.withMinute(localNow.getMinute() / 15 * 15).withSecond(0).withNano(0);
        Map<String, Object> current = new LinkedHashMap<>();
        current.put("last_updated_epoch", updated.toEpochSecond());
        current.put("last_updated", updated.format(HOUR_TIME));
        for (String key : new String[]{"temp_c", "temp_f"}) {
            current.put(key, hour.get(key));
        }
        current.put("is_day", isDay ? 1 : 0);
        current.put("condition", condition(code(hour), isDay));
        for (String key : new String[]{"wind_mph", "wind_kph", "wind_degree", "wind_dir", "pressure_mb",
                "pressure_in", "precip_mm", "precip_in", "humidity", "cloud", "feelslike_c", "feelslike_f",
                "windchill_c", "windchill_f", "heatindex_c", "heatindex_f", "dewpoint_c", "dewpoint_f",
                "vis_km", "vis_miles", "uv", "gust_mph", "gust_kph"}) {
            current.put(key, hour.get(key));
        }
        if (aqi) {
            current.put("air_quality", airQuality(lat, lon, localNow));
        }
        return current;
    }

    private static Map<String, Object> airQuality(double lat, double lon, ZonedDateTime localNow) {
        // Pollutant values are random draws seeded by the rounded point, the date and the hour, so
        // they stay the same within an hour at one point. The real service reports air-quality
        // data for the place. Both indexes here depend only on the drawn PM2.5 value.
        Random r = new Random(Double.hashCode(round(lat, 2)) * 7L + Double.hashCode(round(lon, 2)) + localNow.toLocalDate().toEpochDay() * 24 + localNow.getHour());
        double pm25 = round(3 + r.nextDouble() * 45, 1);
        Map<String, Object> aq = new LinkedHashMap<>();
        aq.put("co", round(150 + r.nextDouble() * 450, 1));
        aq.put("no2", round(2 + r.nextDouble() * 45, 1));
        aq.put("o3", round(20 + r.nextDouble() * 90, 1));
        aq.put("so2", round(0.5 + r.nextDouble() * 15, 1));
        aq.put("pm2_5", pm25);
        aq.put("pm10", round(pm25 * (1.3 + r.nextDouble() * 0.6), 1));
        aq.put("us-epa-index", pm25 <= 12 ? 1 : pm25 <= 35.4 ? 2 : pm25 <= 55.4 ? 3 : pm25 <= 150.4 ? 4 : pm25 <= 250.4 ? 5 : 6);
        // UK DEFRA daily index bands for PM2.5 (µg/m³)
        int[] upper = {11, 23, 35, 41, 47, 53, 58, 64, 70};
        int index = 10;
        for (int i = 0; i < upper.length; i++) {
            if (pm25 <= upper[i] + 0.99) {
                index = i + 1;
                break;
            }
        }
        aq.put("gb-defra-index", index);
        return aq;
    }

    /**
     * Only a subset of the service's condition codes can come out of this method. There are never
     * thunder, drizzle, sleet or shower codes, which the real service can report.
     */
    private static int code(double precip, boolean snow, int chance, int humidity, int cloud) {
        if (precip > 0) {
            if (snow) {
                return precip < 0.5 ? 1213 : precip < 1.5 ? 1219 : 1225;
            }
            return precip < 0.5 ? 1183 : precip < 1.5 ? 1189 : 1195;
        }
        if (chance >= 40) {
            return snow ? 1066 : 1063;
        }
        if (humidity >= 97) {
            return cloud < 30 ? 1135 : 1030;
        }
        return cloud < 20 ? 1000 : cloud < 50 ? 1003 : cloud < 80 ? 1006 : 1009;
    }

    private static int code(Map<String, Object> hour) {
        @SuppressWarnings("unchecked")
        Map<String, Object> condition = (Map<String, Object>) hour.get("condition");
        return (Integer) condition.get("code");
    }

    private static int severity(int code) {
        switch (code) {
            case 1225: case 1195: return 9;
            case 1219: case 1189: return 8;
            case 1213: case 1183: return 7;
            case 1066: case 1063: return 6;
            case 1135: return 5;
            case 1030: return 4;
            default: return 0;
        }
    }

    private static Map<String, Object> condition(int code, boolean isDay) {
        String text;
        int icon;
        switch (code) {
            case 1000: text = isDay ? "Sunny" : "Clear"; icon = 113; break;
            case 1003: text = "Partly cloudy"; icon = 116; break;
            case 1006: text = "Cloudy"; icon = 119; break;
            case 1009: text = "Overcast"; icon = 122; break;
            case 1030: text = "Mist"; icon = 143; break;
            case 1063: text = "Patchy rain possible"; icon = 176; break;
            case 1066: text = "Patchy snow possible"; icon = 179; break;
            case 1135: text = "Fog"; icon = 248; break;
            case 1183: text = "Light rain"; icon = 296; break;
            case 1189: text = "Moderate rain"; icon = 302; break;
            case 1195: text = "Heavy rain"; icon = 308; break;
            case 1213: text = "Light snow"; icon = 326; break;
            case 1219: text = "Moderate snow"; icon = 332; break;
            default: text = "Heavy snow"; icon = 338; break;
        }
        Map<String, Object> condition = new LinkedHashMap<>();
        condition.put("text", text);
        condition.put("icon", "//cdn.weatherapi.com/weather/64x64/" + (isDay ? "day" : "night") + "/" + icon + ".png");
        condition.put("code", code);
        return condition;
    }

    /**
     * Apparent temperature (Steadman), wind in km/h.
     */
    private static double apparent(double temp, int humidity, double windKph) {
        double e = humidity / 100.0 * 6.105 * Math.exp(17.27 * temp / (237.7 + temp));
        return temp + 0.33 * e - 0.70 * (windKph / 3.6) - 4.0;
    }

    /**
     * Dew point by the Magnus formula.
     */
    private static double dewPoint(double temp, int humidity) {
        double g = Math.log(Math.max(1, humidity) / 100.0) + 17.62 * temp / (243.12 + temp);
        return 243.12 * g / (17.62 - g);
    }

    private static double f(double c) {
        return c * 9 / 5 + 32;
    }

    private static double round(double v, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(v * scale) / scale;
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static double mod(double v, double m) {
        double r = v % m;
        return r < 0 ? r + m : r;
    }
}
