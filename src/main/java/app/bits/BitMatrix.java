/*
 * A fixed-size grid of bits stored row by row, with each row padded to rowSize ints of 32 bits.
 * Bit (x, y) lives in words[y * rowSize + x / 32] at position x & 31. Only reads are provided, so
 * a newly built matrix is all false.
 */
package app.bits;

import java.util.Arrays;

public final class BitMatrix implements Cloneable {
    public final int width;
    public final int height;
    public final int rowSize;
    public final int[] words;

    /**
     * Example: width 33 gives rowSize (33 + 31) / 32 = 2, so a height of 3 uses 6 ints.
     */
    public BitMatrix(int i, int i2) {
        if (i < 1 || i2 < 1) {
            throw new IllegalArgumentException("Both dimensions must be greater than 0");
        }
        this.width = i;
        this.height = i2;
        this.rowSize = (i + 31) / 32;
        this.words = new int[this.rowSize * i2];
    }

    public final boolean get(int i, int i2) {
        // The first argument is the column and the second the row; the chosen word is shifted
        // right and masked to a single bit.
        return ((this.words[(i / 32) + (i2 * this.rowSize)] >>> (i & 31)) & 1) != 0;
    }

    @Override
    public final Object clone() {
        // The copied array keeps the clone's bits separate from this matrix.
        return new BitMatrix(this.width, this.height, this.rowSize, (int[]) this.words.clone());
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BitMatrix)) {
            return false;
        }
        BitMatrix bitMatrix = (BitMatrix) obj;
        if (this.width != bitMatrix.width || this.height != bitMatrix.height || this.rowSize != bitMatrix.rowSize || !Arrays.equals(this.words, bitMatrix.words)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = this.width;
        return (((((((i * 31) + i) * 31) + this.height) * 31) + this.rowSize) * 31) + Arrays.hashCode(this.words);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder((this.width + 1) * this.height);
        for (int i = 0; i < this.height; i++) {
            for (int i2 = 0; i2 < this.width; i2++) {
                // Each cell prints as two characters, "X " or two spaces, and each row ends with a
                // newline, so column x is read along the line.
                sb.append(get(i2, i) ? "X " : "  ");
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Stores the given array as is, and clone passes in a copy. The caller must supply rowSize *
     * height ints.
     */
    public BitMatrix(int i, int i2, int i3, int[] iArr) {
        this.width = i;
        this.height = i2;
        this.rowSize = i3;
        this.words = iArr;
    }
}
