/*
 * Answers the dialer's SIM questions from telephony, settings, Telecom and CMC sources: how many
 * slots hold a usable SIM, whether to ask for a SIM or use a preferred voice slot, which icon and
 * label each slot shows, operator checks by MCC/MNC, whether a line comes from the CMC primary
 * device, and a stream of SIM state changes. Each constructor source is cast to one concrete class
 * at the point of use, so another implementation fails with ClassCastException on the first call
 * that needs it. The checks build on one another: isSimAvailable feeds countInsertedSim, which
 * feeds isMultiSimInserted, which gates isPreferredSimAlwaysAsk and isCmcAvailable, so these
 * queries re-read settings and subscriptions on every call. Slot labels live in the shared
 * SimIconSource.defaultSlots array, which updateSimSlotName writes and getSimName reads. The block
 * at the end repeats the same queries under other names and as properties.
 */
package app.sim2
import com.samsung.android.dialer.R

import common.LazyUtils


import app.common.EsimUtil
import app.Logger2 as Logger
import app.common.UserProfileUtil
import app.common.UserStateUtil
import app.common.ReserveBatteryUtil

import resutil.ResourceUtils as ResourceUtil

import android.os.BaseBundle
import android.os.Bundle
import android.provider.Settings
import android.telecom.PhoneAccount
import android.telephony.SubscriptionInfo
import android.text.TextUtils
import android.util.Log

import com.samsung.android.dialtacts.util.CscFeatureUtil

import java.util.Arrays
import java.util.Collections

import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl

import calllog3.FunctionAdapter

import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contact.ContactEventListener

import telecom.CmcModel
import telecom.TelecomDataSource

import dialer.FenmeVanConfig
import dialer.TelephonyDataSource as FenmeVanConfigImpl

import app.holder.CmcDataSource as ContinuityDataSource

import cmc.CmcConnection as CmcProvider

import app.sim.SimAccountSource
import app.sim.SimIconSource

import device.DeviceModeHelper
import device.DeviceModeHelper as DeviceModeHelperImpl

import satellite.ntn.SatelliteCheckerBase as NonTerrestrialModel
import satellite.ntn.SatelliteCheckerBase

import io.reactivex.rxjava3.subjects.PublishSubject

import flags.FeatureFlags

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

import app.contacts.list.ErrorForwardingFunction

import app.observer.StateChangeReceiver as SimStateListener
import app.sim2.SimStateSubscriber as SimStateCallback
import app.sim2.ReceiverUnregisterTask as SimStateCleanup


import sysprops.SystemPropertyReader

/**
 * The sources are declared by interface but used by concrete type: simInfo as TelephonyDataSource
 * (FenmeVanConfigImpl), phoneAccountSource as TelecomDataSource, settingsSource as SettingModel,
 * iconSource as SimIconSource and cmcSource as CmcSetting. configSource is only asked for its
 * resources.
 */
class SimModel(
    @JvmField val simInfo: FenmeVanConfig,
    @JvmField val phoneAccountSource: CmcModel,
    @JvmField val settingsSource: FeatureLifecycle,
    @JvmField val iconSource: SimAccountSource,
    @JvmField val configSource: DeviceModeHelper,
    @JvmField val cmcSource: ContactEventListener,
) : FeatureProvider, accounttype.model.SimModel {
    /**
     * Wraps ChinaOperatorCheck.isChinaOperator; isPhoneAccountNotTelephony reads its value as a
     * Boolean, so it must hold one.
     */
    @JvmField
    val featureEnabled = LazyUtils.create(ChinaOperatorCheck.isChinaOperator)

    /**
     * Wraps ChinaOperatorCheck.operatorStyle; read in isPhoneAccountNotTelephony as a nullable
     * SatelliteCheckerBase, where null means no satellite mode.
     */
    @JvmField
    val accountStateLazy = LazyUtils.create(ChinaOperatorCheck.operatorStyle)

    /**
     * Only logs; the model holds no subscriptions or receivers of its own to release.
     */
    override fun dispose() {
        Logger.debug(TAG, "dispose")
    }

    /**
     * Counts slots 0 and 1 whose SIM passes isSimAvailable, giving 0, 1 or 2. Two physical,
     * switched-on SIMs give 2, but the result drops back to 1 when they form a grouped
     * opportunistic pair or two-phone service is on, since such a pair is used as one line.
     */
    fun countInsertedSim(): Int {
        val config = simInfo as FenmeVanConfigImpl
        // Each slot's soft-SIM flag goes to isSimAvailable, which counts a virtual SIM only in the
        // CHN voice soft-SIM case.
        val isVirtualSims = booleanArrayOf(config.isSoftSimActive(0), config.isSoftSimActive(1))
        var count = if (isSimAvailable(isVirtualSims, 0)) 1 else 0
        if (isSimAvailable(isVirtualSims, 1)) {
            count++
        }
        // Without this collapse isMultiSimInserted would report two SIMs and the UI would offer a
        // choice between two subscriptions that act as one.
        if (count == 2 && (hasOpportunisticPair() || isTwoPhoneServiceEnabled())) {
            count = 1
        }
        Logger.debug(TAG, "countInsertedSim : $count, isVirtualSims : ${Arrays.toString(isVirtualSims)}")
        return count
    }

    /**
     * Picks the first slot that has stored sub numbers: slot 0 wins whenever its list is
     * non-empty, slot 1 is used only when slot 0's list is empty, and -1 means neither has any.
     */
    fun getDefaultNumberSlot(): Int {
        if (getSubNumbers(0).isEmpty()) {
            return if (getSubNumbers(1).isEmpty()) -1 else 1
        }
        return 0
    }

    /** The subscription id of the SIM in [slot], -1 when the slot holds no active SIM. */
    fun getSubscriptionId(slot: Int): Int = (simInfo as FenmeVanConfigImpl).getSubId2(slot)

    /**
     * Emits the stored value of the "prefered_voice_call" setting through SettingModel.loadByName;
     * observeSimInfo maps each emission to true.
     */
    fun getPreferredVoiceCallSetting(): Flowable<Any> {
        return (settingsSource as SettingModelImpl).loadByName("prefered_voice_call")
    }

    /**
     * Gives -1 when the user must pick a SIM (ask-always) or a CMC line is available; otherwise
     * the slot of the default voice subscription. A subscription that maps to no slot (negative)
     * is clamped to slot 0. The default phone account and subId -2 only feed the log lines.
     */
    fun getPreferredVoiceSimSlot(): Int {
        val defaultPhone3Account = (phoneAccountSource as TelecomDataSource).getDefaultPhoneAccount()
        val subId: Int
        var slotId: Int
        if (!isPreferredSimAlwaysAsk() && !isCmcAvailable()) {
            val config = simInfo as FenmeVanConfigImpl
            subId = config.getDefaultVoiceSubId()
            slotId = config.getSlotId2(subId)
            if (slotId < 0) {
                slotId = 0
            }
        } else {
            subId = -2
            slotId = -1
        }
        Logger.info(
            TAG,
            "preferredVoiceSimSlot defaultPhoneAccount : $defaultPhone3Account"
        )
        Logger.debug(TAG, "preferredVoiceSimSlot slotId : $slotId, subId :$subId")
        return slotId
    }

    /**
     * Icon for a slot from the secondary icon table: hidden icons give a fixed drawable, slot -1
     * gives -1, otherwise the slot's icon index is shifted for a CMC SIM and looked up. Example: a
     * CMC SIM in slot 1 with index 3 looks up key 44; if the table has no 44 it falls back to key
     * 1.
     */
    fun getSimIconId(
        slot: Int
    ): Int {
        // Computed before the hide check, so the CMC query in isEsimCardOnPd runs even when a
        // fixed icon is returned.
        val isVirtualSim: Boolean = isCmcSim(slot)
        val hideSimIcon: Boolean = shouldHideSimIcon()
        val source = iconSource as SimIconSource
        if (!hashSetOf(0, 1).contains(0)) {
            throw RuntimeException("Illegal argument size for sim icon : 0")
        }
        return if (hideSimIcon) {
            R.drawable.ic_sim_no_call_24_green
        } else if (slot == -1) {
            -1
        } else {
            var iconIdx: Int = source.getSimIconIndex(slot, simInfo)
            // icons of a CMC SIM are stored 41 entries after the regular ones
            if (isVirtualSim) {
                iconIdx += 41
            }
            // An index missing from the table falls back to the per-slot default pair: key 0 for
            // slot 0 and key 1 for any other slot.
            val iconArrayIdx: Int = if (SimIconSource.iconPairsSecondary.indexOfKey(iconIdx) < 0)
                if (slot != 0) 1 else 0
            else
                iconIdx
            // A missing fallback entry throws instead of returning a bad resource; only the first
            // id of the pair is used.
            val iconIds: IntArray = SimIconSource.iconPairsSecondary.get(iconArrayIdx)
                ?: throw RuntimeException("invalid icon array  $iconIdx, $iconArrayIdx")
            iconIds[0]
        }
    }

    /**
     * Like getSimIconResId but also covers the primary device's slots: 0 and 1 are local slots, 2
     * and 3 stand for the primary device's slots 0 and 1. The eSIM check picks the +41 shift per
     * slot: a local eSIM slot, or an eSIM card on the primary device for 2 and 3; any other slot
     * never shifts.
     */
    fun getSimIconIdWithCmc(slot: Int): Int {
        var esimOnPd: Boolean
        when (slot) {
            0, 1 -> {
                esimOnPd = EsimUtil.isEsimSlot(slot)
            }

            2 -> {
                esimOnPd = isEsimCardOnPd(0)
            }

            3 -> {
                esimOnPd = isEsimCardOnPd(1)
            }

            else -> {
                esimOnPd = false
            }
        }

        // Hiding wins over every slot, including -1 and the primary device's slots.
        val hideSimIcon: Boolean = shouldHideSimIcon()
        val source = iconSource as SimIconSource
        return if (hideSimIcon) {
            R.drawable.ic_sim_no_call_12_green
        } else if (slot == -1) {
            -1
        } else {
            val config = simInfo as FenmeVanConfigImpl
            // For a local slot the user's chosen icon is used only when the ICC type is a
            // non-empty number other than 0; otherwise a fixed index (14 or 15) is used. A
            // non-numeric ICC type makes parseInt throw NumberFormatException out of this method.
            var iconIdx: Int = if (slot == 0) {
                val iccType1 = config.getIccType(0)
                Logger.debug("SimDataSource", "getSimIconIndexWithCmc() iccTypeSlot1 : $iccType1")
                if (!TextUtils.isEmpty(iccType1) && Integer.parseInt(iccType1) != 0) {
                    source.getSelectedIconSetting(0)
                } else {
                    14
                }
            } else if (slot == 1) {
                val iccType2 = config.getIccType(1)
                Logger.debug("SimDataSource", "getSimIconIndexWithCmc() iccTypeSlot2 : $iccType2")
                if (!TextUtils.isEmpty(iccType2) && Integer.parseInt(iccType2) != 0) {
                    source.getSelectedIconSetting(1)
                } else {
                    15
                }
            } else {
                // Slots 2 and 3 ask the CMC data source for the primary device's icon index; any
                // other slot falls back to slot 0's chosen icon.
                if (slot == 2) {
                    (source.telephony as ContinuityDataSource).getSimIconIndexOnPd(0)
                } else if (slot == 3) {
                    (source.telephony as ContinuityDataSource).getSimIconIndexOnPd(1)
                } else {
                    source.getSelectedIconSetting(0)
                }
            }
            Logger.debug("SimDataSource", "getSimIconIndexWithCmc() [$slot] nIndex : $iconIdx")
            if (esimOnPd) {
                iconIdx += 41
                Logger.debug("SimDataSource", "getSimIconWithCmc($slot) : iconIdx = $iconIdx")
            }
            // Fallback pairs both views of a slot: slots 0 and 2 map to key 0, slots 1 and 3 to
            // key 1. Example: slot 3 with index 60 missing from the table uses key 1.
            val iconArrayIdx: Int = if (SimIconSource.iconPairsPrimary.indexOfKey(iconIdx) < 0)
                if (slot == 0 || slot == 2) 0 else 1
            else
                iconIdx
            val iconIds: IntArray = SimIconSource.iconPairsPrimary.get(iconArrayIdx)
                ?: throw RuntimeException(
                    "getSimIconWithCmc invalid icon array  $iconIdx, $iconArrayIdx"
                )
            val iconResId: Int = iconIds[0]
            Logger.debug("SimDataSource", "getSimIconWithCmc($slot) simIcon: $iconResId, iconIdx: $iconIdx")
            iconResId
        }
    }

    /**
     * Same steps as getSimIconId, but looks up the primary icon table and logs the shifted index
     * and resulting id; getSimIcon and simIconRes route here, getSimIcon2 to getSimIconId.
     */
    fun getSimIconResId(
        slot: Int
    ): Int {
        val isVirtualSim: Boolean = isCmcSim(slot)
        val hideSimIcon: Boolean = shouldHideSimIcon()
        val source = iconSource as SimIconSource
        return if (hideSimIcon) {
            R.drawable.ic_sim_no_call_12_green
        } else if (slot == -1) {
            -1
        } else {
            if (!hashSetOf(0, 1).contains(0)) {
                throw RuntimeException("Illegal argument size for sim icon : 0")
            }
            var iconIdx: Int = source.getSimIconIndex(slot, simInfo)
            if (isVirtualSim) {
                iconIdx += 41
                Logger.debug("SimDataSource", "getSimIcon($slot) : iconIdx = $iconIdx")
            }
            val iconArrayIdx: Int = if (SimIconSource.iconPairsPrimary.indexOfKey(iconIdx) < 0)
                if (slot != 0) 1 else 0
            else
                iconIdx
            val iconIds: IntArray = SimIconSource.iconPairsPrimary.get(iconArrayIdx)
                ?: throw RuntimeException("invalid icon array  $iconIdx, $iconArrayIdx")
            val iconResId: Int = iconIds[0]
            Logger.debug("SimDataSource", "getSimIcon($slot) simIcon: $iconResId, iconIdx: $iconIdx")
            iconResId
        }
    }

    /**
     * A single-SIM model or slot -1 gets one generic label, the device label when the CSC
     * replace-label feature is on and the call label otherwise. A multi-SIM slot first re-reads
     * its stored name into the shared array, then returns that entry, or "" when it is null.
     */
    fun getSimName(slot: Int): String {
        return if (!(simInfo as FenmeVanConfigImpl).isMultiSimModel() || slot == -1) {
            if (CscFeatureUtil.getEnableReplaceLabelDualModeSim()) {
                ResourceUtil.getString(R.string.device)!!
            } else {
                ResourceUtil.getString(R.string.call)!!
            }
        } else {
            updateSimSlotName(slot)
            (SimIconSource.defaultSlots[slot] ?: "").also {
                Logger.debug(TAG, "getSimName($slot) name :$it")
            }
        }
    }

    /**
     * The CSIM property wins over the ICC type: "1" there reports type "2" whatever the card says.
     * Otherwise the raw ICC type string is returned, where "0" means no card elsewhere in this
     * class.
     */
    fun getSimType(slot: Int): String {
        val config = simInfo as FenmeVanConfigImpl
        if ("1" == config.getCsimProperty(slot)) {
            return "2"
        }
        val simType = config.getIccType(slot)
        Logger.debug(TAG, "getSimType($slot) : $simType")
        return simType
    }

    /**
     * Reads a semicolon-separated list from Settings.System and drops empty pieces, so "010;;020;"
     * gives ["010", "020"]. Slots other than 0 and 1, and an unset setting, give an empty list
     * with a warning. Each call returns a new list.
     */
    fun getSubNumbers(slot: Int): ArrayList<String> {
        val numbers = ArrayList<String>()
        val store = (settingsSource as SettingModelImpl).store
        val raw = when (slot) {
            0 -> {
                Settings.System.getString(store.contentResolver, "osmn_sub_number_list_0")
            }

            1 -> {
                Settings.System.getString(store.contentResolver, "osmn_sub_number_list_1")
            }

            else -> {
                null
            }
        }
        if (raw != null) {
            val list =
                raw.split(";").filterNot(String::isNullOrEmpty)
            numbers.addAll(list)
        } else {
            Logger.warn(TAG, "no sub number")
        }
        return numbers
    }

    /**
     * Slot 0 reads IS_CTC and every other slot IS_CTC2, both defaulting to 0 when unset;
     * SettingModel.isOn decides what counts as on.
     */
    fun isCtcSim(slot: Int): Boolean {
        val store = (settingsSource as SettingModelImpl).store
        return if (slot == 0) {
            SettingModelImpl.isOn(Settings.System.getInt(store.contentResolver, "IS_CTC", 0))
        } else {
            SettingModelImpl.isOn(Settings.System.getInt(store.contentResolver, "IS_CTC2", 0))
        }
    }

    /**
     * Always false while any reserve battery mode is on. Otherwise the slot's phone1_on /
     * phone2_on setting must equal 1; the default of 9 means an unset setting reads as disabled.
     * For a CMC SIM the setting is ignored and the ICC type decides instead.
     */
    fun isEnabledSim(slot: Int): Boolean {
        var enabled = false
        if (!ReserveBatteryUtil.isAnyModeOn()) {
            val store = (settingsSource as SettingModelImpl).store
            val isEnabled = if (slot == 0) {
                Settings.System.getInt(store.contentResolver, "phone1_on", 9)
            } else {
                Settings.System.getInt(store.contentResolver, "phone2_on", 9)
            }
            val state = if (isCmcSim(slot)) {
                if ("0" != (simInfo as FenmeVanConfigImpl).getIccType(1)) 1 else 0
            } else {
                isEnabled
            }
            if (state == 1) {
                enabled = true
            }
            Logger.debug(TAG, "isEnabledSim($slot) : $enabled")
        }
        return enabled
    }

    /**
     * True only on a multi-SIM model with more than one counted SIM and a voice-capable
     * TelephonyManager. Because countInsertedSim collapses opportunistic pairs and two-phone
     * service to 1, those cases report false here.
     */
    fun isMultiSimInserted(): Boolean {
        val inserted: Boolean
        if (isMultiSimModel()) {
            inserted = countInsertedSim() > 1 && (simInfo as FenmeVanConfigImpl).telephonyManager.isVoiceCapable
        } else {
            inserted = false
        }
        Logger.debug(TAG, "isMultiSimInserted : $inserted")
        return inserted
    }

    /**
     * Whether both slots hold a usable SIM, for the satellite (NTN) inline cue that is looked up
     * per slot. Unlike isMultiSimInserted, an opportunistic pair or two-phone service still counts
     * as two SIMs here, since each slot can be on a satellite network of its own.
     */
    fun isMultiSimInsertedForNtn(): Boolean {
        if (!isMultiSimModel()) {
            return false
        }
        val config = simInfo as FenmeVanConfigImpl
        val isVirtualSims = booleanArrayOf(config.isSoftSimActive(0), config.isSoftSimActive(1))
        // Both slots must pass on their own; there is no collapse to one line here as there is in
        // countInsertedSim.
        val inserted = isSimAvailable(isVirtualSims, 0) && isSimAvailable(isVirtualSims, 1)
        Logger.debug(TAG, "isMultiSimInsertedForNtn : $inserted")
        return inserted
    }

    /**
     * Whether the SIM's operator is an MVNO whose voicemail notification is held back (read beside
     * the Orange-carrier check by the voicemail notifier). No per-slot MVNO list exists in this tree:
     * the CSC MVNO-operator flag answers for either slot; [checkSecondSlot] is logged only.
     */
    fun isRestrictedMvno(checkSecondSlot: Boolean): Boolean {
        val restricted = CscFeatureUtil.isMvnoOperatorEnabled()
        Logger.debug(TAG, "isRestrictedMvno($checkSecondSlot) : $restricted")
        return restricted
    }

    /**
     * All four must hold: CMC active, this device is the secondary one, not multiple local SIMs,
     * and dual-device mode off. The check goes through isMultiSimInserted, so it re-counts the
     * SIMs each time.
     */
    fun isCmcAvailable(): Boolean {
        val cmcManager: CmcSettingManager = (cmcSource as CmcSettingManager)
        val result: Boolean = cmcManager.isCmcActive() &&
                cmcManager.isSecondaryDevice() &&
                !isMultiSimInserted() &&
                !cmcManager.isDualDeviceActive()
        return result
    }

    /**
     * A local eSIM slot, or a slot whose SIM on the primary device is an eSIM card.
     */
    fun isCmcSim(slot: Int): Boolean {
        return EsimUtil.isEsimSlot(slot) || isEsimCardOnPd(slot)
    }

    /**
     * Asked only in dual-device mode. It calls the CMC provider's "v1/is_esim_card_on_pd" method
     * with "sim_slot_index" and trusts the answer only when the returned "result" is 1, then reads
     * "is_esim_card_on_pd". No provider, a null context, an unsupported slot, a null reply, a
     * failure code or any exception all give false.
     */
    fun isEsimCardOnPd(slot: Int): Boolean {
        val cmcManager = (cmcSource as CmcSettingManager)
        var isEsim = false
        if (cmcManager.isDualDeviceActive()) {
            val provider: CmcProvider? = (cmcManager.dataSource as ContinuityDataSource).getManagerIfEnabled()
            val onPd: Boolean
            if (provider != null) {
                Log.d("CmcSettingManager", "isEsimCardOnPd, slotIndex : $slot")
                val context = provider.context
                if (context == null) {
                    Log.e("CmcSettingManager", "context is null")
                    onPd = false
                } else if (CmcProvider.isCmcSupported() && CmcProvider.isSimSlotAvailable(slot)) {
                    // The provider lives outside this process, so any exception from the call is
                    // logged and treated as not an eSIM rather than passed to the icon and enable
                    // checks.
                    onPd = try {
                        val bundle = Bundle()
                        bundle.putInt("sim_slot_index", slot)
                        val result: BaseBundle? =
                            context.contentResolver.call(provider.providerUri, "v1/is_esim_card_on_pd", null, bundle)
                        if (result != null) {
                            if (result.getInt("result", -1) == 1) {
                                Log.d("CmcSettingManager", "call inf : getSimIccidOnPd success")
                                result.getBoolean("is_esim_card_on_pd", false)
                            } else {
                                Log.e(
                                    "CmcSettingManager",
                                    "call inf : isEsimCardOnPd fail : " + result.getString("error_reason")
                                )
                                false
                            }
                        } else {
                            false
                        }
                    } catch (e: Exception) {
                        Log.e("CmcSettingManager", "exception is occurred : " + e.toString())
                        false
                    }
                } else {
                    onPd = false
                }
            } else {
                onPd = false
            }
            Logger.info("ContinuityDataSource", "isEsimOnPd(slot $slot): $onPd")
            if (onPd) {
                isEsim = true
            }
        }
        return isEsim
    }

    /**
     * Checked only when featureEnabled holds true and ask-always is set. In that state the default
     * account is either null or not telephony. A non-telephony account with a class name makes
     * result true and the method false, so it returns true only for a missing default account (or
     * an empty class name) while China satellite mode is off.
     */
    fun isPhoneAccountNotTelephony(): Boolean {
        var isNetworkAvailable = false
        if (featureEnabled.value as Boolean && isPreferredSimAlwaysAsk()) {
            val data: PhoneAccount? = (phoneAccountSource as TelecomDataSource).getDefaultPhoneAccount()
            val result: Boolean
            if (data != null) {
                val className: String = data.accountHandle.componentName.className
                result = !className.isEmpty() && className != "com.android.services.telephony.TelephonyConnectionService"
            } else {
                result = false
            }
            if (!result) {
                // A null checker counts as satellite mode off.
                val satelliteChecker = accountStateLazy.value as NonTerrestrialModel?
                val isChinaActive: Boolean =
                    satelliteChecker != null && satelliteChecker.isChnSatelliteMode()
                if (!isChinaActive) {
                    isNetworkAvailable = true
                }
            }
        }
        return isNetworkAvailable
    }

    /**
     * Ask-always applies only with several SIMs inserted; then it holds when there is no default
     * outgoing account or the default does not use the telephony connection service.
     */
    fun isPreferredSimAlwaysAsk(): Boolean {
        if (isMultiSimInserted()) {
            val data: PhoneAccount? = (phoneAccountSource as TelecomDataSource).getDefaultPhoneAccount()
            Logger.debug(TAG, "isPreferredSimAlwaysAsk phoneAccount : $data")
            return data == null || data.accountHandle.componentName.className !=
                "com.android.services.telephony.TelephonyConnectionService"
        }
        Logger.debug(TAG, "No Multi Sim isPreferredSimAlwaysAsk false")
        return false
    }

    /**
     * True only for exactly two active subscriptions that share a non-null group UUID with at
     * least one of them opportunistic. No SubscriptionManager, or one, three or more
     * subscriptions, give false.
     */
    fun hasOpportunisticPair(): Boolean {
        val subscriptionManager = (simInfo as FenmeVanConfigImpl).subscriptionManager
        val infoList: List<SubscriptionInfo> = if (subscriptionManager != null) {
            subscriptionManager.completeActiveSubscriptionInfoList
        } else {
            Collections.emptyList()
        }
        Logger.debug(
            TAG,
            "CompleteActiveSubscriptionInfoList : " + infoList.size
        )
        // The list is compared by position, not by slot id; with two entries their order does not
        // matter for this check.
        if (infoList.size == 2) {
            val sub0 = infoList[0]
            val sub1 = infoList[1]
            Logger.debug(TAG, "uuid1 : " + (sub0.groupUuid?.toString() ?: "null"))
            Logger.debug(TAG, "opportunistic1 : ${sub0.isOpportunistic}")
            Logger.debug(TAG, "uuid2 : " + (sub1.groupUuid?.toString() ?: "null"))
            Logger.debug(TAG, "opportunistic2 : ${sub1.isOpportunistic}")
            return sub0.groupUuid != null && sub0.groupUuid == sub1.groupUuid &&
                    (sub0.isOpportunistic || sub1.isOpportunistic)
        }
        return false
    }

    /**
     * Asks telephony each time and logs the answer; the isMultiSimModel property routes here.
     */
    fun isMultiSimModel(): Boolean {
        return (simInfo as FenmeVanConfigImpl).isMultiSimModel().also { Logger.debug(TAG, "isMultiSimModel : $it") }
    }

    /**
     * Slot -1 means the default voice subscription's slot. Slot 0 reads the first active
     * subscription and every other slot the second, so the list's order is taken to follow the
     * slots; with one subscription, any slot other than 0 gives false.
     */
    fun isOpportunistic(slotId: Int): Boolean {
        val config = simInfo as FenmeVanConfigImpl
        val subscriptionManager = config.subscriptionManager
        val infoList: List<SubscriptionInfo> = if (subscriptionManager != null) {
            subscriptionManager.completeActiveSubscriptionInfoList
        } else {
            Collections.emptyList()
        }
        Logger.debug(TAG, "isOpportunistic() subscriptionInfoList size : " + infoList.size)
        if (infoList.isEmpty()) {
            return false
        }
        val slot = if (slotId == -1) config.getSlotId2(config.getDefaultVoiceSubId()) else slotId
        return if (slot == 0) {
            infoList[0].isOpportunistic
        } else if (infoList.size >= 2) {
            infoList[1].isOpportunistic
        } else {
            false
        }
    }

    /**
     * True when the SIM operator of either slot equals the code in seatelOperator; slot 1 is read
     * only when slot 0 does not match.
     */
    fun isSeatelOperator(): Boolean {
        val seatelOperator = "45611"
        val config = simInfo as FenmeVanConfigImpl
        if (seatelOperator != config.getSimOperator(0)) {
            val operator2 = config.getSimOperator(1)
            Logger.debug(TAG, "is SEATEL Operator : $operator2")
            if (seatelOperator != operator2) {
                return false
            }
        }
        return true
    }

    /**
     * The SIM must be present (ICC type not "0") and switched on. A physical SIM then counts,
     * while a virtual one counts only on CHN operator style with a voice soft SIM. The flags array
     * has two entries, so slot must be 0 or 1; simSlot only feeds the log.
     */
    fun isSimAvailable(isVirtualSims: BooleanArray, slot: Int): Boolean {
        val iccType = (simInfo as FenmeVanConfigImpl).getIccType(slot)
        if ("0" != iccType && isEnabledSim(slot)) {
            if (!isVirtualSims[slot]) {
                return true
            }
            if (CscFeatureUtil.isOpStyleCHN() && SystemPropertyReader.getSoftSimType() == "voice") {
                val simSlot = if (slot == 0) "1" else "2"
                Logger.debug(TAG, "CHN simSlot $simSlot voice soft sim")
                return true
            }
        }
        return false
    }

    /**
     * In ask-always mode both slots must be EE SIMs, since either may be picked; otherwise only
     * the default voice slot's operator is checked, and a missing code gives false.
     */
    fun isPreferredVoiceEE(): Boolean {
        var isEEOperator = false
        val config = simInfo as FenmeVanConfigImpl
        if (isPreferredSimAlwaysAsk()) {
            if (isEEOperator(config.getSimOperator(0)) && isEEOperator(config.getSimOperator(1))) {
                isEEOperator = true
            }
        } else {
            val slotId = config.getDefaultVoiceSlotId()
            Logger.debug(TAG, "preferredVoiceCall slotId : $slotId")
            val mccmnc = config.getSimOperator(slotId)
            if (mccmnc == null) {
                Logger.debug(TAG, "isEEOperator : No mccmnc code")
            } else {
                isEEOperator = isEEOperator(mccmnc)
            }
        }
        return isEEOperator
    }

    /**
     * Needs the default SIM in READY state, then reads the MCC and MNC from the resources'
     * Configuration rather than from the SIM, true only for MCC 450 with MNC 6.
     */
    fun isSimInMnc6(): Boolean {
        val config = simInfo as FenmeVanConfigImpl
        // 5: TelephonyManager.SIM_STATE_READY
        if (config.telephonyManager.simState != 5) {
            Logger.debug(TAG, "getSimState() = " + config.telephonyManager.simState)
            return false
        }
        val resources = configSource.resources
        val currentMcc = resources.configuration.mcc
        val currentMnc = resources.configuration.mnc
        if (currentMcc == 450) {
            if (currentMnc == 6) {
                return true
            }
        }
        return false
    }

    /**
     * Same READY check and Configuration read as isSimInMnc6, true for MCC 450 with MNC 2 or 8.
     */
    fun isSimInMnc2Or8(): Boolean {
        // 5: TelephonyManager.SIM_STATE_READY
        if ((simInfo as FenmeVanConfigImpl).telephonyManager.simState != 5) {
            return false
        }
        val resources = configSource.resources
        val currentMcc = resources.configuration.mcc
        val currentMnc = resources.configuration.mnc
        if (currentMcc == 450) {
            if (currentMnc == 2 || currentMnc == 8) {
                return true
            }
        }
        return false
    }

    /**
     * The per-slot form of isSimInMnc2Or8: true when the SIM in [slot] is MCC 450 with MNC 02 or
     * 08. A slot with no operator code gives false.
     */
    fun isSimInMnc2Or8Slot(slot: Int): Boolean {
        // Exact string match, so only the five-character forms count; a code written with a
        // three-digit MNC such as "450002" gives false.
        val mccMnc = (simInfo as FenmeVanConfigImpl).getSimOperator(slot) ?: return false
        return mccMnc == "45002" || mccMnc == "45008"
    }

    /**
     * Returns false only when the default slot is ABSENT and either the model is single-SIM or
     * slot 1 is also ABSENT; any present slot gives true, whatever its ready state.
     */
    fun isSimNotReady(): Boolean {
        val config = simInfo as FenmeVanConfigImpl
        // 1: TelephonyManager.SIM_STATE_ABSENT
        if (config.telephonyManager.simState == 1 &&
            (!isMultiSimModel() || config.getSimState2(1) == 1)
        ) {
            return false
        }
        return true
    }

    /**
     * Needs the CSC two-phone feature, the two-register setting, and the current user enabled in
     * UserStateUtil, all three at once.
     */
    fun isTwoPhoneServiceEnabled(): Boolean {
        return CscFeatureUtil.getEnableTwoPhoneService() &&
                (settingsSource as SettingModelImpl).isTwoRegister() &&
                UserStateUtil.isEnabledFor(UserProfileUtil.getCurrentUserId())
    }

    /**
     * A slot with no TelephonyManager counts as having no card.
     */
    fun isSimInserted(slot: Int): Boolean {
        val manager = (simInfo as FenmeVanConfigImpl).getTelephonyManager(slot)
        val simInserted = manager?.hasIccCard() ?: false
        Logger.debug("TelephonyDataSource", "isSimInserted($slot) : $simInserted")
        return simInserted
    }

    /**
     * Hides per-slot icons on single-SIM models and for an opportunistic pair, where the two
     * subscriptions appear as one line, except in dual-device mode, where the primary device's
     * lines still need telling apart.
     */
    fun shouldHideSimIcon(): Boolean {
        return (!isMultiSimModel() || hasOpportunisticPair()) &&
                !(cmcSource as CmcSettingManager).isDualDeviceActive()
    }

    /**
     * Each call builds a new subject and listener, so every returned stream owns one listener.
     * SimStateCallback runs when the stream is subscribed, errors are passed to
     * ErrorForwardingFunction, and SimStateCleanup runs on completion, error or disposal.
     * BackpressureStrategy.ERROR signals MissingBackpressureException when a subscriber falls
     * behind.
     */
    fun listenSimStateChanged(): Flowable<Any> {
        val flagEnabled = FeatureFlags.enabled
        val sink = PublishSubject.create<Any>()
        val listener = SimStateListener(sink, 3)
        Logger.debug(TAG, "listenSimStateChanged listening")
        val callback = SimStateCallback(listener, 1)
        val subscribeAdapter = FunctionAdapter(callback, 16)
        val subscribed = sink.doOnSubscribe(subscribeAdapter)
        val forwarder = ErrorForwardingFunction(sink, 5)
        val mapAdapter = FunctionAdapter(forwarder, 17)
        val mapped = subscribed.doOnError(mapAdapter)
        val cleanup = SimStateCleanup(listener, 0)
        return mapped.doFinally(cleanup).toFlowable(BackpressureStrategy.ERROR)
    }

    /**
     * Writes into the shared SimIconSource.defaultSlots array, so every reader sees the new name.
     * Slot 0 reads Global "select_name_1" and every other slot "select_name_2" into index 1; a
     * null or empty name is replaced by a string resource.
     */
    fun updateSimSlotName(slot: Int) {
        val config = simInfo as FenmeVanConfigImpl
        if (slot == 0) {
            val simSlot1Name = Settings.Global.getString(config.contentResolver, "select_name_1")
            Logger.debug("TelephonyDataSource", "simSlot1Name: $simSlot1Name")
            val array = SimIconSource.defaultSlots
            array[0] = simSlot1Name
            if (array[0].isNullOrEmpty()) {
                array[0] = ResourceUtil.getString(2131952685)
            }
        } else {
            val simSlot2Name = Settings.Global.getString(config.contentResolver, "select_name_2")
            Logger.debug("TelephonyDataSource", "simSlot2Name : $simSlot2Name")
            val array = SimIconSource.defaultSlots
            array[1] = simSlot2Name
            if (array[1].isNullOrEmpty()) {
                array[1] = ResourceUtil.getString(2131952686)
            }
        }
    }

    /** Re-reads both SIM slot names the SIM labels show, after a SIM state or CMC change. */
    fun refreshSimInfo() {
        updateSimSlotName(0)
        updateSimSlotName(1)
    }

    /**
     * Re-reads the labels of the slots that carry a CMC line (an eSIM slot or a SIM of the
     * primary device), after a CMC line or activation change; the line state is logged.
     */
    fun refreshLineInfo() {
        // The line count and CMC state only feed the log; only slots that isCmcSim reports as CMC
        // have their names re-read.
        val linesOnPd = (iconSource as SimIconSource).hasMultipleSims()
        Logger.debug(TAG, "refreshLineInfo : cmcAvailable=${isCmcAvailable()}, linesOnPd=$linesOnPd")
        for (slot in 0..1) {
            if (isCmcSim(slot)) {
                updateSimSlotName(slot)
            }
        }
    }

    // ---- the same queries under the names and forms other callers use ----

    val isMultiSimModel: Boolean
        @JvmName("isMultiSimModelValue") get() = isMultiSimModel()

    val isMultiSimInserted: Boolean
        @JvmName("isMultiSimInsertedValue") get() = isMultiSimInserted()

    val isPreferredSimAlwaysAsk: Boolean
        @JvmName("isPreferredSimAlwaysAskValue") get() = isPreferredSimAlwaysAsk()

    val isSeatelOperator: Boolean
        @JvmName("isSeatelOperatorValue") get() = isSeatelOperator()

    val isPreferredVoiceEE: Boolean
        @JvmName("isPreferredVoiceEEValue") get() = isPreferredVoiceEE()

    val isNonTelephonyAccount: Boolean
        @JvmName("isNonTelephonyAccountValue") get() = isPhoneAccountNotTelephony()

    val preferredVoiceSimSlot: Int
        /**
         * Without the rename this getter would compile to getPreferredVoiceSimSlot(), the same JVM
         * signature as the function above.
         */
        @JvmName("preferredVoiceSimSlotValue") get() = getPreferredVoiceSimSlot()

    /**
     * A function and a property of the same name can exist together because the getter's JVM name
     * is changed.
     */
    fun preferredVoiceSimSlot(): Int = getPreferredVoiceSimSlot()

    /** The call history presenter's names: two SIMs in, the default voice SIM, SIM state changes. */
    fun isMultiSim(): Boolean = isMultiSimInserted()

    /** The search and video-call callers' name for the same check. */
    fun isMultiSimEnabled(): Boolean = isMultiSimInserted()

    /**
     * Differs from getPreferredVoiceSimSlot: the raw default voice slot, with no ask-always or CMC
     * check and no clamping of a negative slot.
     */
    fun getDefaultSimSlot(): Int = getDefaultSlotId()

    /**
     * Each call builds a new stream and listener through listenSimStateChanged.
     */
    fun observeSimState(): Flowable<Any> = listenSimStateChanged()

    /**
     * The contact list's SIM-state stream (ContactListTask -> PresenterActionHandler 0, which logs
     * "SimStateListenChanged"): the same SIM state listener.
     */
    fun observeSatelliteState(): Flowable<Any> = listenSimStateChanged()

    /**
     * The contact list's preferred-SIM stream (PresenterActionHandler 11, "SimPreferredListenChange"):
     * every change of the preferred voice call setting arrives as true (a change happened).
     */
    fun observeSimInfo(): Flowable<Any> = getPreferredVoiceCallSetting().map { true }

    /**
     * Preferred-SIM flags the contact list checks before reloading on a SIM change (PresenterActionHandler
     * 11 and 16). Nothing in this tree sets them: plain members, false until set.
     */
    @JvmField
    var simPreferred: Boolean = false

    /**
     * Same as simPreferred: a plain flag read by isDataSimPreferred.
     */
    @JvmField
    var dataSimPreferred: Boolean = false

    fun isSimPreferred(): Boolean = simPreferred

    fun isDataSimPreferred(): Boolean = dataSimPreferred

    fun getSimName2(slot: Int): String = getSimName(slot)

    fun simName(slot: Int): String = getSimName(slot)

    fun isNonTelephonyAccount(): Boolean = isPhoneAccountNotTelephony()

    /**
     * The primary icon table; getSimIcon2 below uses the secondary table through getSimIconId.
     */
    fun getSimIcon(slot: Int): Int = getSimIconResId(slot)

    fun simIconRes(slot: Int): Int = getSimIconResId(slot)

    /**
     * The secondary icon table, via getSimIconId.
     */
    fun getSimIcon2(slot: Int): Int = getSimIconId(slot)

    /**
     * Accepts the primary device's slots 2 and 3 as well.
     */
    fun getSimIconWithCmc2(slot: Int): Int = getSimIconIdWithCmc(slot)

    fun isSimInserted2(slot: Int): Boolean = isSimInserted(slot)

    fun isGroupedOpportunisticPair(): Boolean = hasOpportunisticPair()

    fun isOpportunistic2(slotId: Int): Boolean = isOpportunistic(slotId)

    /**
     * Same as shouldAskSim; both route to isPreferredSimAlwaysAsk.
     */
    fun isAskAlways(): Boolean = isPreferredSimAlwaysAsk()

    fun shouldAskSim(): Boolean = isPreferredSimAlwaysAsk()

    /**
     * Dual standby: a multi-SIM model with a card in both slots (ICC type "0" is no card),
     * whether or not each SIM is switched on.
     */
    fun isDualStandby(): Boolean {
        // Looks only at ICC types, unlike isMultiSimInserted, which also needs each SIM switched
        // on and the device voice capable.
        val config = simInfo as FenmeVanConfigImpl
        val dualStandby = isMultiSimModel() && "0" != config.getIccType(0) && "0" != config.getIccType(1)
        Logger.debug(TAG, "isDualStandby : $dualStandby")
        return dualStandby
    }

    /** Whether the default slot holds a SIM card. */
    fun hasIccCard(): Boolean = (simInfo as FenmeVanConfigImpl).telephonyManager.hasIccCard()

    /** The slot of the default voice subscription. */
    fun getDefaultSlotId(): Int = (simInfo as FenmeVanConfigImpl).getDefaultVoiceSlotId()

    companion object {
        private const val TAG = "SimModel"

        // Public mutable list read by isEEOperator on each call, so a change made through this
        // field changes its answers.
        @JvmField
        val eeMncList: ArrayList<Int> = arrayListOf(33, 86, 30, 10, 71)
        private val styleMncList: ArrayList<Int> = arrayListOf(1, 10)

        // A mutable list; SWISSCOM_MCC_SET and altMncList name this same object, so a change
        // through any one of them shows in all three.
        @JvmField
        val karaMncList: ArrayList<Int> = arrayListOf(228, 295)

        /** The MCCs of Swisscom (Switzerland and Liechtenstein, MNC 01): karaMncList. */
        @JvmField
        val SWISSCOM_MCC_SET: ArrayList<Int> = karaMncList

        // Another name for the karaMncList object, not a copy.
        @JvmField
        val altMncList: ArrayList<Int> = karaMncList

        /**
         * Returns true if the MCC/MNC code belongs to EE: MCC 234 with an MNC from [eeMncList].
         */
        @JvmStatic
        fun isEEOperator(mccMncCode: String?): Boolean {
            // A null code gives false with a log line; no parsing is tried.
            if (mccMncCode == null) {
                Logger.debug(TAG, "isEEOperator : No mccmnc code")
                return false
            }
            var info = false
            try {
                // The first three characters are the MCC and the rest the MNC, so "23433" parses
                // as 234 and 33 and matches, and "234010" parses as 234 and 10 and also matches.
                val mcc = mccMncCode.substring(0, 3).toInt()
                val mnc = mccMncCode.substring(3).toInt()
                Logger.debug(TAG, "isEEOperator mcc : $mcc  isEEOperator mnc : $mnc")

                // Both must match: "23401" gives MNC 1, not in the list, so false.
                if (mcc == 234 && eeMncList.contains(mnc)) {
                    info = true
                }
            } catch (stringIndexOutOfBoundsException: StringIndexOutOfBoundsException) {
                // Only a code shorter than three characters reaches here. A non-numeric code, or
                // exactly "234" with an empty MNC, throws NumberFormatException, which this catch
                // does not handle.
                Logger.debug(TAG, "isEEOperator : Invalid mccmnc code")
            }
            return info
        }
    }
}
