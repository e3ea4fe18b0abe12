/*
 * Service that, after base setup in onCreate, takes a call log observer from FeatureFlags and the
 * shared SIM model from AppServices. onDestroy logs, then disposes that model before the base
 * teardown. The worker thread is named after the class.
 */
package com.samsung.android.dialtacts.model.component.service.importexport

import android.app.NotificationManager
import app.api.ApiListener
import app.sim2.SimModel
import app.Logger2
import app.phone.AppServices
import contract.ModelFactory
import decorator.Decorator
import app.factory.ServiceFactory
import features.FeatureFlags
import service.BaseService
import app.sim.model.CallLogObserver

open class ImportSimContactsService : BaseService() {
    lateinit var helper: CallLogObserver

    /**
     * Declared as ApiListener but used as a SimModel, so onCreate must assign it before onDestroy
     * runs.
     */
    lateinit var disposable: ApiListener

    final override fun getThreadName(): String {
        return "ImportSimContactsService"
    }

    final override fun initWorker() {
        throw NullPointerException()
    }

    final override fun onCreate() {
        super.onCreate()
        val notificationManager = getSystemService("notification") as NotificationManager
        helper = FeatureFlags.callLogObserver()
        disposable = AppServices.services()
        // Two models built and never read stand in ImportSimContactsServiceLegacyMembers.kt.
    }

    final override fun onDestroy() {
        Logger2.verbose("ImportSimContactsService", "onDestroy")
        (disposable as SimModel).dispose()
        super.onDestroy()
    }
}

/** The SIM model the app's services share, under the type this service holds it as. */
private fun AppServices.Companion.services(): ApiListener = getApiListener()
