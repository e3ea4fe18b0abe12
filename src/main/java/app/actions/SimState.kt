/*
 * Holds device and SIM facts as Lazy values, each created through DataUsageUtils.createLazy with
 * an ObjectFactory, plus the per-number block cache that ContactDetailUiModel.isBlocked fills.
 * describeCapabilities reads five of the twelve Lazy values and describeSimState reads the other
 * seven. toString calls both, so it reads every one of them.
 */
package app.actions

import app.dialer.dialog.ObjectFactory
import app.factory3.CommonUtils
import app.common.util.DataUsageUtils
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class SimState  {
    val isPhone: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(3))
    val isTablet: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(8))
    val isCmcSupportive: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(9))
    val isSmsCapable: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(10))
    val isVoiceCapable: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(11))
    val isMultiSimInserted: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(12))
    val isSim1Enabled: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(13))
    val isSim2Enabled: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(14))
    /**
     * Keys are number strings exactly as passed to isBlocked, and values are that method's
     * database answers. Entries are only added, never removed, within these classes.
     */
    var blockInfoMap: HashMap<String, Boolean> = HashMap()
     val isManualSimSelectMode: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(4))
    val isChnSatelliteMode: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(5))
    val preferredVoiceSimSlot: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(6))
    val preferredSmsSimSlot: Lazy<Any?> = DataUsageUtils.createLazy(ObjectFactory(7))


    /**
     * Each value is cast to AtomicBoolean, so a Lazy that yields any other type throws
     * ClassCastException here. The string keeps a trailing ", " after the last entry.
     */
    fun describeCapabilities(): String {
        val sb = StringBuilder()
        sb.append("isPhone: ").append((isPhone.value as AtomicBoolean).get()).append(", ")
        sb.append("isTablet: ").append((isTablet.value as AtomicBoolean).get()).append(", ")
        sb.append("isCmcSupportive: ").append((isCmcSupportive.value as AtomicBoolean).get()).append(", ")
        sb.append("isSmsCapable: ").append((isSmsCapable.value as AtomicBoolean).get()).append(", ")
        sb.append("isVoiceCapable: ").append((isVoiceCapable.value as AtomicBoolean).get()).append(", ")
        return sb.toString()
    }

    /**
     * The two preferred slots are read as AtomicInteger and the other five as AtomicBoolean. A
     * wrong type throws ClassCastException, and the same trailing ", " is kept.
     */
    fun describeSimState(): String {
        val sb = StringBuilder()
        sb.append("isMultiSimInserted: ").append((isMultiSimInserted.value as AtomicBoolean).get()).append(", ")
        sb.append("isSim1Enabled: ").append((isSim1Enabled.value as AtomicBoolean).get()).append(", ")
        sb.append("isSim2Enabled: ").append((isSim2Enabled.value as AtomicBoolean).get()).append(", ")
        sb.append("isManualSimSelectMode: ").append((isManualSimSelectMode.value as AtomicBoolean).get()).append(", ")
        sb.append("isChnSatelliteMode: ").append((isChnSatelliteMode.value as AtomicBoolean).get()).append(", ")
        sb.append("preferredVoiceSimSlot: ").append((preferredVoiceSimSlot.value as AtomicInteger).get()).append(", ")
        sb.append("preferredSmsSimSlot: ").append((preferredSmsSimSlot.value as AtomicInteger).get()).append(", ")
        return sb.toString()
    }

    /**
     * Passes the two descriptions to joinThree with ", " as the middle argument.
     */
    override fun toString(): String {
        return CommonUtils.joinThree(describeCapabilities(), ", ", describeSimState())
    }
}
