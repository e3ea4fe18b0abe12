package com.samsung.android.dialtacts.common.contactslist.util

import resource.BlockedCallsModule
import app.factory2.ServiceFactory as ComponentFactory
import app.contacts.flow.ModelSupplier
import app.coroutine.CoroutineUtils
import decorator.Decorator
import app.di.factory.DependencyFactory
import app.dialer.util.ColorUtils
import app.peldevan.widget.ThemeProviderFactory as ConfigurationFactory
import app.feature.SettingsProvider
import app.format.NumberFormatModel
import contract.ModelFactory
import app.reflect.DialerHelper
import app.providers.ServiceSupplier
import markers.MarkerFactories
import models.ModelFactories as ParcelUtils
import prefs.PreferenceModels
import managers.ManagerFactories
import kotlin.jvm.internal.Lambda
import satellite.ntn.NtnModelFactory
import accounttype.model.AccountTypeModel
import app.settings.SettingModel
import app.factory3.CommonUtils

/**
 * One class stands in for many factories, and index picks which call invoke makes. Every companion
 * instance passes arity 0, matching Function0.
 */
class ServiceProvider(
    arity: Int,
    val index: Int
) : Lambda<Any?>(arity), Function0<Any?> {
    
    override fun invoke(): Any? {
        // Any index outside 0..28 falls through to WidgetLoader.load(). PROVIDER_29 relies on
        // this.
        return when (index) {
            0 -> ColorUtils.createSyncStore()
            1 -> MarkerFactories.createBaseMarker()
            2 -> Decorator.decorate(ModelFactory(14))
            3 -> ParcelUtils.createBlockNumberModel()
            4 -> ManagerFactories.createCallModelUiManager()
            5 -> CommonUtils.createContactCache()
            6 -> Decorator.decorate(ComponentFactory(11))
            7 -> DialerHelper.createCommonPreferenceModel()
            8 -> DialerHelper.createSearchCache()
            9 -> ColorUtils.createContactListDataSource()
            10 -> ColorUtils.createWorkManager()
            11 -> ColorUtils.createContactEventListener()
            12 -> CommonUtils.createDeviceCapabilityApi()
            13 -> ConfigurationFactory.createThemeProvider()
            14 -> MarkerFactories.createServiceContract()
            15 -> Decorator.decorate(ModelFactory(27))
            17 -> Decorator.decorate(ServiceSupplier(0))
            18 -> Decorator.decorate(ServiceSupplier(6))
            // This builds its own createBaseMarker() result as an argument. That call is separate
            // from the one made for index 1.
            19 -> Decorator.decorate(ModelSupplier(MarkerFactories.createBaseMarker() as AccountTypeModel, SettingsProvider.createSettingModel() as SettingModel))
            20 -> Decorator.decorate(ServiceSupplier(13))
            21 -> app.ims.ImsUiManagerFactory.instance
            22 -> Decorator.decorate(DependencyFactory(19))
            23 -> Decorator.decorate(ServiceSupplier(9))
            25 -> NtnModelFactory.create()
            27 -> ParcelUtils.createPhotoCache()
            28 -> NumberFormatModel()
            // Indexes 16, 24, 26 and 29 are in ServiceProviderLegacyKinds: nothing in the start's reach reads them.
            else -> throw IllegalArgumentException("no provider of index $index")
        }
    }

    /**
     * invoke repeats its factory call every time it runs. Caching comes only from the lazy holders
     * these instances are passed to.
     */
    companion object {
        /**
         * Changing the index mapping changes what every lazy field in ContactsListDependencies
         * receives under the same name.
         */
        @JvmField val PROVIDER_0 = ServiceProvider(0, 0)
        @JvmField val PROVIDER_1 = ServiceProvider(0, 1)
        @JvmField val PROVIDER_2 = ServiceProvider(0, 2)
        @JvmField val PROVIDER_3 = ServiceProvider(0, 3)
        @JvmField val PROVIDER_4 = ServiceProvider(0, 4)
        @JvmField val PROVIDER_5 = ServiceProvider(0, 5)
        @JvmField val PROVIDER_6 = ServiceProvider(0, 6)
        @JvmField val PROVIDER_7 = ServiceProvider(0, 7)
        @JvmField val PROVIDER_8 = ServiceProvider(0, 8)
        @JvmField val PROVIDER_9 = ServiceProvider(0, 9)
        @JvmField val PROVIDER_10 = ServiceProvider(0, 10)
        @JvmField val PROVIDER_11 = ServiceProvider(0, 11)
        @JvmField val PROVIDER_12 = ServiceProvider(0, 12)
        @JvmField val PROVIDER_13 = ServiceProvider(0, 13)
        @JvmField val PROVIDER_14 = ServiceProvider(0, 14)
        @JvmField val PROVIDER_15 = ServiceProvider(0, 15)
        @JvmField val PROVIDER_16 = ServiceProvider(0, 16)
        @JvmField val PROVIDER_17 = ServiceProvider(0, 17)
        @JvmField val PROVIDER_18 = ServiceProvider(0, 18)
        @JvmField val PROVIDER_19 = ServiceProvider(0, 19)
        @JvmField val PROVIDER_20 = ServiceProvider(0, 20)
        @JvmField val PROVIDER_21 = ServiceProvider(0, 21)
        @JvmField val PROVIDER_22 = ServiceProvider(0, 22)
        @JvmField val PROVIDER_23 = ServiceProvider(0, 23)
        @JvmField val PROVIDER_24 = ServiceProvider(0, 24)
        @JvmField val PROVIDER_25 = ServiceProvider(0, 25)
        @JvmField val PROVIDER_26 = ServiceProvider(0, 26)
        @JvmField val PROVIDER_27 = ServiceProvider(0, 27)
        @JvmField val PROVIDER_28 = ServiceProvider(0, 28)
        @JvmField val PROVIDER_29 = ServiceProvider(0, 29)
    }
}

/*
 * Factory names this provider calls, on the objects that build those models under other names
 * (the types the readers cast the lazy values to):
 * - index 0 (syncStore, read for isTalkBackEnabled): the accessibility data source.
 * - index 11 (logger, read as the ContactEventListener): ColorUtils' LaFacade.
 * - index 13 (contactSearcher, read as ThemeProvider/DeviceConfigurationModel): the device
 *   configuration model.
 * - index 27 (photoCache, read as app.profile6.ProfileModel): the user profile model,
 *   app.places.factory.ServiceSupplier kind 3, as ProfileDataBuilder reads it.
 */
private fun ColorUtils.createSyncStore() = PreferenceModels.createAccessibilityDataSource()

private fun ColorUtils.createContactEventListener() = createLaFacade()

private fun ConfigurationFactory.createThemeProvider() = getThemeProvider()

@Suppress("UnusedReceiverParameter")
private fun ParcelUtils.createPhotoCache(): Any? = Decorator.decorate(app.places.factory.ServiceSupplier(3))

/*
 * index 5 (contactCache, read for getSimSlot() and its carrier config): the carrier feature model,
 * built as AppServices builds its CarrierFeatureProvider (ServiceFactory kind 7).
 * index 10 (workManager, read as the TelephonyModel for isVoiceCapable / the SIM check): the
 * telephony model, built as AppServices and ServiceContainer build it.
 */
@Suppress("UnusedReceiverParameter")
private fun CommonUtils.createContactCache(): Any? = Decorator.decorate(ComponentFactory(7))

@Suppress("UnusedReceiverParameter")
private fun ColorUtils.createWorkManager(): Any? = com.bumptech.glide.c_2.m()
