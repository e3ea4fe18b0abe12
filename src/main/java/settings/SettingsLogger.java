/*
 * Implements ContactsHelper's three logging hooks by sending fixed StatisticLogger event ids. The
 * two boolean hooks send "1" for true and "0" for false as the detail.
 */
package settings;

import app.common.StatisticLogger;
import app.contacts5.ContactsHelper;

public final class SettingsLogger extends ContactsHelper {
    @Override
    public void logFirstEvent() {
        StatisticLogger.sendLog("304", "3023");
    }

    @Override
    public void logSecondEvent(boolean z) {
        StatisticLogger.sendLogWithDetail("304", "3021", z ? "1" : "0");
    }

    @Override
    public void logThirdEvent(boolean z) {
        StatisticLogger.sendLogWithDetail("304", "3022", z ? "1" : "0");
    }

    public SettingsLogger(int i) {
        super(i);
    }
}
