/*
 * Shares a lazily created Handler, the lock that guards its creation, and a four-thread pool whose
 * threads come from the ActionMode2 factory.
 */
package app.main;

import android.os.Handler;

import app.ui.ActionBarController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import app.dialer.ActionMode2;

public final class HandlerHolder extends ActionBarController {
    public volatile Handler handler;
    public final Object lock = new Object();
    public final ExecutorService privateExecutor = Executors.newFixedThreadPool(4, new ActionMode2());
}
