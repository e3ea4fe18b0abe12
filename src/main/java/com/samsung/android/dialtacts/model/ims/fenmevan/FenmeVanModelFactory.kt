/*
 * Builds the FenmeVanModelInterface chain. create decorates a FenmeVanSupplier of kind 0, whose
 * get calls createFenmeVanModel. That returns a FenmeVanModel whose creator lambda calls
 * createFenmeVanWithSimModel. That method wraps a slot check, a log line and
 * getFenmeVanModelWithSim in a decorated Supplier. getFenmeVanModelWithSim picks the empty
 * implementation or the full FenmeVanWithSimModel, feeding it the logger and data source made by
 * the two small create helpers.
 */
package com.samsung.android.dialtacts.model.ims.fenmevan

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.common.util.DataUsageUtils
import app.contacts.sync.CmcSetting
import app.datasource2.AppLogDataSource
import app.datasource2.AppLogger
import app.datasource2.BatteryDataSource
import app.datasource2.DataSource
import decorator.Decorator
import app.dispatch.ServiceFactory
import app.ims.ImsStatusChecker
import logging.LogFormatter
import app.phone.AppServices
import app.settings.HandlerFactory
import app.util.AppUtils
import contacts.storage.ContactDataUtils
import contacts.workutil.createDefaultInstance
import rcs.capability.CapabilityQuery
import java.util.function.Supplier

object FenmeVanModelFactory {
    private const val TAG = "RCS-FenmeVanModelFactory"

    @JvmStatic
    fun createSimFenmeVanModel(appLogger: AppLogger): BatteryDataSource {
        return BatteryDataSource(Logger2.getLogger(), appLogger)
    }

    @JvmStatic
    fun createFenmeVanFeatureModel(): AppLogDataSource {
        return AppLogDataSource(Logger2.getLogger())
    }

    @JvmStatic
    fun create(
        contactsImsManager: ImsStatusChecker,
        capabilityManager: CapabilityQuery,
        fenmeVanStateChangedListener: FenmeVanModelInterface.FenmeVanStateChangedListener
    ): FenmeVanModelInterface {
        // Kind 0 makes FenmeVanSupplier build the model through createFenmeVanModel. The decorated
        // result is cast, so a Decorator returning another type throws ClassCastException here.
        return Decorator.decorate(FenmeVanSupplier(
            contactsImsManager, capabilityManager, fenmeVanStateChangedListener, 0)) as FenmeVanModelInterface
    }

    @JvmStatic
    fun createFenmeVanModel(
        contactsImsManager: ImsStatusChecker,
        capabilityManager: CapabilityQuery,
        fenmeVanStateChangedListener: FenmeVanModelInterface.FenmeVanStateChangedListener
    ): FenmeVanModel {
        // The lambda receives whatever slot FenmeVanModel asks for, which is always -1 there.
        return FenmeVanModel { slotId ->
            createFenmeVanWithSimModel(slotId, contactsImsManager, capabilityManager,
                fenmeVanStateChangedListener)
        }
    }

    @JvmStatic
    fun createFenmeVanWithSimModel(
        slotId: Int,
        contactsImsManager: ImsStatusChecker,
        capabilityManager: CapabilityQuery,
        fenmeVanStateChangedListener: FenmeVanModelInterface.FenmeVanStateChangedListener
    ): FenmeVanWithSimInterface {
        // The slot check, the log and the build are inside the Supplier body, so they run when
        // that Supplier's get runs, not when this method is entered.
        return Decorator.decorate(Supplier<FenmeVanWithSimInterface> {
            // Only -1, 0 and 1 pass; for example slot 2 throws IllegalStateException with the
            // message "slotId : 2 is invalid".
            if (!listOf(-1, 0, 1).contains(slotId)) {
                throw IllegalStateException("slotId : $slotId is invalid")
            }
            LogFormatter.logCreation(slotId, "FenmeVanModel with ", " just be created.", TAG)
            getFenmeVanModelWithSim(slotId, contactsImsManager, capabilityManager,
                fenmeVanStateChangedListener)
        }) as FenmeVanWithSimInterface
    }

    fun getFenmeVanModelWithSim(
        slotId: Int,
        contactsImsManager: ImsStatusChecker,
        capabilityManager: CapabilityQuery,
        fenmeVanStateChangedListener: FenmeVanModelInterface.FenmeVanStateChangedListener
    ): FenmeVanWithSimInterface {
        // The operator code read here is compared against three fixed codes in the branch below.
        val imsServiceCarrier = CscFeatureUtil.getOperatorCode()
        Logger2.log(TAG, "create FenmeVanInterface imsServiceCarrier : $imsServiceCarrier")
        // appLogger comes first because the data source on the next line is built from it; both
        // are created before the branch, so they exist even when the empty model is returned.
        val appLogger: AppLogger = Decorator.decorate(Supplier<AppLogger> { createFenmeVanFeatureModel() }) as AppLogger
        val fenmeVanFeatureModel: DataSource =
            Decorator.decorate(Supplier<DataSource> { createSimFenmeVanModel(appLogger) }) as DataSource
        // The cast throws ClassCastException if the decorated provider is not a CmcSetting, which
        // aborts model creation.
        val cmcSetting = AppUtils.createDecoratedProvider() as CmcSetting
        // The no-op FenmeVanWithSimEmpty is chosen when CMC is active and this is the secondary
        // device, or when the operator code is TMB, MNT or ULT. Every other case gets the full
        // model for the given slot.
        return if ((cmcSetting.isCmcActive() && cmcSetting.isSecondaryDevice())
            || "TMB" == imsServiceCarrier || "MNT" == imsServiceCarrier
            || "ULT" == imsServiceCarrier) {
            // For example, operator code "TMB" lands here whatever the CMC state; this class takes
            // no arguments, so none of the full model's dependencies below are built on this path.
            FenmeVanWithSimEmpty()
        } else FenmeVanWithSimModel(
            ContactDataUtils.getDecoratedHelper(),
            createDefaultInstance(),
            AppServices.shared.getGeoModel(),
            contactsImsManager,
            Decorator.decorate(app.factory.ServiceFactory(9)) as fenmevan.FenmeVanSource,
            capabilityManager,
            HandlerFactory.createHandler(),
            fenmeVanFeatureModel,
            AppServices.getApiListener(),
            app.calllog.util.AppUtils.createDecoratedInstance(),
            fenmeVanStateChangedListener,
            slotId)
    }
}
