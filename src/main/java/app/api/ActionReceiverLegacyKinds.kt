package app.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.Logger2
import app.calllog.util.AppUtils
import android.os.Handler
import foldable.window.FoldableStateHolder as FlowConfig
import app.dialog.JsonStreamWriter
import app.media.MultiHandler
import app.factory.SessionHolder
import app.service.AuthRequestConfig
import app.sim.contacts.SimContactDataSource
import constraints.BatteryTag
import constraints.PowerStateTracker
import constraints.PowerTag
import constraints.StorageTag
import executors.SameThreadExecutor
import logging.LogUtils
import tasks.ContinuationListener
import tasks.PendingTask
import tasks.TaskExecutorHolder
import util.CloseUtils
import androidx.work.Logger as WorkLogger

// ActionReceiver kinds 1, 2, 3, 4 and 7, moved here unchanged: these kinds are constructed by nothing here.
internal class ActionReceiverLegacyKinds(val kind: Int, var target: Any?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            1 -> {
                val sessionManager = target as AuthRequestConfig
                val callback = sessionManager.listener
                val appContext = sessionManager.context
                LogUtils.info("SeMobileServiceSession", "onReceive - receive " + intent.action)
                // The package name is the scheme-specific part of the intent's package URI;
                // broadcasts without data are ignored.
                intent.data?.schemeSpecificPart?.let { packageName ->
                    if (Intent.ACTION_PACKAGE_ADDED == intent.action) {
                        // The sign-in package's install matters only while already signed in; the
                        // mobile service package always counts.
                        if ("com.samsung.android.mobileservice" == packageName ||
                            (sessionManager.signedIn && "com.osp.app.signin" == packageName)) {
                            LogUtils.info("SeMobileServiceSession", "handlePackageAdded - package is $packageName")
                            val holder = sessionManager.authListener as SessionHolder?
                            if (holder != null) {
                                val session = holder.session
                                val dataSource = holder.dataSource
                                Logger2.info("MobileServiceDataSource", "session updated : $session")
                                dataSource.onSessionUpdated()
                            }
                            // The install and enable flags are re-read only for the mobile service
                            // package; sign-in state is re-read for either package.
                            if ("com.samsung.android.mobileservice" == packageName) {
                                sessionManager.installed =
                                    AppUtils.isSeMobileServiceInstalled(appContext)
                                sessionManager.enabled =
                                    AppUtils.isSeMobileServiceEnabled(appContext)
                            }
                            sessionManager.signedIn = CloseUtils.isAccountSignedIn(context)
                            callback.onStateChanged(
                                sessionManager.signedIn,
                                sessionManager.installed,
                                sessionManager.enabled
                            )
                        }
                    } else if (Intent.ACTION_PACKAGE_CHANGED == intent.action &&
                        "com.samsung.android.mobileservice" == packageName) {
                        LogUtils.info("SeMobileServiceSession", "handlePackageChanged - package is $packageName")
                        // On PACKAGE_CHANGED, listeners are notified only when the enabled flag
                        // actually flips, so repeated change broadcasts cause no duplicate
                        // callbacks.
                        val previousEnabled = sessionManager.enabled
                        sessionManager.enabled = AppUtils.isSeMobileServiceEnabled(appContext)
                        if (sessionManager.enabled != previousEnabled) {
                            callback.onStateChanged(
                                sessionManager.signedIn,
                                sessionManager.installed,
                                sessionManager.enabled
                            )
                        }
                    }
                }
            }
            2 -> {
                val client = target as com.google.android.gms.internal.kids.d_2
                client.l = false
                val listeners = client.k
                // The snapshot is taken first because the loop removes each listener from the live
                // collection it would otherwise be iterating.
                val listenerSet = listeners.toSet()
                com.google.android.gms.internal.kids.d_2.o.c("Re-registering listeners: $listenerSet")
                val targetOutcomes = listenerSet.map { listener ->
                    listeners.remove(listener)
                    client.e(com.google.android.gms.internal.kids.a_2(
                        client, listener), com.google.android.gms.internal.kids.b_2.b)
                }
                // Chain the follow-up steps once every listener has been registered again.
                val allRegistered = AppUtils.whenAllComplete(targetOutcomes)
                // Each continuation is attached before flushIfComplete runs, so a task that has
                // already finished still triggers the next step. Order: all registrations, then
                // firstStep, secondStep, finalStep.
                val firstStep = PendingTask()
                allRegistered.listeners.add(
                    ContinuationListener(TaskExecutorHolder.defaultExecutor, MultiHandler(4, client), firstStep, 1)
                )
                allRegistered.flushIfComplete()
                // With a same-thread executor, later steps run on whichever thread completes the
                // step before them.
                val executor = SameThreadExecutor.INSTANCE
                val secondStep = PendingTask()
                firstStep.listeners.add(
                    ContinuationListener(executor, SimContactDataSource(6, listenerSet, client), secondStep, 1)
                )
                firstStep.flushIfComplete()
                val finalStep = PendingTask()
                secondStep.listeners.add(
                    ContinuationListener(executor, com.google.android.gms.common.api.internal.a_2.b, finalStep, 0)
                )
                secondStep.flushIfComplete()
            }
            3 -> {
                (target as JsonStreamWriter).refresh()
            }
            4 -> {
                // EXTRA_PLUGGED is 0 on battery, and the default -1 covers a missing extra, so the
                // flag is true when unplugged or unknown.
                if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                    val receiver = target as FlowConfig
                    (receiver.windowTrackerLazy as Handler).post(
                        androidx.core.widget.h_2(this, intent.getIntExtra("plugged", -1) <= 0, 7)
                    )
                }
            }
            7 -> {
                val tracker = target as PowerStateTracker
                // The tracker mode picks the constraint: 0 charging, 1 battery level, any other
                // value storage. Each maps its broadcasts to a boolean "satisfied".
                when (tracker.mode) {
                    0 -> {
                        intent.action?.let { action ->
                            WorkLogger.get().debug(PowerTag.TAG, "Received $action")
                            when (action) {
                                Intent.ACTION_POWER_CONNECTED -> tracker.update(true)
                                Intent.ACTION_POWER_DISCONNECTED -> tracker.update(false)
                                "android.os.action.CHARGING" -> tracker.update(true)
                                "android.os.action.DISCHARGING" -> tracker.update(false)
                            }
                        }
                    }
                    1 -> {
                        intent.action?.let { action ->
                            WorkLogger.get().debug(BatteryTag.TAG, "Received $action")
                            when (action) {
                                Intent.ACTION_BATTERY_OKAY -> tracker.update(true)
                                Intent.ACTION_BATTERY_LOW -> tracker.update(false)
                            }
                        }
                    }
                    else -> {
                        intent.action?.let { action ->
                            WorkLogger.get().debug(StorageTag.TAG, "Received $action")
                            when (action) {
                                // Storage low means the constraint is unmet, so it maps to false.
                                Intent.ACTION_DEVICE_STORAGE_LOW -> tracker.update(false)
                                Intent.ACTION_DEVICE_STORAGE_OK -> tracker.update(true)
                            }
                        }
                    }
                }
            }
        }
    }
}
