// Stand-in for the app's network services, used only by tests and local runs: the place and cell tables.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The places of gazetteer.tsv and the cell towers of cells.tsv (both in stubs/server), with search
 * by name and the nearest place for a point.
 */
final class Gazetteer {

    static final class Place {
        final int id;
        final String name;
        final String type;
        final String state;
        final String country;
        final String countryCode;
        final double lat;
        final double lon;
        final String timeZone;

        Place(int id, String[] f) {
            this.id = id;
            name = f[0];
            type = f[1];
            state = f[2];
            country = f[3];
            countryCode = f[4];
            lat = Double.parseDouble(f[5]);
            lon = Double.parseDouble(f[6]);
            timeZone = f[7];
        }

        String displayName() {
            return name.equals(state) ? name + ", " + country : name + ", " + state + ", " + country;
        }
    }

    static final class Cell {
        final int mcc;
        final int mnc;
        final int lac;
        final int cellId;
        final double lat;
        final double lon;
        final int range;

        Cell(String[] f) {
            mcc = Integer.parseInt(f[0]);
            mnc = Integer.parseInt(f[1]);
            lac = Integer.parseInt(f[2]);
            cellId = Integer.parseInt(f[3]);
            lat = Double.parseDouble(f[4]);
            lon = Double.parseDouble(f[5]);
            range = Integer.parseInt(f[6]);
        }
    }

    final List<Place> places = new ArrayList<>();
    final List<Cell> cells = new ArrayList<>();

    Gazetteer(Path dir) throws IOException {
        int id = 1;
        for (String[] f : rows(dir.resolve("gazetteer.tsv"))) {
            places.add(new Place(id++, f));
        }
        for (String[] f : rows(dir.resolve("cells.tsv"))) {
            cells.add(new Cell(f));
        }
    }

    private static List<String[]> rows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            rows.add(line.split("\t"));
        }
        return rows;
    }

    /**
     * Places whose name matches the first comma-separated part of the query (exact names first,
     * then names starting with it, then names containing it); any further parts must appear in
     * the state or country.
     */
    List<Place> search(String query, int limit) {
        String[] parts = query.split(",");
        String first = fold(parts[0]);
        List<Place> found = new ArrayList<>();
        if (first.isEmpty()) {
            return found;
        }
        for (Place p : places) {
            String name = fold(p.name);
            if (!name.contains(first)) {
                continue;
            }
            boolean rest = true;
            for (int i = 1; i < parts.length; i++) {
                String part = fold(parts[i]);
                if (!part.isEmpty() && !fold(p.state).contains(part) && !fold(p.country).contains(part)
                        && !p.countryCode.equalsIgnoreCase(part)) {
                    rest = false;
                }
            }
            if (rest) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingInt(p -> fold(p.name).equals(first) ? 0 : fold(p.name).startsWith(first) ? 1 : 2));
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    Place nearest(double lat, double lon) {
        Place best = null;
        double bestKm = Double.MAX_VALUE;
        for (Place p : places) {
            double km = distanceKm(lat, lon, p.lat, p.lon);
            if (km < bestKm) {
                bestKm = km;
                best = p;
            }
        }
        return best;
    }

    Place byName(String name) {
        List<Place> found = search(name, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    Cell cell(int mcc, int mnc, int lac, int cellId) {
        for (Cell c : cells) {
            if (c.mcc == mcc && c.mnc == mnc && c.lac == lac && c.cellId == cellId) {
                return c;
            }
        }
        return null;
    }

    /**
     * Great-circle distance by the haversine formula.
     */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String fold(String s) {
        String n = Normalizer.normalize(s.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.toLowerCase(Locale.ROOT);
    }
}
