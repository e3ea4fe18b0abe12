package carrier.feature

/**
 * The per-SIM-slot carrier feature values the carrier feature models read (CarrierFeatureDataSource
 * reads them from the carrier feature store). Slot-less members read one device-wide value.
 */
interface CarrierCodeSource {
    fun getAnrConfig(slotId: Int): Int
    fun getCarrierId2(slotId: Int): Int
    fun getImsOpStyle(slotId: Int): String
    fun getSatelliteServiceType(slotId: Int): String
    fun getVoiceCallOpStyleForFactoryTest(slotId: Int): String
    fun getVoiceCallOpStyleMobileNetworkMenu(slotId: Int): String
    fun getCarrierMatchingForMultiSim(): String
    fun getLogListViewConfig(slotId: Int): String
    fun getCallerIdMatchingDigit(slotId: Int): Int
    fun isDisableEditingVmNumber(slotId: Int): Boolean
    fun isSmffEnabled(): Boolean
    fun isSupportAllRat(): Boolean
    fun isSupportAssistDialing(slotId: Int): Boolean
    fun isSupportRtt(slotId: Int): Boolean
    fun isSupportSatellite(slotId: Int): Boolean
    fun isSupportUsaVvm(slotId: Int): Boolean
}
