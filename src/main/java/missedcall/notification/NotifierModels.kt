package missedcall.notification

import app.base.service.NotificationManagerWrapper
import app.contacts.sync.CmcSetting
import app.dialer.carrier.CarrierFeatureModel
import app.phone.AppServices
import app.telephony.TelephonyModel
import decorator.Decorator
import query.QueryFactory

/*
 * The models the missed-call / voicemail notifier reads from its data manager, under the names the
 * notifier uses, now that the data manager is the app's AppServices rather than the older
 * PhoneCommonModelSet. Each hands on to the AppServices model of the same role; the casts name the
 * classes AppServices' builders construct (factory kind 7 builds app.dialer.carrier's
 * CarrierFeatureModel, ColorUtils.createLaFacade() a CmcSetting).
 */

/** The carrier feature model (CSC carrier checks such as isUsaCdmaSmcFacReq). */
internal val AppServices.carrierFeatureModel: CarrierFeatureModel
    get() = getCarrierFeatureModel() as CarrierFeatureModel

/** The telephony model (AppServices builds app.telephony.TelephonyModel through c_2.m()). */
internal val AppServices.telephonyModel: TelephonyModel
    get() = getTelephonyModel() as TelephonyModel

/** Multi-SIM as a property, the form the notifier reads. */
internal val TelephonyModel.isMultiSim: Boolean
    get() = isMultiSim()

/** The call and message continuity (CMC) setting. */
internal val AppServices.continuityModel: CmcSetting
    get() = getContinuityModel() as CmcSetting

/**
 * The notification model that lists the app's active notifications by id and tag. AppServices'
 * getNotificationModel() is the showing-check (ActiveNotificationChecker); the list reader is the one
 * the older set built through QueryFactory kind 15, shared by the process.
 */
internal fun AppServices.notificationWrapper(): NotificationManagerWrapper = sharedNotificationWrapper

private val sharedNotificationWrapper: NotificationManagerWrapper by lazy {
    Decorator.decorate(QueryFactory(15)) as NotificationManagerWrapper
}

/** The IMS dependency's FenmeVan model, in the getter form the notifier calls. */
internal fun com.samsung.android.dialtacts.model.ims.ImsManagerDependency.getFenmeVanModel() = fenmeVanModel
