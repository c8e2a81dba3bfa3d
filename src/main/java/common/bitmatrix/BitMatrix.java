package common.bitmatrix;

/**
 * A 2D matrix of byte values. x is the column position and y is the row position.
 * The origin is at the top-left.
 */
public final class BitMatrix {
  public final int width;
  public final int height;
  public final byte[][] bits;

  /**
   * Arrays are indexed [y][x], so each row holds width cells; every cell starts at 0.
   */
  public BitMatrix(int width, int height) {
    bits = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public final byte get(int x, int y) {
    return bits[y][x];
  }

  /**
   * Only the low 8 bits of the bit argument are kept by the byte cast.
   */
  public final void set(int x, int y, int bit) {
    bits[y][x] = (byte)bit;
  }

  public final void setBit(int x, int y, boolean bit) {
    bits[y][x] = (byte) (bit?1:0);
  }

  @Override
  public final String toString() {
    // Two characters per cell plus a newline per row; the extra 2 covers only one row, so the
    // builder grows when there is more than one.
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int rowNum = 0; rowNum < height; rowNum++) {
      byte[] row = bits[rowNum];
      for (int colNum = 0; colNum < width; colNum++) {
        switch (row[colNum]) {
          case 0 : result.append(" 0");break;
          case 1 : result.append(" 1");break;
          // Any value other than 0 or 1 prints as blank, so unset markers show up as gaps.
          default: result.append("  ");break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }
}
