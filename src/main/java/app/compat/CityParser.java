/*
 * Converts at most the first ten geocoding results into Location objects, keeping only results
 * whose type equals one of LocationUtils.addressKeys. Each kept result's comma-separated name is
 * split: the first piece becomes the name, the last the country, and one or two middle pieces the
 * region. A result matching the previously added one in name, country and region is dropped, and a
 * result whose parsing throws is skipped.
 */
package app.compat;

import app.locale.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import live.local.weather.forecast.radar.model.CityInfo;
import live.local.weather.forecast.radar.model.Location;

public class CityParser {

    public static ArrayList<Location> toLocations(List<CityInfo> result) {
        ArrayList<Location> locations = new ArrayList<>();
        // Stops early once i reaches the list size, so shorter lists are handled without an index
        // error.
        for (int i = 0; i < 10; i++) {
            if (i == result.size()) {
                break;
            }
            String type = result.get(i).getType();
            for (String key : LocationUtils.addressKeys) {
                // Each branch ends in break, so a result is added at most once even if several
                // keys match.
                if (type.equals(key)) {
                    try {
                        Location location = new Location();
                        // A non-numeric coordinate throws NumberFormatException, caught below, so
                        // that result is skipped.
                        location.setLat(Double.parseDouble(result.get(i).getLat()));
                        location.setLon(Double.parseDouble(result.get(i).getLon()));
                        location.setLocaltimeEpoch(System.currentTimeMillis() / 1000);
                        location.setName(result.get(i).getName());
                        String[] split = location.getName().split(",");
                        location.setName(split[0]);
                        location.setCountry(split[split.length - 1]);
                        // Lengths 4 to 8 fall through to one shared branch; the pieces keep their
                        // leading spaces because the split is on the comma alone.
                        switch (split.length) {
                            case 8:
                            case 7:
                            case 6:
                            case 5:
                            case 4:
                                // Example: " Paris, Île-de-France, 75001, France" has length 4; "
                                // 75001" contains a digit, so the region becomes " Île-de-France"
                                // and nothing is appended, because split[0] equals itself.
                                if (!split[split.length - 2].matches(".*\\d.*")) {
                                    location.setRegion(split[split.length - 2]);
                                    if (!split[split.length - 3].equals(split[0])) {
                                        location.setRegion(split[split.length - 2] + ", " + split[split.length - 3]);
                                        break;
                                    }
                                    break;
                                } else {
                                    location.setRegion(split[split.length - 3]);
                                    if (!split[split.length - 4].equals(split[0])) {
                                        location.setRegion(split[split.length - 3] + ", " + split[split.length - 4]);
                                        break;
                                    }
                                    break;
                                }
                            case 3:
                                if (split[split.length - 2].matches(".*\\d.*")) {
                                    location.setRegion("");
                                    break;
                                }
                                location.setRegion(split[split.length - 2]);
                                break;
                            // Lengths 1, 2 and above 8 get an empty region.
                            default:
                                location.setRegion("");
                                break;
                        }
                        // Only the last added location is compared, so non-adjacent duplicates are
                        // still kept.
                        if ((i > 0 && locations.size() > 0 && location.getName().equals(locations.get(locations.size() - 1).getName()) && location.getCountry().equals(locations.get(locations.size() - 1).getCountry()) && location.getRegion().equals(locations.get(locations.size() - 1).getRegion())) || location.getName() == null) {
                            break;
                        }
                        locations.add(location);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        return locations;
    }
}
