package app.badge

import android.content.Context
import app.callsettings.CallSettingsFeatureKey
import io.reactivex.rxjava3.core.Single
import java.util.function.Consumer

/**
 * The update-badge checker the model set hands out (BrivaRexModel implements it): checks the
 * store for newer versions of the phone packages, tells whether a call-settings feature is
 * supported, and fetches one package's store version code.
 */
interface BadgeChecker {
    fun checkBadge(): Single<UpdateStatus>

    fun isCallSettingsSupported(context: Context, feature: CallSettingsFeatureKey): Boolean

    fun fetchVersion(clientId: String?, iccId: String?, gadget: String?, languageCode: String?, onVersionFetched: Consumer<Int>): Boolean
}
