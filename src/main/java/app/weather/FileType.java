/*
 * Names two file kinds, each carrying its dot-prefixed extension, which toString also returns.
 */
package app.weather;

public enum FileType {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;
    FileType(String extension){
        this.extension = extension;
    }
    @Override
    public final String toString() {
        return extension;
    }
}
