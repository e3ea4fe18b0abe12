package app.provider

import android.content.Context
import android.content.pm.PackageManager
import com.samsung.android.dialer.places.serviceclient.kt.data.Carrier

/**
 * The server settings of one carrier's places service. The base URL comes from the application's
 * meta-data key "places.<carrier>.base_url" (for example places.kt.base_url); it is empty when the
 * build does not configure that carrier.
 */
class ProviderConfig(val carrier: Carrier, val baseUrl: String) {

    fun baseUrl(): String = baseUrl

    companion object {
        fun of(context: Context, carrier: Carrier): ProviderConfig {
            val key = "places." + carrier.name.lowercase() + ".base_url"
            val url = try {
                context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.getString(key)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            return ProviderConfig(carrier, url?.trimEnd('/') ?: "")
        }
    }
}
