/*
 * Logs any exception that escapes the account loader thread under the observer tag, without
 * rethrowing it.
 */
package account;

import app.Logger2;

public final class AccountLoadExceptionHandler implements Thread.UncaughtExceptionHandler {
   @Override
   public final void uncaughtException(Thread thread, Throwable error) {
      Logger2.error("AccountReloadObserver", "exception in account loader: " + error);
   }
}
