package app.cell;

/**
 * One cell of a cell location: area code (LAC or TAC), cell id (CID or CI) and the scrambling or
 * physical cell code, which the lookup does not send.
 */
public final class CellTower {
    public final int areaCode;
    public final int cellId;
    /**
     * For GSM cells, CellInfoParser stores the ARFCN here.
     */
    public final int code;

    public CellTower(int areaCode, int cellId, int code) {
        this.areaCode = areaCode;
        this.cellId = cellId;
        this.code = code;
    }
}
