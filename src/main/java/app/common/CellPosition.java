package app.common;

/**
 * The position the cell lookup answered with; 0,0 until it arrives.
 */
public final class CellPosition {
    /**
     * A real answer of exactly 0,0 looks the same as none.
     */
    public double lat;
    public double lon;
}
