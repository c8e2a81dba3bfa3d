// Stand-in for the app's network services (forecast, place search and reverse lookup, IP and cell location), for tests and local runs only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A small HTTP server on the loopback address answering the paths the app's ApiClient asks for
 * once {@code ApiClient.baseUrl} points here:
 * <ul>
 * <li>/v1/forecast.json?q=lat,lon&days=&aqi=&alerts= - weatherapi.com forecast shape, computed by
 * {@link Forecaster} from the point and the current date;</li>
 * <li>/v1/search?q=&limit= and /v1/reverse?lat=&lon= - Nominatim shape over gazetteer.tsv;</li>
 * <li>/ipgeo - ipgeolocation.io shape for the place named at start;</li>
 * <li>/cell/get?mcc=&mnc=&lac=&cellid= - OpenCellID shape over cells.tsv.</li>
 * </ul>
 * Keys are accepted as sent. Start it with {@link #start(int, String)} or from the command line:
 * {@code java stubserver.StubServer [port] [ip-place]}, which prints its base address.
 */
public final class StubServer {

    private final HttpServer server;
    private final Gazetteer gazetteer;
    private final Gazetteer.Place ipPlace;

    /**
     * The clock forecasts are computed for.
     */
    public volatile Clock clock = Clock.systemUTC();

    private StubServer(int port, String ipPlaceName) throws IOException {
        gazetteer = new Gazetteer(dataDir());
        Gazetteer.Place place = gazetteer.byName(ipPlaceName);
        if (place == null) {
            throw new IllegalArgumentException("place not in gazetteer: " + ipPlaceName);
        }
        ipPlace = place;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/forecast.json", this::forecast);
        server.createContext("/v1/search", this::search);
        server.createContext("/v1/reverse", this::reverse);
        server.createContext("/ipgeo", this::ipLocation);
        server.createContext("/cell/get", this::cell);
        server.start();
    }

    /**
     * Starts a server on the port (0 for a free one) whose IP location answers with the named
     * place of the gazetteer.
     */
    public static StubServer start(int port, String ipPlaceName) throws IOException {
        return new StubServer(port, ipPlaceName);
    }

    /**
     * Starts a server whose IP location is London.
     */
    public static StubServer start(int port) throws IOException {
        return start(port, "London");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The base address to give ApiClient.baseUrl, e.g. "http://127.0.0.1:41234".
     */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String place = args.length > 1 ? args[1] : "London";
        StubServer s = start(port, place);
        System.out.println(s.url());
        System.out.flush();
    }

    /**
     * stubs/server, found from the property "stubserver.data", else from the working directory or
     * one of its parents.
     */
    private static Path dataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) {
            return Paths.get(prop);
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server");
            if (Files.exists(candidate.resolve("gazetteer.tsv"))) {
                return candidate;
            }
        }
        throw new IllegalStateException("stubs/server/gazetteer.tsv not found; set -Dstubserver.data");
    }

    // ---- handlers ----

    private void forecast(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        double lat;
        double lon;
        try {
            // Only a "lat,lon" q is understood. A city name, postcode or other form that
            // weatherapi.com accepts gets the 1006 error here.
            String[] parts = q.getOrDefault("q", "").split(",");
            lat = Double.parseDouble(parts[0].trim());
            lon = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", 1006);
            error.put("message", "No matching location found.");
            send(ex, 400, Map.of("error", error));
            return;
        }
        int days = 1;
        try {
            days = Math.max(1, Math.min(14, Integer.parseInt(q.getOrDefault("days", "1"))));
        } catch (NumberFormatException ignored) {
        }
        Gazetteer.Place place = gazetteer.nearest(lat, lon);
        send(ex, 200, Forecaster.forecast(place, lat, lon, days, "yes".equals(q.get("aqi")),
                "yes".equals(q.get("alerts")), clock.instant()));
    }

    private void search(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        int limit = 10;
        try {
            // The limit is passed on uncapped, unlike Nominatim, which returns at most 40 results.
            limit = Integer.parseInt(q.getOrDefault("limit", "10"));
        } catch (NumberFormatException ignored) {
        }
        List<Object> result = new ArrayList<>();
        for (Gazetteer.Place p : gazetteer.search(q.getOrDefault("q", ""), limit)) {
            result.add(place(p));
        }
        // No match is an empty list, which the app shows as its "no results" row.
        send(ex, 200, result);
    }

    private void reverse(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        try {
            double lat = Double.parseDouble(q.get("lat"));
            double lon = Double.parseDouble(q.get("lon"));
            send(ex, 200, place(gazetteer.nearest(lat, lon)));
        } catch (RuntimeException e) {
            send(ex, 400, Map.of("error", "Invalid Request"));
        }
    }

    /**
     * Every caller gets the place fixed at start, and any ip parameter is ignored, unlike
     * ipgeolocation.io, which locates the calling or requested address.
     */
    private void ipLocation(HttpExchange ex) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ip", ex.getRemoteAddress().getAddress().getHostAddress());
        body.put("country_code2", ipPlace.countryCode.toUpperCase(Locale.ROOT));
        body.put("country_name", ipPlace.country);
        body.put("state_prov", ipPlace.state);
        body.put("city", ipPlace.name);
        body.put("latitude", String.format(Locale.ROOT, "%.5f", ipPlace.lat));
        body.put("longitude", String.format(Locale.ROOT, "%.5f", ipPlace.lon));
        body.put("time_zone", Map.of("name", ipPlace.timeZone));
        send(ex, 200, body);
    }

    private void cell(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        Gazetteer.Cell c = null;
        try {
            c = gazetteer.cell(Integer.parseInt(q.get("mcc")), Integer.parseInt(q.get("mnc")),
                    Integer.parseInt(q.get("lac")), Integer.parseInt(q.get("cellid")));
        } catch (RuntimeException ignored) {
        }
        if (c == null) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error", "Cell not found");
            error.put("code", 1);
            send(ex, 404, error);
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("lat", c.lat);
        body.put("lon", c.lon);
        body.put("mcc", c.mcc);
        body.put("mnc", c.mnc);
        body.put("lac", c.lac);
        body.put("cellid", c.cellId);
        body.put("range", c.range);
        send(ex, 200, body);
    }

    /**
     * A place in the Nominatim shape: string coordinates, display_name, type and address parts.
     */
    private static Map<String, Object> place(Gazetteer.Place p) {
        Map<String, Object> address = new LinkedHashMap<>();
        address.put(p.type, p.name);
        if (!p.state.equals(p.name)) {
            address.put("state", p.state);
        }
        address.put("country", p.country);
        address.put("country_code", p.countryCode);
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("place_id", String.valueOf(p.id));
        place.put("lat", String.format(Locale.ROOT, "%.7f", p.lat));
        place.put("lon", String.format(Locale.ROOT, "%.7f", p.lon));
        place.put("display_name", p.displayName());
        place.put("class", "place");
        place.put("type", p.type);
        place.put("address", address);
        return place;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
