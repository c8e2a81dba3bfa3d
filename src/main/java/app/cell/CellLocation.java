package app.cell;

import java.util.List;

/**
 * The serving cell as the cell lookup takes it: radio type, country and network codes, and the cells.
 */
public final class CellLocation {
    public String radioType;
    public int mcc;
    public int mnc;
    /**
     * parseGsm always puts exactly one cell here, in an immutable list.
     */
    public List<CellTower> cells;
}
