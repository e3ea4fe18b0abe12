/*
 * Builds an object chosen by kind: kind 0 yields a dialpad tone data source for tag, and any other
 * kind yields a LiveDemoFilesSupplier for tag. Each get call creates a new instance and returns it
 * as Object, so callers must cast it.
 */
package dialpad.tone;

import app.livedemo.LiveDemoFilesSupplier;

import java.util.function.Supplier;

public final class DataSourceFactory implements Supplier {
    public final int kind;
    public final String tag;

    public DataSourceFactory(String tag, int kind) {
        this.kind = kind;
        this.tag = tag;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (kind) {
            case 0:
                return new app.dialpad.tone.DialpadToneDataSource(tag);
            default:
                return new LiveDemoFilesSupplier(tag);
        }
    }
}
