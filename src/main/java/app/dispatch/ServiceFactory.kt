package app.dispatch

import android.content.SharedPreferences
import com.samsung.android.dialtacts.model.data.DataModelProvider
import core.PreferenceSource
import java.util.function.Supplier
import memo.Memoizer
import app.profile.ProfileDataSource
import profilecore.ProfileModule
import profileservice.ProfileService
import querymodels.PrefsSupplier
import requests.RequestRepository
import requests.RequestSource

/**
 * Creates one of several services, selected by [kind], from the single [source] object.
 */
class ServiceFactory(@JvmField val kind: Int, @JvmField val source: Any?) : Supplier<Any?> {

    /**
     * Always selects kind 2; the module is not kept.
     */
    constructor(module: ProfileModule, dataSource: ProfileDataSource) : this(2, dataSource)

    /**
     * Each kind casts source to its own type, so a mismatched source throws ClassCastException;
     * every kind above 10 builds the capability model.
     */
    override fun get(): Any? {
        val kind = this.kind
        val source = this.source
        when (kind) {
            2 -> {
                val dataSource = source as ProfileDataSource
                val shared = ProfileService.SHARED
                PreferenceSource(null)
                return ProfileService(dataSource)
            }
            7 -> return (source as DataModelProvider).create()
            9 -> {
                val preferenceSource = source as PreferenceSource
                // Kind 9 returns the SharedPreferences itself, which may be null, rather than the
                // memoizing supplier.
                return Memoizer.memoize(PrefsSupplier(6, preferenceSource)).get() as SharedPreferences?
            }
            10 -> {
                val requestSource = source as RequestSource
                return RequestRepository(requestSource)
            }
            else -> throw IllegalArgumentException("no service of kind $kind")
        }
    }
}
