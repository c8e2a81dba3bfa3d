/*
 * Holds one mutable boolean, active, which starts false.
 */
package app.oblanex;

public final class DownloadFlag {

    public boolean active;
}
