package navigationrail

import android.view.View
import app.badge.UpdateStatus
import app.brivarex.BrivaRexModel
import app.contacts.sync.CmcSetting
import app.delegate.DelegatingHolder
import app.navigationrail.NavigationRailCallback
import app.phone.AppServices
import app.telephony.TelephonyModel
import focus.FocusHighlightUtils

/*
 * The rail's presenter is the three-slot app.delegate.DelegatingHolder (one thing, two names; its callbacks log
 * under "NavigationRailPresenter"): primary = the running badge-check Disposable, secondary = the app's model set
 * (AppServices), tertiary = the NavigationRailManager. These are the presenter members the rail's files call.
 */

/**
 * Whether the rail offers call settings: the device can make voice calls, or it is a CMC secondary device that
 * calls through its primary phone (the same test the dialpad's search swipe makes before offering a call).
 */
@get:JvmName("callFeatureEnabledValue")
val DelegatingHolder.isCallFeatureEnabled: Boolean
    get() {
        val services = secondary as AppServices
        return (services.getTelephonyModel() as TelephonyModel).isVoiceCapable() ||
            (services.getContinuityModel() as CmcSetting).isSecondaryDevice()
    }

/** The same check in the call form DrawerPanelListener uses. */
fun DelegatingHolder.isCallFeatureEnabled(): Boolean = isCallFeatureEnabled

/** The badge check finished: the call settings open with its status (NavigationRailCallback kind 1). */
fun DelegatingHolder.updateVmBadge(status: UpdateStatus) {
    NavigationRailCallback(this, 1).invoke(status)
}

/** The badge check failed or timed out: the call settings open without a status (the callback's error kind). */
fun DelegatingHolder.updateTelephonyDecoration(error: Throwable) {
    NavigationRailCallback(this, 2).invoke(error)
}

/** AppServices' badge model under the property name the rail reads. */
val AppServices.brivaRexModel: BrivaRexModel
    get() = getBrivaRexModel()

/** The focus highlight's corner radius (the stand-in names it setCornerRadius). */
fun FocusHighlightUtils.setHighlightRadius(view: View, radius: Float) = setCornerRadius(view, radius)
