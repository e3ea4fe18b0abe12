package videocall

import app.contacts.sync.CmcSetting
import app.factory3.CommonUtils
import app.satellite.NonTerrestrialUtil
import satellite.ntn.SatelliteCheckerBase
import app.contacts.sync.ManagedSource
import app.sim2.SimModel
import app.telephony.TelephonyModel
import contacts.source.ContactListSource
import contacts.source.PhoneAccountModel
import com.samsung.android.dialtacts.model.data.VideoCallIconData

// The members the video-call UIs (VideoCallUiCommon, VideoCallUiTmb) call on the IMS dependency's
// models, under the names they call them, handing on to the models the dependency holds (as
// ims.videocall.ImsVideoCallCommon and VideoCallIconProvider2 reach them by a cast).

/**
 * Both SIMs are in and usable, so a call may go on either (the Wi-Fi-only icon needs a single
 * active SIM). Read as the SIM model's multi-SIM-inserted state.
 */
internal fun SimModel.isDualSimActive(): Boolean = isMultiSimInserted()

/** The phone accounts include the CMC (call on other devices) account; the dependency's account model is a PhoneAccountModel. */
internal fun ContactListSource.hasCmcAccount(): Boolean = (this as PhoneAccountModel).hasCmcAccount()

/** CMC (call on other devices) is on; the dependency's continuity model is the CMC setting. */
internal fun ManagedSource.isCmcActive(): Boolean = (this as CmcSetting).isCmcActive()

/** This device is a CMC secondary device (it calls through the primary phone). */
internal fun ManagedSource.isSecondaryDevice(): Boolean = (this as CmcSetting).isSecondaryDevice()

/** The icon data's visibility flag (VideoCallIconData.isVisible), under the name the icon builders write. */
internal var VideoCallIconData.visible: Boolean
    get() = isVisible
    set(value) { isVisible = value }

/**
 * The preferred voice SIM is on the EE network (UK; the "Evr" video-call style, type 4, turns video
 * calling off then): the SIM model's isPreferredVoiceEE. The name also names O2, whose
 * codes the model does not list.
 */
internal fun SimModel.isPreferredVoiceEeO2(): Boolean = isPreferredVoiceEE()

/** The telephony model's default subscription slot (getSlotSubscriptionId), read as a property. */
internal val TelephonyModel.slotSubscriptionId: Int
    get() = getSlotSubscriptionId()

/**
 * The guard before the "video calling unavailable" screen for an excluded subscription: ImsUiVideoCall
 * type 9 makes the same check as NonTerrestrialUtil.isNonTerrestrial (one check, two names).
 */
internal fun CommonUtils.isCallTypeEnabled(model: SatelliteCheckerBase, slot: Int): Boolean =
    NonTerrestrialUtil.isNonTerrestrial(model, slot)

/**
 * A video call can be placed on the slot now: the IMS manager's video-calling-possible state (VT
 * registered on the slot). Read from the name; the TMB icon dims the button otherwise.
 */
internal fun app.ims.ImsStatusChecker.isVideoCallAvailable(slot: Int): Boolean = isVideoCallingPossible(slot)
