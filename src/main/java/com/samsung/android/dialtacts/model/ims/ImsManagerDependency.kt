/*
 * Builds and holds the IMS-side models the dialer uses. The constructor takes telephony, SIM,
 * device and other models plus four listeners, and init creates imsModel, imsManager,
 * capabilityModel, capabilityManager and fenmeVanModel at once, in dependency order. The remaining
 * collaborators are created on first read of their getter and cached in private nullable fields,
 * so later reads return the same instance. softPhoneModel keeps its instance on the shared
 * AppServices rather than here, so it is shared beyond this object. Reading zenreRoModel also
 * creates phoneAccountModel and duoModel, because it is built from them.
 */
package com.samsung.android.dialtacts.model.ims

import app.factory3.CommonUtils
import app.factory2.ServiceFactory
import app.phone.AppServices
import app.softphone.model.SoftPhoneApi
import app.Logger2
import app.api.ApiListener
import app.common.util.AppUtils
import app.contacts.sync.ManagedSource
import decorator.Decorator
import app.dialer.carrier.CarrierConfigSource
import app.geomodel.BlockedCallRepository
import app.ims.ImsStatusChecker
import app.telvoria.CommunicationProvider
import app.settings.HandlerFactory
import app.settings.SuspendMarker
import app.support.SupportUtils
import contacts.source.ContactListSource
import app.telephony.TelephonyListener
import app.widget.WidgetQueryHost
import contacts.storage.ContactDataUtils
import contract.ProviderContract
import app.device2.DeviceCapabilityModel as DeviceCapability
import rcs.capability.CapabilityQuery
import roaming.RoamingAutoDialer
import rtt.RttModelApi
import satellite.ntn.SatelliteCheckerBase as NonTerrestrialDataSource
import telephony.satellite.NonTerrestrialModelFactory
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelFactory
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelFactory
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelProvider
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelFactory
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface

/**
 * The first seven parameters become public properties; the four listeners are used only inside
 * init to build the models and are not kept as fields.
 */
class ImsManagerDependency(
    val telephonyModel: TelephonyListener,
    val simModel: ApiListener,
    val deviceCapabilityModel: DeviceCapability,
    val roamingAutoDialerModel: RoamingAutoDialer,
    val geoModel: BlockedCallRepository,
    val deviceConfigurationModel: ProviderContract,
    val continuityModel: ManagedSource,
    imsNetworkValueChangedListener: ImsModelInterface.ImsNetworkValueChangedListener,
    capabilityChangedListener: CapabilityModelInterface.CapabilityChangedListener,
    simMobilityChangedListener: ImsModelInterface.SimMobilityChangedListener,
    fenmeVanStateChangedListener: FenmeVanModelInterface.FenmeVanStateChangedListener
) {
    companion object {
        /**
         * Prefix for the creation message logged at the end of init.
         */
        private const val TAG = "RCS-ImsManagerDependency"
    }

    /**
     * Each cache stays null until its getter below is first read; the getter then creates the
     * instance, stores it and returns the stored value from then on.
     */
    private var carrierFeatureModelCache: CarrierConfigSource? = null
    private var duoModelCache: WidgetQueryHost? = null
    private var nonTerrestrialModelCache: NonTerrestrialDataSource? = null
    private var zenreRoModelCache: CommunicationProvider? = null
    private var phoneAccountModelCache: ContactListSource? = null
    private var rttModelCache: RttModelApi? = null
    private var settingModelCache: SuspendMarker? = null
    /**
     * These five are assigned exactly once in init, so they are set before any getter or caller
     * can see the object.
     */
    val imsModel: ImsModelInterface
    val imsManager: ImsStatusChecker
    val capabilityModel: CapabilityModelInterface
    val capabilityManager: CapabilityQuery
    val fenmeVanModel: FenmeVanModelInterface

    init {
        // The order of assignment matters. imsManager needs imsModel, and fenmeVanModel needs both
        // imsManager and capabilityManager.
        imsModel = ImsModelFactory.create(
            imsNetworkValueChangedListener,
            simMobilityChangedListener)
        imsManager = ImsStatusChecker(telephonyModel, simModel, imsModel)
        // capabilityModel and capabilityManager are built separately but get the same
        // capabilityChangedListener, so both report changes to one listener.
        capabilityModel = CapabilityModelFactory.create(capabilityChangedListener)
        // The cast runs on whatever Decorator.decorate returns, so a result that is not a
        // CapabilityQuery throws ClassCastException and the constructor fails.
        capabilityManager = Decorator.decorate(CapabilityModelProvider(
            capabilityChangedListener, 1)) as CapabilityQuery
        // fenmeVanModel receives the checker and query objects built just above, so they must be
        // ready before this call.
        fenmeVanModel = FenmeVanModelFactory.create(
            imsManager, capabilityManager, fenmeVanStateChangedListener)
        // Reached only when every factory call above returned without throwing.
        Logger2.log(TAG, "ImsManagerDependency created!")
    }

    val carrierFeatureModel: CarrierConfigSource
        get() {
            if (this.carrierFeatureModelCache == null) {
                this.carrierFeatureModelCache = ContactDataUtils.getDecoratedRepository()
            }
            // If the factory yields null, the !! throws NullPointerException and the cache stays
            // null, so the next read calls the factory again.
            return this.carrierFeatureModelCache!!
        }

    val duoModel: WidgetQueryHost
        get() {
            if (this.duoModelCache == null) {
                this.duoModelCache = SupportUtils.createDuoModel()
            }
            return this.duoModelCache!!
        }

    val nonTerrestrialModel: NonTerrestrialDataSource
        get() {
            if (this.nonTerrestrialModelCache == null) {
                this.nonTerrestrialModelCache = NonTerrestrialModelFactory.create()
            }
            return this.nonTerrestrialModelCache!!
        }

    val zenreRoModel: CommunicationProvider
        get() {
            if (this.zenreRoModelCache == null) {
                // Passing the phoneAccountModel and duoModel getters means this model shares the
                // cached instances with other callers, creating them first if needed.
                this.zenreRoModelCache = app.telvoria.ZenreRoModel(phoneAccountModel, duoModel)
            }
            return this.zenreRoModelCache!!
        }

    val phoneAccountModel: ContactListSource
        get() {
            if (this.phoneAccountModelCache == null) {
                this.phoneAccountModelCache = AppServices.shared.getPhoneAccountModel()
            }
            return this.phoneAccountModelCache!!
        }

    val rttModel: RttModelApi
        get() {
            if (this.rttModelCache == null) {
                this.rttModelCache = ContactDataUtils.getDecoratedDefaults()
            }
            return this.rttModelCache!!
        }

    val settingModel: SuspendMarker
        get() {
            if (this.settingModelCache == null) {
                this.settingModelCache = HandlerFactory.createHandler()
            }
            return this.settingModelCache!!
        }

    /**
     * The app's soft phone model: the one StartupSequence keeps on the model set, built the same
     * way (ServiceFactory kind 10) and kept there when nothing has stored one yet.
     */
    val softPhoneModel: SoftPhoneApi
        get() {
            val services = AppServices.shared
            // The check reads the shared AppServices slot, not a field of this class, so an
            // instance stored there by other code is returned as is.
            if (services.softPhoneModel == null) {
                services.softPhoneModel = Decorator.decorate(ServiceFactory(10)) as SoftPhoneApi
            }
            // The !! re-reads the shared property, so it returns whatever AppServices holds at
            // that moment.
            return services.softPhoneModel!!
        }
}
