package app.ims.factory

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import carriers.CarrierMap
import notification.NotificationSupplier
import state.BottomMenuState
import java.util.function.Supplier

/**
 * The init block runs once, on first access to this object, so both maps are complete before
 * create can read them.
 */
object ImsUiFactory2 {
    @JvmField
    val primaryCarriers: CarrierMap
    @JvmField
    val secondaryCarriers: CarrierMap

    init {
        // Every CarrierServiceSupplier in either map uses a value from 0 to 26, the range whose
        // get() returns an ImsUiFactory. Registering 27 or above would make the cast in create
        // throw.
        val bottomMenuState = BottomMenuState(4)
        bottomMenuState.put(NotificationSupplier(4),"AUT")
        bottomMenuState.put(NotificationSupplier(6),"KDDI")
        bottomMenuState.put(NotificationSupplier(18),"DCM")
        bottomMenuState.put(SwitchSupplier(0),"GCF")
        bottomMenuState.put(SwitchSupplier(12),"CAM")
        bottomMenuState.put(SwitchSupplier(24),"TIM")
        bottomMenuState.put(CarrierServiceSupplier(6),"YTL")
        bottomMenuState.put(CarrierServiceSupplier(18),"VTR")
        bottomMenuState.put(CarrierServiceSupplier(23),"FIZ")
        bottomMenuState.put(CarrierServiceSupplier(24),"XAC")
        bottomMenuState.put(NotificationSupplier(15),"OPT")
        bottomMenuState.put(NotificationSupplier(26),"FTM")
        bottomMenuState.put(SwitchSupplier(7),"PRT")
        bottomMenuState.put(SwitchSupplier(18),"PLS")
        bottomMenuState.put(SwitchSupplier(29),"XXV")
        bottomMenuState.put(CarrierServiceSupplier(10),"XEV")
        bottomMenuState.put(CarrierServiceSupplier(21),"PHN")
        bottomMenuState.put(CarrierServiceSupplier(25),"XME")
        bottomMenuState.put(CarrierServiceSupplier(26),"XSG")
        bottomMenuState.put(NotificationSupplier(5),"SIN")
        bottomMenuState.put(NotificationSupplier(7),"STH")
        bottomMenuState.put(NotificationSupplier(8),"MM1")
        bottomMenuState.put(NotificationSupplier(9),"XSP")
        bottomMenuState.put(NotificationSupplier(10),"ORO")
        bottomMenuState.put(NotificationSupplier(11),"AMO")
        bottomMenuState.put(NotificationSupplier(12),"IDE")
        bottomMenuState.put(NotificationSupplier(13),"OPV")
        bottomMenuState.put(NotificationSupplier(14),"ORS")
        bottomMenuState.put(NotificationSupplier(16),"ROM")
        bottomMenuState.put(NotificationSupplier(17),"HK")
        bottomMenuState.put(NotificationSupplier(19),"TGY")
        bottomMenuState.put(NotificationSupplier(20),"CU")
        bottomMenuState.put(NotificationSupplier(21),"CHNOPEN")
        bottomMenuState.put(NotificationSupplier(22),"CMCC")
        bottomMenuState.put(NotificationSupplier(23),"TW")
        bottomMenuState.put(NotificationSupplier(24),"BRI")
        bottomMenuState.put(NotificationSupplier(25),"ATL")
        bottomMenuState.put(NotificationSupplier(27),"OMN")
        bottomMenuState.put(NotificationSupplier(28),"TCL")
        bottomMenuState.put(NotificationSupplier(29),"VD2")
        bottomMenuState.put(SwitchSupplier(1),"VDF")
        bottomMenuState.put(SwitchSupplier(2),"VDH")
        bottomMenuState.put(SwitchSupplier(3),"VDI")
        bottomMenuState.put(SwitchSupplier(4),"VOD")
        bottomMenuState.put(SwitchSupplier(5),"SBM")
        bottomMenuState.put(SwitchSupplier(6),"XAA")
        bottomMenuState.put(SwitchSupplier(8),"USC")
        bottomMenuState.put(SwitchSupplier(9),"NOS")
        bottomMenuState.put(SwitchSupplier(10),"KOR")
        bottomMenuState.put(SwitchSupplier(11),"SKT")
        bottomMenuState.put(SwitchSupplier(13),"KTT")
        bottomMenuState.put(SwitchSupplier(14),"LGT")
        bottomMenuState.put(SwitchSupplier(15),"K06")
        bottomMenuState.put(SwitchSupplier(16),"TLP")
        bottomMenuState.put(SwitchSupplier(17),"TEL")
        bottomMenuState.put(SwitchSupplier(19),"VAU")
        bottomMenuState.put(SwitchSupplier(20),"XSA")
        bottomMenuState.put(SwitchSupplier(21),"VAP")
        bottomMenuState.put(SwitchSupplier(22),"XFA")
        bottomMenuState.put(SwitchSupplier(23),"XFV")
        bottomMenuState.put(SwitchSupplier(25),"EVR")
        bottomMenuState.put(SwitchSupplier(26),"BTB")
        bottomMenuState.put(SwitchSupplier(27),"BTE")
        bottomMenuState.put(SwitchSupplier(28),"BTU")
        bottomMenuState.put(CarrierServiceSupplier(0),"XEU")
        bottomMenuState.put(CarrierServiceSupplier(1),"O2U")
        bottomMenuState.put(CarrierServiceSupplier(2),"BMA")
        bottomMenuState.put(CarrierServiceSupplier(3),"BMC")
        bottomMenuState.put(CarrierServiceSupplier(4),"VMC")
        bottomMenuState.put(CarrierServiceSupplier(5),"BMR")
        bottomMenuState.put(CarrierServiceSupplier(7),"SOL")
        bottomMenuState.put(CarrierServiceSupplier(8),"PCM")
        bottomMenuState.put(CarrierServiceSupplier(9),"FMC")
        bottomMenuState.put(CarrierServiceSupplier(11),"RWA")
        bottomMenuState.put(CarrierServiceSupplier(12),"RWC")
        bottomMenuState.put(CarrierServiceSupplier(13),"TCE")
        bottomMenuState.put(CarrierServiceSupplier(14),"AIO")

        primaryCarriers = bottomMenuState.build()

        // This map is consulted only when the CSC check in create passes. None of its keys also
        // appear in primaryCarriers.
        val bottomMenuState2 = BottomMenuState(4)
        bottomMenuState2.put(CarrierServiceSupplier(15),"ATT")
        bottomMenuState2.put(CarrierServiceSupplier(16),"XAS")
        bottomMenuState2.put(CarrierServiceSupplier(17),"SPR")
        bottomMenuState2.put(CarrierServiceSupplier(19),"TMB")
        bottomMenuState2.put(CarrierServiceSupplier(20),"TMK")
        bottomMenuState2.put(CarrierServiceSupplier(22),"VZW")

        secondaryCarriers = bottomMenuState2.build()
    }

    @JvmStatic
    fun create(carrier: String): ImsUiFactory {
        Logger2.i("RCS-ImsUiFactory", "create imsServiceCarrier : $carrier")
        // primaryCarriers is checked first, whatever the CSC settings are. A key found there is
        // never looked up in secondaryCarriers.
        if (primaryCarriers.containsKey(carrier)) {
            // get() builds a fresh factory on every call to create.
            return (primaryCarriers[carrier] as Supplier<*>).get() as ImsUiFactory
        } else if (CscFeatureUtil.isOpCallEnabled() || CscFeatureUtil.getCscCode() == "CAN") {
            // This is reached only when the op-call feature is on or the CSC code is "CAN". An
            // unlisted carrier then gets DefaultImsUiFactory(20) rather than 7.
            return if (secondaryCarriers.containsKey(carrier)) {
                (secondaryCarriers[carrier] as Supplier<*>).get() as ImsUiFactory
            } else {
                DefaultImsUiFactory(20)
            }
        }
        // A carrier listed only in secondaryCarriers also ends up here when the CSC check fails.
        return DefaultImsUiFactory(7)
    }
}
