/*
 * Selects and builds the carrier-specific IMS model. create defers construction to a Supplier
 * handed to Decorator. createCarrierModel gathers the shared dependencies (telephony, settings
 * handler, settings listener repository, IMS data source, SIM model, feature flags and ePDG model)
 * and then picks the class by operator code. Korean carriers are checked first, then VZW/USC, then
 * TMB/TMK, and finally a multi-SIM or single-SIM common model.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager

import provider.uris.CarrierCodeLists
import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelFactory
import app.settings.SettingsRepository
import app.common.util.DataUsageUtils
import app.factory4.DecorationFlags
import decorator.Decorator
import features.FeatureFlags
import app.rcs3.ImsDataSource
import app.phone.AppServices
import app.settings.HandlerFactory
import app.settings.SettingListenerModel
import app.sim2.SimModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.function.Supplier

object ImsModelFactory {
    @JvmStatic
    fun create(imsNetworkValueChangedListener: ImsModelInterface.ImsNetworkValueChangedListener?, simMobilityChangedListener: ImsModelInterface.SimMobilityChangedListener?): ImsModelInterface {
       // The decorated result is cast, so whatever Decorator returns must implement
       // ImsModelInterface.
       return Decorator.decorate(Supplier { createCarrierModel(imsNetworkValueChangedListener, simMobilityChangedListener) }) as ImsModelInterface
    }

    fun createCarrierModel(imsNetworkValueChangedListener: ImsModelInterface.ImsNetworkValueChangedListener?,
                                   simMobilityChangedListener: ImsModelInterface.SimMobilityChangedListener?): ImsCommonModel {
        // Callers that only read IMS state pass no listeners (create(null, null)): their changes go nowhere.
        val imsNetworkValueChangedListener = imsNetworkValueChangedListener ?: ImsModelInterface.ImsNetworkValueChangedListener { _, _, _ -> }
        val simMobilityChangedListener = simMobilityChangedListener ?: ImsModelInterface.SimMobilityChangedListener { }
        // The operator code alone decides the branch below. No SIM state is consulted before the
        // multi-SIM check.
        val carrierName = CscFeatureUtil.getOperatorCode()
        val telephonyModel = com.bumptech.glide.c_2.m() as app.telephony.TelephonyListener
        val settingModel = HandlerFactory.createHandler()
        val settingListenerModel: SettingListenerModel = SettingsRepository(app.store.SettingsStore(), app.observer.ContentObserverDataSource(app.Logger2.getContext().contentResolver))
        val dataSource = Decorator.decorate(DecorationFlags(12)) as ImsDataSource
        val simModel = AppServices.getSimModel()
        // Feature flags are built on every call but are passed only to ImsVzwModel.
        val featureFlags = FeatureFlags.create()
        // Its class depends on whether the platform provides SemEpdgListener, so models may get
        // the no-op ePDG model.
        val epdgModel = EpdgModelFactory.create();
        // contains is an exact match, unlike the ignoreCase comparisons below. So "vzw" reaches
        // the VZW branch, but a Korean code matches only in the exact form the list holds.
        return if (CarrierCodeLists.koreanCarriers.contains(carrierName)) {
            ImsKorModel(carrierName, telephonyModel, settingModel, settingListenerModel, dataSource, imsNetworkValueChangedListener, simModel, simMobilityChangedListener, epdgModel)
        } else if ("VZW".equals(carrierName, ignoreCase = true) || "USC".equals(carrierName, ignoreCase = true)) {
            ImsVzwModel(carrierName, telephonyModel, settingModel, settingListenerModel, dataSource, imsNetworkValueChangedListener, simModel, simMobilityChangedListener, featureFlags,epdgModel)
        } else if ("TMB".equals(carrierName, ignoreCase = true) || "TMK".equals(carrierName, ignoreCase = true)) {
            ImsTmbModel(carrierName, telephonyModel, settingModel, settingListenerModel, dataSource, imsNetworkValueChangedListener, simModel, simMobilityChangedListener,epdgModel)
        } else if ((simModel as SimModel).isMultiSimModel) {
            ImsCommonMultiSimModel(carrierName, telephonyModel, settingModel, settingListenerModel, dataSource, imsNetworkValueChangedListener, simModel, simMobilityChangedListener, epdgModel)
        } else {
            ImsCommonModel(carrierName, telephonyModel, settingModel, settingListenerModel, dataSource, imsNetworkValueChangedListener, simModel, simMobilityChangedListener, epdgModel)
        }
    }
}
