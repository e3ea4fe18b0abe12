/*
 * Resolves a carrier code string to an ImsUiFactory through two immutable lookup tables, built
 * once when the ImsUiFactory2 object is first accessed. create checks primaryCarriers first. It
 * consults secondaryCarriers only when that check misses and either the operator-call feature is
 * on or the CSC code is "CAN". Any remaining miss falls back to a DefaultImsUiFactory with a fixed
 * argument. Each table entry is a Supplier, so the matching object is built fresh on every create
 * call rather than shared.
 */
package app.ims.factory

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import com.google.common.collect.ImmutableMap
import app.ims.factory.UiFactorySupplier as NotificationSupplier
import java.util.function.Supplier

object ImsUiFactory2 {
    @JvmField
    val primaryCarriers: ImmutableMap<String, Supplier<*>>
    /**
     * Holds codes reachable only through the CSC-gated branch of create; with the gate closed,
     * these codes fall to DefaultImsUiFactory(7) like any unknown code.
     */
    @JvmField
    val secondaryCarriers: ImmutableMap<String, Supplier<*>>

    init {
        // The expected size of 4 is only a capacity hint; the builder grows to hold every entry
        // put below. Keys are matched case-sensitively, so "att" would not find "ATT".
        val bottomMenuState = ImmutableMap.builderWithExpectedSize<String, Supplier<*>>(4)
        bottomMenuState.put("AUT", NotificationSupplier(4))
        bottomMenuState.put("KDDI", NotificationSupplier(6))
        bottomMenuState.put("DCM", NotificationSupplier(18))
        bottomMenuState.put("GCF", SwitchSupplier(0))
        bottomMenuState.put("CAM", SwitchSupplier(12))
        bottomMenuState.put("TIM", SwitchSupplier(24))
        bottomMenuState.put("YTL", CarrierServiceSupplier(6))
        bottomMenuState.put("VTR", CarrierServiceSupplier(18))
        bottomMenuState.put("FIZ", CarrierServiceSupplier(23))
        bottomMenuState.put("XAC", CarrierServiceSupplier(24))
        bottomMenuState.put("OPT", NotificationSupplier(15))
        bottomMenuState.put("FTM", NotificationSupplier(26))
        bottomMenuState.put("PRT", SwitchSupplier(7))
        bottomMenuState.put("PLS", SwitchSupplier(18))
        bottomMenuState.put("XXV", SwitchSupplier(29))
        bottomMenuState.put("XEV", CarrierServiceSupplier(10))
        bottomMenuState.put("PHN", CarrierServiceSupplier(21))
        bottomMenuState.put("XME", CarrierServiceSupplier(25))
        bottomMenuState.put("XSG", CarrierServiceSupplier(26))
        bottomMenuState.put("SIN", NotificationSupplier(5))
        bottomMenuState.put("STH", NotificationSupplier(7))
        bottomMenuState.put("MM1", NotificationSupplier(8))
        bottomMenuState.put("XSP", NotificationSupplier(9))
        bottomMenuState.put("ORO", NotificationSupplier(10))
        bottomMenuState.put("AMO", NotificationSupplier(11))
        bottomMenuState.put("IDE", NotificationSupplier(12))
        bottomMenuState.put("OPV", NotificationSupplier(13))
        bottomMenuState.put("ORS", NotificationSupplier(14))
        bottomMenuState.put("ROM", NotificationSupplier(16))
        bottomMenuState.put("HK", NotificationSupplier(17))
        bottomMenuState.put("TGY", NotificationSupplier(19))
        bottomMenuState.put("CU", NotificationSupplier(20))
        bottomMenuState.put("CHNOPEN", NotificationSupplier(21))
        bottomMenuState.put("CMCC", NotificationSupplier(22))
        bottomMenuState.put("TW", NotificationSupplier(23))
        bottomMenuState.put("BRI", NotificationSupplier(24))
        bottomMenuState.put("ATL", NotificationSupplier(25))
        bottomMenuState.put("OMN", NotificationSupplier(27))
        bottomMenuState.put("TCL", NotificationSupplier(28))
        bottomMenuState.put("VD2", NotificationSupplier(29))
        bottomMenuState.put("VDF", SwitchSupplier(1))
        bottomMenuState.put("VDH", SwitchSupplier(2))
        bottomMenuState.put("VDI", SwitchSupplier(3))
        bottomMenuState.put("VOD", SwitchSupplier(4))
        bottomMenuState.put("SBM", SwitchSupplier(5))
        bottomMenuState.put("XAA", SwitchSupplier(6))
        bottomMenuState.put("USC", SwitchSupplier(8))
        bottomMenuState.put("NOS", SwitchSupplier(9))
        bottomMenuState.put("KOR", SwitchSupplier(10))
        bottomMenuState.put("SKT", SwitchSupplier(11))
        bottomMenuState.put("KTT", SwitchSupplier(13))
        bottomMenuState.put("LGT", SwitchSupplier(14))
        bottomMenuState.put("K06", SwitchSupplier(15))
        bottomMenuState.put("TLP", SwitchSupplier(16))
        bottomMenuState.put("TEL", SwitchSupplier(17))
        bottomMenuState.put("VAU", SwitchSupplier(19))
        bottomMenuState.put("XSA", SwitchSupplier(20))
        bottomMenuState.put("VAP", SwitchSupplier(21))
        bottomMenuState.put("XFA", SwitchSupplier(22))
        bottomMenuState.put("XFV", SwitchSupplier(23))
        bottomMenuState.put("EVR", SwitchSupplier(25))
        bottomMenuState.put("BTB", SwitchSupplier(26))
        bottomMenuState.put("BTE", SwitchSupplier(27))
        bottomMenuState.put("BTU", SwitchSupplier(28))
        bottomMenuState.put("XEU", CarrierServiceSupplier(0))
        bottomMenuState.put("O2U", CarrierServiceSupplier(1))
        bottomMenuState.put("BMA", CarrierServiceSupplier(2))
        bottomMenuState.put("BMC", CarrierServiceSupplier(3))
        bottomMenuState.put("VMC", CarrierServiceSupplier(4))
        bottomMenuState.put("BMR", CarrierServiceSupplier(5))
        bottomMenuState.put("SOL", CarrierServiceSupplier(7))
        bottomMenuState.put("PCM", CarrierServiceSupplier(8))
        bottomMenuState.put("FMC", CarrierServiceSupplier(9))
        bottomMenuState.put("RWA", CarrierServiceSupplier(11))
        bottomMenuState.put("RWC", CarrierServiceSupplier(12))
        bottomMenuState.put("TCE", CarrierServiceSupplier(13))
        bottomMenuState.put("AIO", CarrierServiceSupplier(14))

        // buildOrThrow throws IllegalArgumentException on a duplicate key, which would make
        // initialization of ImsUiFactory2 fail, so every code put above must stay distinct.
        primaryCarriers = bottomMenuState.buildOrThrow()

        // No code in this table also appears in the primary table, so the primary check in create
        // never hides a secondary entry.
        val bottomMenuState2 = ImmutableMap.builderWithExpectedSize<String, Supplier<*>>(4)
        bottomMenuState2.put("ATT", CarrierServiceSupplier(15))
        bottomMenuState2.put("XAS", CarrierServiceSupplier(16))
        bottomMenuState2.put("SPR", CarrierServiceSupplier(17))
        bottomMenuState2.put("TMB", CarrierServiceSupplier(19))
        bottomMenuState2.put("TMK", CarrierServiceSupplier(20))
        bottomMenuState2.put("VZW", CarrierServiceSupplier(22))

        secondaryCarriers = bottomMenuState2.buildOrThrow()
    }

    @JvmStatic
    fun create(carrier: String): ImsUiFactory {
        Logger2.i("RCS-ImsUiFactory", "create imsServiceCarrier : $carrier")
        if (primaryCarriers.containsKey(carrier)) {
            // containsKey was just checked, so the lookup is non-null; the cast to ImsUiFactory
            // throws ClassCastException if the supplier returns another type.
            return (primaryCarriers[carrier] as Supplier<*>).get() as ImsUiFactory
        } else if (CscFeatureUtil.isOpCallEnabled() || CscFeatureUtil.getCscCode() == "CAN") {
            return if (secondaryCarriers.containsKey(carrier)) {
                (secondaryCarriers[carrier] as Supplier<*>).get() as ImsUiFactory
            } else {
                DefaultImsUiFactory(20)
            }
        }
        return DefaultImsUiFactory(7)
    }
}
