/*
 * A growable sequence of bits packed 32 per int, least significant bit first: bit i sits in
 * words[i / 32] at position i & 31. Bits are added only at the end, through appendBit or
 * appendBits, which grow words via ensureCapacity; get reads them back. Equality and hash use size
 * and the whole words array, so spare trailing words also count.
 */
package app.bits;

import java.util.Arrays;

public final class BitArray implements Cloneable {
    public int size;
    public int[] words;

    @Override
    public final Object clone() {
        // The int array is copied, so changes to the clone's bits do not reach this array.
        int[] iArr = (int[]) this.words.clone();
        int i = this.size;
        BitArray bitArray = new BitArray(0);
        bitArray.words = iArr;
        bitArray.size = i;
        return bitArray;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof BitArray) {
            BitArray bitArray = (BitArray) obj;
            if (this.size != bitArray.size || !Arrays.equals(this.words, bitArray.words)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * There is no check against size. Indices past size but inside words read false, since appends
     * set only bits below size.
     */
    public final boolean get(int i) {
        return ((1 << (i & 31)) & this.words[i / 32]) != 0;
    }

    public final int getSizeInBytes() {
        // The result rounds up: 9 bits give (9 + 7) / 8 = 2 bytes.
        return (this.size + 7) / 8;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.words) + (this.size * 31);
    }

    @Override
    public final String toString() {
        // The capacity allows one char per bit plus a space before each group of eight. For
        // example, 10 bits print as a space, 8 marks, a space and 2 marks.
        StringBuilder sb = new StringBuilder(this.size + 1 + (this.size / 8));
        for (int i = 0; i < this.size; i++) {
            if ((i & 7) == 0) {
                sb.append(' ');
            }
            sb.append(get(i) ? 'X' : '.');
        }
        return sb.toString();
    }

    public BitArray() {
        this.size = 0;
        this.words = new int[1];
    }

    // Leaves the fields unset; used by clone() which fills them in
    public BitArray(int i) {
    }

    /**
     * Room is ensured first. Only a true bit is written, and a false bit relies on the slot still
     * being zero.
     */
    public final void appendBit(boolean z) {
        ensureCapacity(this.size + 1);
        if (z) {
            int[] iArr = this.words;
            int i = this.size;
            int i2 = i / 32;
            iArr[i2] = (1 << (i & 31)) | iArr[i2];
        }
        this.size++;
    }

    /**
     * Appends the low i2 bits of i, most significant first: appendBits(5, 3) appends 1, 0, 1, and
     * i2 of 0 appends nothing.
     */
    public final void appendBits(int i, int i2) {
        if (i2 < 0 || i2 > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        // Growing once up front means the per-bit ensureCapacity calls in appendBit already find
        // enough room.
        ensureCapacity(this.size + i2);
        while (i2 > 0) {
            boolean z = true;
            if (((i >> (i2 - 1)) & 1) != 1) {
                z = false;
            }
            appendBit(z);
            i2--;
        }
    }

    public final void ensureCapacity(int i) {
        // The array grows to exactly the words needed, rounded up: 33 bits need (33 + 31) / 32 = 2
        // words. Existing words are copied and the new ones start at zero.
        if (i > this.words.length * 32) {
            int[] iArr = new int[((i + 31) / 32)];
            int[] iArr2 = this.words;
            System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
            this.words = iArr;
        }
    }
}
