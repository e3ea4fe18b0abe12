/*
 * Binds and unbinds Android services, recording each binding that is not a ContactsConnection in a
 * concurrent map keyed by the connection itself. bindService refuses packages flagged as stopped,
 * records the connection before binding, and drops the record if binding throws or returns false.
 * unbindService unbinds a recorded connection and removes its record even if unbinding fails;
 * untracked connections are unbound directly. ContactsConnection instances are bound and unbound
 * without tracking.
 */
package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import client.ContactsConnection;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import wrappers.AppContextHolder;

public final class ServiceConnectionTracker {
   public static volatile ServiceConnectionTracker instance = null;
   public static final Object lock = new Object();
   /**
    * Maps each tracked ServiceConnection to itself; an entry exists from just before a bind until
    * it fails or is unbound.
    */
   public final ConcurrentHashMap connections = new ConcurrentHashMap();

    public void unbindService(Context context, ServiceConnection connection) {
      if (!(connection instanceof ContactsConnection)) {
         ConcurrentHashMap tracked = this.connections;
         if (tracked.containsKey(connection)) {
            try {
               ServiceConnection trackedConnection = (ServiceConnection)tracked.get(connection);

               // Unbind errors, such as for a connection that is no longer registered, are
               // swallowed; the finally still removes the entry.
               try {
                  context.unbindService(trackedConnection);
               } catch (IllegalArgumentException e) {
               } catch (IllegalStateException e) {
               } catch (NoSuchElementException e) {
               }
            } finally {
               tracked.remove(connection);
            }

            return;
         }
      }

      // Untracked and ContactsConnection instances are unbound directly, with the same errors
      // ignored.
      try {
         context.unbindService(connection);
      } catch (IllegalArgumentException e) {
      } catch (IllegalStateException e) {
      } catch (NoSuchElementException e) {
      }

   }

    public boolean bindService(Context context, String callerName, Intent intent, ServiceConnection connection, Executor executor) {
      ComponentName component = intent.getComponent();
    boolean bound = false;
    // An intent without an explicit component skips the stopped-package check.
    if (component != null) {
         String packageName = component.getPackageName();
         "com.google.android.gms".equals(packageName);
         // An unknown package is not treated as stopped, so binding still goes ahead.
         try {
            // 2097152 is ApplicationInfo.FLAG_STOPPED.
            if ((AppContextHolder.getInstance(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
               Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
               return false;
            }
         } catch (PackageManager.NameNotFoundException e) {
         }
      }

      if (!(connection instanceof ContactsConnection)) {
         ConcurrentHashMap tracked = this.connections;
         // putIfAbsent keeps the first registration; the warning fires only when a different but
         // equal object already holds the slot, and binding continues.
         ServiceConnection existing = (ServiceConnection)tracked.putIfAbsent(connection, connection);
         if (existing != null && connection != existing) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, callerName, intent.getAction()));
         }

         if (executor == null) {
            executor = null;
         }

    boolean bindResult;
         try {
            if (executor != null) {
               // With an executor the connection callbacks run on it; otherwise the plain overload
               // is used, both with flags 4225.
               bindResult = context.bindService(intent, 4225, executor, connection);
            } else {
               bindResult = context.bindService(intent, connection, 4225);
            }
         } catch (Throwable e) {
            // remove(key, value) drops the entry only if it still maps to this connection; the
            // error is then rethrown.
            tracked.remove(connection, connection);
            throw e;
         }

         if (bindResult) {
            bound = bindResult;
         } else {
            // A false result leaves no entry, so a later unbind takes the direct path.
            tracked.remove(connection, connection);
         }
      } else {
         if (executor == null) {
            executor = null;
         }

         bound = executor != null ? context.bindService(intent, 4225, executor, connection)
               : context.bindService(intent, connection, 4225);
      }

      return bound;
   }
}
