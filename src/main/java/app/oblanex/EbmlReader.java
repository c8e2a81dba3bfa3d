package app.oblanex;

import com.google.android.gms.internal.ads.g7;
import com.google.android.gms.internal.ads.m9;

import java.io.EOFException;

/**
 * Also holds a position and tag when built with the two-argument constructor; readEbmlVint needs
 * the no-arg form.
 */
public class EbmlReader {
    public int position;
    public final Object buffer;

    public EbmlReader() {
        this.buffer = new m9(8);
    }

    public EbmlReader(int position, String tag) {
        this.position = position;
        this.buffer = tag;
    }

    // Reads an EBML variable-length integer; a zero leading byte yields Long.MIN_VALUE.
    public long readEbmlVint(g7 input) throws EOFException, InterruptedException {
        // Only the no-arg constructor stores an m9 here; otherwise this cast fails.
        m9 buffer = (m9) this.buffer;
        byte[] bytes = buffer.a;
        int index = 0;
        input.b(bytes, 0, 1);
        int firstByte = buffer.a[0] & 0xFF;
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }

        int mask = 128;
        int extraBytes = 0;
        // The count of leading zero bits gives the extra bytes: 0x81 is 1 byte with value 1, and
        // 0x40 0x02 is 2 bytes with value 2.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }

        // Clears the length marker bit, leaving only value bits.
        long value = firstByte & ~mask;
        // Up to 7 extra bytes go into the 8-byte buffer; the long holds all eight bytes.
        input.b(buffer.a, 1, extraBytes);
        while (index < extraBytes) {
            index++;
            value = (buffer.a[index] & 0xFF) + (value << 8);
        }

        // Advances by the total width read, marker byte included.
        this.position = extraBytes + 1 + this.position;
        return value;
    }
}
