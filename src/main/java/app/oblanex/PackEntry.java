/*
 * Abstract pack description exposing a name, an integer version and a download URL.
 */
package app.oblanex;

public abstract class PackEntry {

    public abstract String getName();

    public abstract int getVersion();

    public abstract String getDownloadUrl();

    static {
        new PackEntryImpl(1, null, null);
    }
}
