/*
 * Turns one GSM cell reading into the CellLocation the cell lookup takes, holding a single
 * CellTower.
 */
package app.cell;

import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfoGsm;

import java.util.Collections;

public final class CellInfoParser {
    /**
     * A GSM cell: LAC and CID, with the ARFCN in the code slot.
     */
    public static CellLocation parseGsm(CellInfoGsm info) {
        CellIdentityGsm identity = info.getCellIdentity();
        CellLocation cellLocation = new CellLocation();
        cellLocation.radioType = "gsm";
        // From Android P on, the codes are read as strings and parsed; an unknown code comes back
        // null, and parseInt then throws NumberFormatException to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cellLocation.mcc = Integer.parseInt(identity.getMccString());
            cellLocation.mnc = Integer.parseInt(identity.getMncString());
        } else {
            cellLocation.mcc = identity.getMcc();
            cellLocation.mnc = identity.getMnc();
        }
        cellLocation.cells = Collections.singletonList(new CellTower(identity.getLac(), identity.getCid(), identity.getArfcn()));
        return cellLocation;
    }
}
