/*
 * Reads phone account data through two sources, each cast to a concrete API: the Samsung account
 * source supplies the allowed accounts, and the telecom source supplies call-capable and default
 * accounts. Allowed accounts become PackageComponentWrapper entries, which are logged and returned
 * in the order the source yields them. A second method reshapes those entries into the
 * app.telecom.account wrapper type. The CMC check reads the id of the default account's handle.
 * Each cast throws ClassCastException when the constructor argument is not that implementation.
 */
package contacts.source

import com.samsung.android.telecom.SemPhoneAccount
import app.Logger2 as AppLog
import collectionutil.CollectionUtils as ListUtils
import app.regex.StringUtils
import telecom.CmcModel
import telecom.TelecomDataSource
import app.voicemail.VoicemailNotifierSource as SamsungAccountSource
import app.voicemail.VoicemailNotifier as SamsungAccountSourceApi

class PhoneAccountModel(
    val telecomSource: CmcModel,
    val elsaNorSource: SamsungAccountSource
) : ContactListSource {
    /**
     * An account without a component name gets a null class name, and the list keeps the source's
     * iteration order.
     */
    fun getAllowedPhoneAccountInfo(): ArrayList<PackageComponentWrapper> {
        @Suppress("UNCHECKED_CAST")
        val accounts = (elsaNorSource as SamsungAccountSourceApi).getSemPhoneAccounts() as Iterable<SemPhoneAccount>
        // The size only sets the initial capacity, and the list still grows if the count is off.
        val arrayList = ArrayList<PackageComponentWrapper>(ListUtils.sizeOrDefault(accounts))
        for (semPhoneAccount in accounts) {
            val packageName = semPhoneAccount.packageName
            val className = semPhoneAccount.componentName?.className
            val order = semPhoneAccount.order
            AppLog.debug(
                "PhoneAccountModel",
                java.lang.StringBuilder("PackageComponentWrapper(").append(packageName)
                    .append(", ").append(className).append(", ").append(order).append(" )")
                    .toString()
            )
            arrayList.add(PackageComponentWrapper(packageName, className, order))
        }
        AppLog.verbose("PhoneAccountModel", "allowedPhoneAccountInfo : $arrayList")
        return arrayList
    }

    /**
     * Counts the accounts the telecom manager reports as call-capable, so an empty result gives 0.
     */
    fun getCallCapableAccountCount(): Int {
        val callCapablePhoneAccounts =
            (telecomSource as TelecomDataSource).getTelecomManager().getCallCapablePhoneAccounts()
        AppLog.verbose(
            "PhoneAccountModel",
            "call capable phone accounts size : " + callCapablePhoneAccounts.size
        )
        return callCapablePhoneAccounts.size
    }

    /**
     * This is true only when a default account exists, its handle and id are non-null, and
     * StringUtils.matchesText accepts the id against "CMC". A null anywhere in that chain gives
     * false.
     */
    fun hasCmcPhoneAccount(): Boolean {
        val accountHandle =
            (telecomSource as TelecomDataSource).getDefaultPhoneAccount()?.getAccountHandle()
        val id = accountHandle?.getId()
        val isCmc = if (id != null) StringUtils.matchesText(id, "CMC") else false
        return isCmc
    }

    /**
     * The class holds nothing to release.
     */
    override fun dispose() {
    }

    // The members below serve the importers of the other copy (app.telecom.account.PhoneAccountModel),
    // which now all use this class.

    /** The telecom source, under the names those callers read it by. */
    val dataSource: CmcModel get() = telecomSource
    /**
     * This returns the same telecomSource instance as dataSource.
     */
    val phoneAccountSource: CmcModel get() = telecomSource

    /** getAllowedPhoneAccountInfo() in the wrapper type the account list (app.telvoria) builds from. */
    fun getAllowedPhoneAccounts(): ArrayList<app.telecom.account.PackageComponentWrapper> =
        getAllowedPhoneAccountInfo().mapTo(ArrayList()) {
            // The target constructor takes order before componentName, so the arguments are
            // reordered here.
            app.telecom.account.PackageComponentWrapper(it.packageName, it.order, it.componentName)
        }

    /**
     * Delegates to hasCmcPhoneAccount with the same null handling.
     */
    fun hasCmcAccount(): Boolean = hasCmcPhoneAccount()
}
