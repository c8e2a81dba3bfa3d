/*
 * Turns the device's first reported cell into a network location lookup. requestLocation reads the
 * cell list from TelephonyManager and builds a CellLocation from the first entry when it is GSM,
 * WCDMA or LTE. It then queues an asynchronous request with the MCC, the MNC, and the first
 * tower's area code and cell id. The constructor's target must be a Context, because
 * requestLocation casts it. A true result means only that the request was queued, while false
 * means no usable cell was found and nothing was sent.
 */
package app.oblanex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import api.ApiClient;
import app.cell.CellInfoParser;
import app.cell.CellLocation;
import app.cell.CellTower;
import app.analytics.Analytics;
import app.common.CellPosition;
import app.locale.LoadingHideTimer;
import okhttp3.ResponseBody;
import retrofit2.Call;
import app.weather.LocationCallback;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

import live.local.weather.forecast.radar.activity.LocationActivity;

/**
 * Requests a location from the current cell tower.
 */
public final class CellLocationTask {
    public final Object target;


    public CellLocationTask(Object target) {
        this.target = target;
    }

    public boolean requestLocation() {

        CellLocation cellLocation = null;

        final Context context = (Context) target;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Lint's permission check is suppressed here, so the caller must already hold the location
        // permission this platform call requires.
        @SuppressLint("MissingPermission") List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
        if (cellInfos != null && !cellInfos.isEmpty()){
            // Only the first entry is inspected, and any further cells in the list are ignored.
            if (cellInfos.get(0) != null) {
                if (cellInfos.get(0) instanceof CellInfoGsm) {
                    //gsm
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        cellLocation = CellInfoParser.parseGsm((CellInfoGsm) cellInfos.get(0));
                    } else {
                        cellLocation = CellInfoParser.parseGsm((CellInfoGsm) cellInfos.get(0));
                    }
                } else if (cellInfos.get(0) instanceof CellInfoWcdma) {
                    //wcdma
                    CellInfoWcdma cell = (CellInfoWcdma) cellInfos.get(0);
                    cellLocation = new CellLocation();
                    cellLocation.radioType = "umts";
                    List<CellTower> cells;
                    // From API 28 the codes arrive as strings and are parsed to ints; older
                    // releases use the int getters in the else branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        cellLocation.mcc = Integer.parseInt(cell.getCellIdentity().getMccString());
                        cellLocation.mnc = Integer.parseInt(cell.getCellIdentity().getMncString());
                    } else {
                        cellLocation.mcc = cell.getCellIdentity().getMcc();
                        cellLocation.mnc = cell.getCellIdentity().getMnc();
                    }
                    // The tower is wrapped as a one-element list, and the request below reads only
                    // element 0.
                    cells = Collections.singletonList(new CellTower(cell.getCellIdentity().getLac(), cell.getCellIdentity().getCid(), cell.getCellIdentity().getPsc()));
                    // singletonList never returns null, so this Kotlin setter check always passes.
                    Intrinsics.checkNotNullParameter(cells, "<set-?>");
                    cellLocation.cells = cells;
                } else if (cellInfos.get(0) instanceof CellInfoLte) {
                    //lte
                    CellInfoLte cell = (CellInfoLte) cellInfos.get(0);
                    cellLocation = new CellLocation();
                    cellLocation.radioType = "lte";
                    List<CellTower> cells;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        cellLocation.mcc = Integer.parseInt(cell.getCellIdentity().getMccString());
                        cellLocation.mnc = Integer.parseInt(cell.getCellIdentity().getMncString());
                    } else {
                        cellLocation.mcc = cell.getCellIdentity().getMcc();
                        cellLocation.mnc = cell.getCellIdentity().getMnc();
                    }
                    cells = Collections.singletonList(new CellTower(cell.getCellIdentity().getTac(), cell.getCellIdentity().getCi(), cell.getCellIdentity().getPci()));
                    Intrinsics.checkNotNullParameter(cells, "<set-?>");
                    cellLocation.cells = cells;

                } else {
                    // Any other cell type, such as CDMA, leaves cellLocation null, so the method
                    // ends in the false branch below.
                    Toast.makeText(context.getApplicationContext(), "Please, set location manually", Toast.LENGTH_LONG).show();
                }
            } else {
                // A null first entry logs the event here and again in the false branch below,
                // because cellLocation stays null.
                Analytics.logEvent(context, "Cell_Info_Empty", "Cell_Info_Empty");
                Toast.makeText(context.getApplicationContext(), "Please, set location manually", Toast.LENGTH_LONG).show();
            }

        }
        else{
            // A null or empty list shows no toast, and the false branch below logs the event a
            // second time.
            Analytics.logEvent(context, "Cell_Info_Empty", "Cell_Info_Empty");
        }

        if (cellLocation != null) {
            CellPosition result = new CellPosition();
            // alternates between two API keys
            Call<ResponseBody> call = ApiClient.getInstance().service.fetchLocation(String.format("pk.%s", System.currentTimeMillis() % 2 == 0 ? "LOCATION_API_KEY_1" : "LOCATION_API_KEY_2"), cellLocation.mcc, cellLocation.mnc, cellLocation.cells.get(0).areaCode, cellLocation.cells.get(0).cellId);
            new LoadingHideTimer(call).start();
            // enqueue returns at once, so the method reports true before any response arrives; the
            // new CellPosition and the context go to LocationCallback, which receives the later
            // result.
            call.enqueue(new LocationCallback(result, context));
        } else {
            Analytics.logEvent (context, "Cell_Info_Empty", "Cell_Info_Empty");
            // The caller (LocationHelper.fetchCellLocation) falls back to the IP location on false.
            return false;
        }


        return true;
    }
}
