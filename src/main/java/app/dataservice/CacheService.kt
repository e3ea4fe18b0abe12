package app.dataservice

/**
 * The process-wide cache service the contact lookup and the blocked number model are handed
 * (DataServices.createCacheService gives the one instance).
 */
class CacheService private constructor() {
    companion object {
        @JvmStatic
        val shared = CacheService()
    }
}
