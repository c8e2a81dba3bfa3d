/*
 * Keeps the stored GPS location in step and reads address responses into Location fields.
 * saveGpsLocation replaces the previous GPS location in SharedPrefs, the shared AppState
 * collections and the database, and uses matchesSavedLocation to move the default location to the
 * new one when it was the old GPS location. parseAddress fills name, country and region from an
 * address JSON body, and isDuplicateLocation checks a candidate against AppState.locations.
 */
package app.locale;

import retrofit2.Response;

import app.dao.AppDatabaseHolder;
import app.listeners.AppState;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

import dialogs.DelayedAction;

import live.local.weather.forecast.radar.model.Location;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class LocationUtils {
    /**
     * parseAddress checks these keys in this order and takes the first one present as the place
     * name; for an address with both town and county, the town value wins because town comes
     * earlier.
     */
    public static final List<String> addressKeys = Arrays.asList("city", "town", "borough", "suburb", "village", "municipality", "district", "county", "province", "region", "state_district", "state", "quarter", "neighbourhood", "hamlet", "farm", "administrative");
    /**
     * Replaces the stored GPS location with loc. If an earlier one was saved, the default location
     * switches to loc when it was the old one, and the old entry is removed from AppState and both
     * DAOs before loc is inserted, so a loc with the same coordinates ends up present. Database
     * work runs on the calling thread.
     */
    public static void saveGpsLocation(AppCompatActivity ctx, Location loc) {
        String locJson = new Gson().toJson(loc);

        if(!SharedPrefs.readString(ctx, "keyGpsLocationJson", "").isEmpty()) {
            String oldJson = SharedPrefs.readString(ctx, "keyGpsLocationJson", "");
            // Keep only the first JSON object when trailing text follows it
            String oldLocJson = oldJson.contains("{") && oldJson.contains("}") && !oldJson.endsWith("}")
                    ? oldJson.substring(oldJson.indexOf("{"), oldJson.indexOf("}") + 1) : oldJson;
            Location oldLoc = (Location) new Gson().fromJson(oldLocJson, Location.class);
            if(matchesSavedLocation(oldLoc, ctx, "keyDefJson")) {
                SharedPrefs.writeString(ctx, "keyDefJson", new Gson().toJson(loc));
                // new Handler() binds to the calling thread's Looper, so this branch must run on a
                // Looper thread; the DelayedAction runs 3000 ms later.
                new Handler().postDelayed(new DelayedAction(4, ctx), 3000L);
            }
            // A failure in any removal is printed and skips the ones after it, but the new
            // location is still saved below.
            try {
                AppState.locations.remove(oldLoc);
                AppState.locationWeathers.remove(ObjectUtils.locationKey(oldLoc));
                AppDatabaseHolder.getInstance(ctx.getApplicationContext()).database.locationDao().deleteByCoordinates(oldLoc.lat, oldLoc.lon);
                AppDatabaseHolder.getInstance(ctx.getApplicationContext()).database.weatherDao().deleteByCoordinates(oldLoc.getLat(), oldLoc.getLon());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AppDatabaseHolder.getInstance(ctx.getApplicationContext()).database.locationDao().insert(loc);
        SharedPrefs.writeString(ctx, "keyGpsLocationJson", locJson);
        AppState.loadLocations();
    }

    /**
     * Both coordinates are rounded with #.####, so they are equal when they agree to four
     * decimals; for example, 12.34567 and 12.34571 both format as 12.3457. Names must match
     * exactly, and getName must be non-null for the stored entries.
     */
    public static boolean isDuplicateLocation(Location l_value) {
        NumberFormat format = new DecimalFormat("#.####");
        if(AppState.locations.isEmpty()) return false;

        for(Location l: AppState.locations){
            if(l.getName().equals(l_value.getName()) && format.format(l.getLon()).equals(format.format(l_value.getLon())) && format.format(l.getLat()).equals(format.format(l_value.getLat()))){
                return true;
            }
        }

        return false;
    }

    /**
     * Always sets name, country and region on loc: a null body leaves all three empty, and a parse
     * error keeps whatever was read before it. The region prefers state over region.
     */
    public static void parseAddress(Location loc, Response<ResponseBody> result) {
        String name = "", country = "", region = "";
        Object body = result.body();
        if (body != null) {
            try {
                JSONObject json = new JSONObject(((ResponseBody) body).string());
                JSONObject address = json.getJSONObject("address");
                if (address.has("country")) country = address.getString("country");
                if (address.has("state")) {
                    region = address.getString("state");
                } else if (address.has("region")) {
                    region = address.getString("region");
                }
                String result_address = "";
                for (String addressKey : addressKeys) {
                    if (address.has(addressKey)) {
                        result_address = addressKey;
                        break;
                    }
                }
                if (!result_address.isEmpty()) name = address.getString(result_address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loc.setName(name);
        loc.setCountry(country);
        loc.setRegion(region);
    }

    /**
     * True when pref holds a location whose ObjectUtils.locationKey equals that of loc; an empty
     * pref gives false.
     */
    public static boolean matchesSavedLocation(Location loc, Context ctx, String pref) {
        String locJson = SharedPrefs.readString(ctx, pref, "");
        if(!locJson.equals("")) {
            // Keep only the first JSON object when trailing text follows it
            String savedJson = locJson.contains("{") && locJson.contains("}") && !locJson.endsWith("}")
                    ? locJson.substring(locJson.indexOf("{"), locJson.indexOf("}") + 1) : locJson;
            Location savedLoc = (Location) new Gson().fromJson(savedJson, Location.class);
            if(ObjectUtils.locationKey(savedLoc).equals(ObjectUtils.locationKey(loc))){
                return true;
            }
        }

        return false;
    }
}
