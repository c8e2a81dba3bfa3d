package binary;

import app.http.NetworkUtils;

import java.nio.ByteBuffer;

public class BufferReader {

    public int offset;
    public int limit;
    public int count;
    /**
     * offset is the absolute position in buffer where this reader's view starts; readShort adds it
     * to every index.
     */
    public ByteBuffer buffer;

    public BufferReader() {
        // Lazily creates the shared instance.
        if (NetworkUtils.instance == null) {
            NetworkUtils.instance = new NetworkUtils();
        }
    }

    // Reads a short at offset + index, or 0 when index is past the limit.
    public final int readShort(int index) {
        // An index at or past limit yields 0 instead of throwing, so callers can read optional
        // fields beyond the data.
        return index < this.limit ? this.buffer.getShort(this.offset + index) : 0;
    }

}
