package app.sim.model

import sim2.SimCacheSource

/**
 * The SIM phonebook model as ServiceFactory kind 6 builds it: the contact list helper, the
 * handler, the per-slot limits store ([cacheSource], a SimInfoDataSource), the common model, the
 * SIM finder and the contact repository. CallLogObserver reads the limits through it.
 */
class SimInfoModel(
    @JvmField val contactListModel: Any?,
    @JvmField val handler: Any?,
    @JvmField val cacheSource: SimCacheSource,
    @JvmField val commonModel: Any?,
    @JvmField val simFinder: Any?,
    @JvmField val repository: Any?
)
