/*
 * Turns three ContactsHelper callbacks, its super constructor given 29, into log calls: the first
 * logs "1229" via HistoryAdapter, the others send "111" with "1225" or "1222" and the boolean as
 * "1" or "0".
 */
package app.calls.ui3;

import app.common.StatisticLogger;
import app.contacts5.ContactsHelper;

public final class StateCallback extends ContactsHelper {
   public final HistoryAdapter host;

    public StateCallback(HistoryAdapter host) {
      super(29);
      this.host = host;
   }

    @Override
    public final void logFirstEvent() {
      // getClass on host throws NullPointerException if host is null, before anything is logged.
      this.host.getClass();
      HistoryAdapter.logEvent("1229");
   }

    @Override
    public final void logSecondEvent(boolean enabled) {
      String value;
      if (enabled) {
         value = "1";
      } else {
         value = "0";
      }

      this.host.getClass();
      StatisticLogger.sendLogWithDetail("111", "1225", value);
   }

    @Override
    public final void logThirdEvent(boolean enabled) {
      String value;
      if (enabled) {
         value = "1";
      } else {
         value = "0";
      }

      this.host.getClass();
      StatisticLogger.sendLogWithDetail("111", "1222", value);
   }
}
