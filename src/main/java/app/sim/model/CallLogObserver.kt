package app.sim.model

import app.sim.SimTypeSource
import sim2.SimInfoDataSource

/**
 * The SIM contacts model (ServiceFactory kind 4, FeatureFlags.getCallLogObserver()): the cards'
 * state ([simSource]) and each slot's phonebook limits ([dataSource]), which the SIM account types
 * read through SimInfoProvider.
 */
class CallLogObserver(
    @JvmField val simInfoModel: SimInfoModel,
    @JvmField val simSource: SimTypeSource
) {
    /** The per-slot limits store the SIM info model was built with. */
    @JvmField val dataSource: SimInfoDataSource = simInfoModel.cacheSource as SimInfoDataSource

    /** How many contacts the SIM in [slot] holds; -1 when the card is not ready or it is unknown. */
    fun getSlotCapacity(slot: Int): Int {
        if (SimInfoDataSource.isUnavailable(slot)) {
            return -1
        }
        dataSource.ensureLoaded(slot)
        return SimInfoDataSource.sSimInfos[slot].maxCount
    }

    /** How many more contacts fit on the SIM in [slot]; -1 when the card is not ready or it is unknown. */
    fun getSlotLimit(slot: Int): Int {
        if (SimInfoDataSource.isUnavailable(slot)) {
            return -1
        }
        dataSource.ensureLoaded(slot)
        val info = SimInfoDataSource.sSimInfos[slot]
        return if (info.maxCount < 0 || info.usedCount < 0) -1 else info.maxCount - info.usedCount
    }
}
