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

/**
 * Connects a SimModel in onCreate and disposes it in onDestroy. The lateinit fields are valid only
 * after onCreate.
 */
open class ExportSimContactsService : BaseService() {
    lateinit var helper: CallLogObserver

    lateinit var disposable: ApiListener

    final override fun getThreadName(): String {
        return "ExportSimContactsService"
    }

    final override fun initWorker() {
        throw NullPointerException()
    }

    final override fun onCreate() {
        super.onCreate()
        val notificationManager = getSystemService("notification") as NotificationManager
        helper = FeatureFlags.callLogObserver()
        disposable = AppServices.services()
        (disposable as SimModel).connect()
        // Two models built and never read stand in ExportSimContactsServiceLegacyMembers.kt.
    }

    final override fun onDestroy() {
        Logger2.verbose("ExportSimContactsService", "onDestroy")
        (disposable as SimModel).dispose()
        // The model is disposed before the base service tears down.
        super.onDestroy()
    }
}

/** The SIM model the app's services share, under the type this service holds it as. */
private fun AppServices.Companion.services(): ApiListener = getApiListener()

/**
 * Readies the shared SIM model for an export: re-reads both slots' names, which the exported SIM
 * contacts are labelled by (the model has no connection of its own to open).
 */
private fun SimModel.connect() = refreshSimInfo()
