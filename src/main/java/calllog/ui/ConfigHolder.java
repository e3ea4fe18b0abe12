/*
 * Wraps a single CallHistoryFragment reference in a final field.
 */
package calllog.ui;

public final class ConfigHolder {

    public final CallHistoryFragment config;

    public ConfigHolder(CallHistoryFragment config) {
        this.config = config;
    }
}
