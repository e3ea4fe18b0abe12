package app.storage

import app.data.ServiceFactory
import decorator.Decorator

/**
 * The storage accounts' data repository; holds the update source the data ServiceFactory (kind 3)
 * gives it. One shared instance serves the storage dialog.
 */
class StorageRepository(@JvmField val updateSource: Any?) {

    companion object {
        @Volatile
        private var instance: StorageRepository? = null

        /** The shared repository, built through ServiceFactory kind 3 on first use. */
        @JvmStatic
        fun getInstance(): StorageRepository {
            instance?.let { return it }
            synchronized(this) {
                return instance ?: (Decorator.decorate(ServiceFactory(3)) as StorageRepository).also { instance = it }
            }
        }
    }
}
