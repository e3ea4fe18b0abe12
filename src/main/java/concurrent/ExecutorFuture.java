/*
 * Lets a caller register a listener Runnable together with an Executor.
 */
package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutorFuture extends Future {
  void execute(Runnable listener, Executor executor);
}
