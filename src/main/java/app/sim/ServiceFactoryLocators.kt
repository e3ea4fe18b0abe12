package app.sim

import app.api.ApiListener
import app.contacts.accounts.BaseMarker
import app.factory3.CommonUtils
import app.phone.AppServices
import app.sim.model.CallLogObserver
import app.util3.AppUtils
import decorator.Decorator

/**
 * The services ServiceFactory's kinds ask CommonUtils and AppUtils for, taken from the locators
 * that already build them.
 */

/** The SIM contacts model (card state and per-slot phonebook limits), app.factory.ServiceFactory kind 4. */
fun CommonUtils.createQueryService(): CallLogObserver =
    Decorator.decorate(app.factory.ServiceFactory(4)) as CallLogObserver

/** The model set's SIM model, under the listener type the account type loader reads it as. */
fun CommonUtils.createPreferenceService(): ApiListener = AppServices.getApiListener()

/** The account type model (the decorated BaseMarker). */
fun AppUtils.Companion.accountTypeProvider(): BaseMarker = AppUtils.decorateBaseMarker()

/** The settings store's content resolver, under the name the dialpad tone kind reads it by. */
val app.store.SettingsStore.resolver: android.content.ContentResolver
    get() = contentResolver

/**
 * A theme's dialer sound ("dialer_sound_theme_path") applies only while a theme package is active
 * and is not one of the blocked ones: the same check the model makes for the theme itself.
 */
fun device.config.DeviceConfigurationModel.isDialerSoundThemeSupported(): Boolean = hasActiveTheme()

/** The device helper holder whose lazy flags the dialpad tone kind reads (one per process). */
val device.config.DeviceConfigurationModel.mHolder: Any
    get() = app.devicehelper.DeviceHelperHolder.instance
