/*
 * A bound-only service: onBind hands every client the same ServiceBinder, onCreate starts a
 * HandlerThread named TAG and keeps its looper, and onDestroy quits that looper and disposes the
 * Disposable stored under subscriptionKey. Calls through startService are only logged as errors
 * and then passed to the base implementation.
 */
package com.samsung.android.dialtacts.model.component.service.movecontacts

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.util.SparseArray
import app.Logger2
import app.service2.ServiceBinder
import decorator.Decorator
import io.reactivex.rxjava3.disposables.Disposable

class MoveContactsService : Service() {
    init {
        // Built at construction; the results are not used further (the two lines stand in
        // MoveContactsServiceLegacyMembers.kt)
    }

    private val requests = SparseArray<Any>(1)
    private val disposables = SparseArray<Disposable>(1)
    /**
     * Key of the one disposables entry that onDestroy disposes and removes.
     */
    var subscriptionKey = 0

    private val binder = ServiceBinder()

    /**
     * Written in onCreate and read in onDestroy; volatile makes the stored looper visible to
     * whichever thread reads it.
     */
    @Volatile
    private var looper: Looper? = null

    override fun onBind(intent: Intent?): IBinder? {
        Logger2.debug(TAG, "onBind")
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger2.debug(TAG, "service unbound")
        return super.onUnbind(intent)
    }

    override fun onCreate() {
        Logger2.debug(TAG, "onCreate")
        super.onCreate()
        val thread = HandlerThread(TAG)
        thread.start()
        // Read only after start(), since HandlerThread.getLooper waits for the started thread to
        // prepare its looper.
        looper = thread.looper
        androidx.picker.widget.c_2(this, looper, 6)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    }

    override fun onDestroy() {
        Logger2.debug(TAG, "onDestroy")
        looper?.quit()
        val disposable = disposables.get(subscriptionKey)
        if (disposable != null) {
            disposable.dispose()
            disposables.remove(subscriptionKey)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.error(TAG, "This service can only be bound. It cannot be started using startService")
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private val TAG = "MoveContactsService"
    }
}
