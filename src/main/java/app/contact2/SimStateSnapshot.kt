/*
 * Holds the per-screen state of the contact detail: cached block results, telephony and SIM flags,
 * and the load-state flags the presenter sets before each load. Each flag lives in a mutable
 * AtomicBoolean or AtomicInteger that a shared StateFlagFactory instance builds on first read, so
 * readers and writers share one holder per field. The describe methods read these holders into log
 * strings, and toString joins the capability and SIM descriptions.
 */
package app.contact2

import app.util4.ModelNameUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class SimStateSnapshot {

    /** Per-screen cache: number -> blocked, filled by the block checks of the contact detail. */
    @JvmField
    val blockInfoMap: HashMap<String, Boolean> = HashMap()

    /**
     * Being a var of read-only Map type, it changes by assigning a new map, not by adding entries
     * through this reference.
     */
    @JvmField
    var attributes: Map<*, *> = HashMap<Any?, Any?>()
    /**
     * Kotlin's lazy defaults to synchronized initialization, so concurrent first reads still
     * create only one holder per field.
     */
    @JvmField
    val chnSatelliteMode: Lazy<Any> = lazy(StateFlagFactory.chnSatelliteModeFlag)
    @JvmField
    val cmcSupportive: Lazy<Any> =
        lazy(StateFlagFactory.cmcSupportiveFlag)
    @JvmField
    val manualSimSelect: Lazy<Any> =
        lazy(StateFlagFactory.manualSimSelectFlag)
    @JvmField
    val multiSimInserted: Lazy<Any> =
        lazy(StateFlagFactory.multiSimInsertedFlag)
    @JvmField
    val phone: Lazy<Any> = lazy(StateFlagFactory.phoneFlag)
    /**
     * Starts as AtomicInteger(0), while preferredVoiceSlot below starts at -1, so an untouched
     * snapshot logs preferredSmsSimSlot: 0 and preferredVoiceSimSlot: -1.
     */
    @JvmField
    val preferredSmsSlot: Lazy<Any> =
        lazy(StateFlagFactory.preferredSmsSlotFlag)
    @JvmField
    val preferredVoiceSlot: Lazy<Any> =
        lazy(StateFlagFactory.preferredVoiceSlotFlag)
    @JvmField
    val sim1Enabled: Lazy<Any> = lazy(StateFlagFactory.sim1EnabledFlag)
    @JvmField
    val sim2Enabled: Lazy<Any> = lazy(StateFlagFactory.sim2EnabledFlag)
    @JvmField
    val smsCapable: Lazy<Any> = lazy(StateFlagFactory.smsCapableFlag)
    @JvmField
    val tablet: Lazy<Any> = lazy(StateFlagFactory.tabletFlag)
    @JvmField
    val voiceCapable: Lazy<Any> =
        lazy(StateFlagFactory.voiceCapableFlag)

    /**
     * The contact detail load state: the presenter sets these before each load (loadContact)
     * and its cards read them. Each holder is an AtomicBoolean, false until set.
     */
    // The presenter's voice, SMS and CMC states are this snapshot's own capability flags under its names (loadContact
    // sets them from TelephonyModel.isVoiceCapable/isSmsCapable and isCmcEnabled; the number rows read isVoiceCapable).
    @JvmField
    val primaryTelephonyState: Lazy<Any> = voiceCapable
    /**
     * The same Lazy object is assigned, so secondaryTelephonyState and smsCapable resolve to one
     * AtomicBoolean, as primaryTelephonyState and voiceCapable do; describe() and
     * describeCapabilities() therefore always agree on these values.
     */
    @JvmField
    val secondaryTelephonyState: Lazy<Any> = smsCapable
    @JvmField
    val cmcState: Lazy<Any> = cmcSupportive
    /**
     * Unlike the three aliases above, these two get their own AtomicBoolean, shared with no
     * capability flag.
     */
    @JvmField
    val deviceCapabilityState: Lazy<Any> = lazy { AtomicBoolean() }
    @JvmField
    val deviceSpecState: Lazy<Any> = lazy { AtomicBoolean() }

    /** Set when a new intent arrives, so the next load refetches the contact. */
    @JvmField
    var needsReload: Boolean = false

    /**
     * Reads the shared voiceCapable holder, so it always returns the same value as
     * isVoiceCapable().
     */
    public fun isPrimaryEnabled(): Boolean {
        return (this.primaryTelephonyState.value as AtomicBoolean).get()
    }

    /** The load state as logged before each contact load. */
    public fun describe(): String {
        // Each .value read creates its holder on first use, so logging an untouched snapshot
        // reports false for every flag rather than failing.
        return "isPrimaryEnabled: " + this.isPrimaryEnabled() + ", " +
            "isSecondaryEnabled: " + (this.secondaryTelephonyState.value as AtomicBoolean).get() + ", " +
            "isCmcEnabled: " + (this.cmcState.value as AtomicBoolean).get() + ", " +
            "isDeviceCapabilitySupported: " + (this.deviceCapabilityState.value as AtomicBoolean).get() + ", " +
            "isDeviceSpecEnabled: " + (this.deviceSpecState.value as AtomicBoolean).get() + ", " +
            "needsReload: " + this.needsReload
    }
    public fun getPreferredSmsSlot(): Int {
        return (this.preferredSmsSlot.value as AtomicInteger).get()
    }

    public fun getPreferredVoiceSlot(): Int {
        return (this.preferredVoiceSlot.value as AtomicInteger).get()
    }

    public fun isChnSatelliteMode(): Boolean {
        return (this.chnSatelliteMode.value as AtomicBoolean).get()
    }

    public fun isMultiSimInserted(): Boolean {
        return (this.multiSimInserted.value as AtomicBoolean).get()
    }

    public fun isVoiceCapable(): Boolean {
        return (this.voiceCapable.value as AtomicBoolean).get()
    }

    public fun describeCapabilities(): String {
        val s = "isPhone: " + (this.phone.value as AtomicBoolean).get() + ", " +
            "isTablet: " + (this.tablet.value as AtomicBoolean).get() + ", " +
            "isCmcSupportive: " + (this.cmcSupportive.value as AtomicBoolean).get() + ", " +
            "isSmsCapable: " + (this.smsCapable.value as AtomicBoolean).get() + ", " +
            "isVoiceCapable: " + this.isVoiceCapable() + ", "
        return s
    }

    public fun describeSimState(): String {
        val s = "isMultiSimInserted: " + this.isMultiSimInserted() + ", " +
            "isSim1Enabled: " + (this.sim1Enabled.value as AtomicBoolean).get() + ", " +
            "isSim2Enabled: " + (this.sim2Enabled.value as AtomicBoolean).get() + ", " +
            "isManualSimSelectMode: " + (this.manualSimSelect.value as AtomicBoolean).get() + ", " +
            "isChnSatelliteMode: " + this.isChnSatelliteMode() + ", " +
            "preferredVoiceSimSlot: " + this.getPreferredVoiceSlot() + ", " +
            "preferredSmsSimSlot: " + this.getPreferredSmsSlot() + ", "
        return s
    }

    override fun toString(): String {
        // Passes the two descriptions and a ", " separator to ModelNameUtils.concatStringsThree;
        // the block cache, attributes, deviceCapabilityState, deviceSpecState and needsReload are
        // left out.
        return ModelNameUtils.concatStringsThree(describeCapabilities(), ", ", describeSimState())
    }


}
