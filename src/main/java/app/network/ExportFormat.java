/*
 * Export file kinds, each holding its file extension, which toString returns; ZIP gives ".zip".
 */
package app.network;

public enum ExportFormat {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    ExportFormat(String ext) {
        this.extension = ext;
    }

    @Override
    public final String toString() {
        return this.extension;
    }
}
