/*
 * Immutable extraction task that adds a count, an offset and a name to the position and message
 * kept by EbmlReader; the extractor loop routes it to the looper's eventHandler.
 */
package app.oblanex;

public final class ExtractTaskA extends EbmlReader {
  public final int count;
  public final long offset;
  public final String name;

  public ExtractTaskA(int position, String errorMessage, int count, long offset, String name) {
    super(position, errorMessage);
    this.count = count;
    this.offset = offset;
    this.name = name;
  }
}
