/*
 * Splits a zip byte stream entry by entry as it is written, keeping its position in fields so
 * entry data can span any number of write calls. HeaderBuffer collects each header. A stored
 * (method 0) file entry is written to its own file under outputDir. Other entries are forwarded
 * with their headers to the ExtractListener at computed offsets. After a pass-through header,
 * everything that follows goes to the listener at a running offset.
 */
package app.oblanex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ZipEntryWriter extends OutputStream {

    public FileOutputStream fileStream;

    public ZipHeader currentEntry;
    /**
     * Grows only on the pass-through path; once it is nonzero, the header step never runs again.
     */
    public long bytesWritten;
    /**
     * Data bytes the current entry still needs. When this and bytesWritten are both zero, the next
     * byte starts a header.
     */
    public long remainingBytes;

    public final File outputDir;

    public final HeaderBuffer headerBuffer = new HeaderBuffer();

    public final ExtractListener extractListener;

    public ZipEntryWriter(File outputDir, ExtractListener extractListener) {
        this.outputDir = outputDir;
        this.extractListener = extractListener;
    }

    private File entryFile(String path) throws IOException {
        File file = new File(outputDir, path);
        String base = outputDir.getCanonicalPath();
        // Appending the separator stops a sibling such as /out/dir2 from passing the prefix test
        // for /out/dir. Canonical paths resolve .. and links, so an entry named ../x lands outside
        // and is refused.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Zip entry is outside of the output directory: " + path);
        }
        return file;
    }

    /**
     * Closes the stream of a stored entry that is still open, e.g. when the zip stream ended early.
     */
    @Override
    public final void close() throws IOException {
        if (fileStream != null) {
            fileStream.close();
        }
    }

    @Override
    public final void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public final void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        int remaining = length;
        while (remaining > 0) {
            // Step 1, read the header of the next entry
            if (remainingBytes == 0L && bytesWritten == 0) {
                int headerBytesRead = headerBuffer.fill(buffer, offset, remaining);
                // A return of -1 from fill ends this call with no further processing of the
                // buffer.
                if (headerBytesRead == -1) {
                    return;
                }

                offset += headerBytesRead;
                remaining -= headerBytesRead;
                currentEntry = headerBuffer.header();
                // Pass-through sets remainingBytes to 0 and counts the header in bytesWritten, so
                // the data that follows is written at offsets after the header.
                if (currentEntry.passThrough) {
                    remainingBytes = 0;
                    extractListener.appendHeader(
                            currentEntry.headerBytes.length, currentEntry.headerBytes);
                    bytesWritten += currentEntry.headerBytes.length;
                } else if (currentEntry.compressionMethod() == 0 &&
                        (currentEntry.getName() == null || !currentEntry.getName().endsWith("/"))) {
                    // Stored file entries (method 0, name not ending in /) report their header and
                    // open a new file, creating parent directories first.
                    extractListener.addFileHeader(currentEntry.headerBytes);
                    File file = entryFile(currentEntry.path);
                    file.getParentFile().mkdirs();
                    remainingBytes = currentEntry.size;
                    fileStream = new FileOutputStream(file);
                } else {
                    extractListener.appendHeader(
                            currentEntry.headerBytes.length, currentEntry.headerBytes);
                    remainingBytes = currentEntry.size;
                }
            }

            // Step 2, write the entry data unless the entry is a directory
            if (currentEntry.getName() == null || !currentEntry.getName().endsWith("/")) {
                int bytesToWrite;
                if (currentEntry.passThrough) {
                    extractListener.writeAt(
                            bytesWritten, buffer, offset, remaining);

                    bytesToWrite = remaining;
                    bytesWritten += bytesToWrite;
                } else if (currentEntry.compressionMethod() == 0) {
                    // The entry is written to its own file
                    bytesToWrite = (int) Math.min(remaining, remainingBytes);
                    // bytesToWrite is capped by remainingBytes, so bytes past this entry stay for
                    // the next header; the file is closed when the count reaches zero.
                    fileStream.write(buffer, offset, bytesToWrite);
                    remainingBytes -= bytesToWrite;
                    if (remainingBytes == 0L) {
                        fileStream.close();
                    }
                } else {
                    // The entry data is passed on to the listener
                    bytesToWrite = (int) Math.min(remaining, remainingBytes);
                    // The offset is the header length plus the data already sent: with a 30-byte
                    // header, a size of 100 and 60 bytes remaining, the data goes at 30 + 100 - 60
                    // = 70.
                    extractListener.writeAt(
                            currentEntry.headerBytes.length + currentEntry.size - remainingBytes,
                            buffer,
                            offset,
                            bytesToWrite);
                    remainingBytes -= bytesToWrite;
                }
                remaining -= bytesToWrite;
                offset += bytesToWrite;
            }
        }
    }
}
