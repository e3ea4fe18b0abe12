/*
 * Catches exceptions that escape a thread and logs them under the AccountReloadObserver tag,
 * without rethrowing.
 */
package account2;

import app.Logger2;

public final class AccountLoaderExceptionHandler implements Thread.UncaughtExceptionHandler {
  @Override
  public final void uncaughtException(Thread thread, Throwable exception) {
    Logger2.log("AccountReloadObserver", "exception in account loader: " + exception);
  }
}
