/*
 * Decides which third-party video calling apps may be offered, and launches single or group video
 * calls through them. buildAccounts pairs each allowed phone account package with a matching
 * self-managed account and yields PhoneAccountWrapper entries. com.google.android.apps.tachyon
 * takes a separate path driven by DuoModelImpl. The enable check, the group filter and both
 * launchers rebuild that list on every call instead of caching it. getVideoCallType2 and
 * resolveDefaultPackage pick a package name for a video call from a stored choice, the built list
 * and whether ViLTE is on.
 */
package app.telvoria

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.util.AppUtils
import app.text.DebugLog
import dispatch.TaskDispatcher
import app.Logger2
import app.telecom.account.AccountBundle
import contacts.source.ContactListSource
import app.telecom.account.PackageComponentWrapper
import contacts.source.PhoneAccountModel
import app.telecom.account.PhoneAccountWrapper
import app.common.util.DataUsageUtils
import app.widget.DuoModel
import app.contract.DuoModelImpl
import app.widget.WidgetQueryHost

class ZenreRoModel : CommunicationProvider {
    val accountSource: ContactListSource
    /**
     * Cast to DuoModelImpl in three places, and accountSource is cast to PhoneAccountModel. Any
     * other implementation makes those casts throw ClassCastException.
     */
    val videoCallSettings: WidgetQueryHost

    constructor(deviceStateProvider: ContactListSource, widgetQueryHost: WidgetQueryHost) {
        this.accountSource = deviceStateProvider;
        this.videoCallSettings = widgetQueryHost;
    }

    /**
     * True when buildAccounts yields at least one entry. Each call rebuilds the whole list,
     * including the package checks.
     */
    fun isZenreRoEnabled(): Boolean {
        val enabled = buildAccounts().isNotEmpty()
        DebugLog.logBoolean("isZenreRoEnabled ", TAG, enabled)
        return enabled
    }

    /**
     * Returns the accounts whose group call capacity can hold the given numbers plus the caller.
     */
    fun getGroupCallAccounts(numberList: ArrayList<String>): List<PhoneAccountWrapper> {
        val accounts = buildAccounts()
        if (accounts.isEmpty()) {
            return emptyList()
        }
        // The required capacity counts the caller too: for three numbers an account needs room for
        // at least four. Tachyon is checked against the DuoModelImpl maxGroupSize, and every other
        // package against groupVideoMaxRecipient in its own bundle.
        return accounts.filter { account ->
            if ("com.google.android.apps.tachyon" == account.packageName) {
                (videoCallSettings as DuoModelImpl).maxGroupSize >= numberList.size + 1
            } else {
                account.accountBundle.groupVideoMaxRecipient >= numberList.size + 1
            }
        }
    }

    fun buildAccounts(): ArrayList<PhoneAccountWrapper> {
        // The self-managed account list is wrapped in a Lazy, and that same object is handed to
        // every AccountInfo, so all entries are matched against one list.
        val selfManagedAccounts = DataUsageUtils.createLazy(TaskDispatcher(27, this))
        val allowedPhoneAccounts: List<PackageComponentWrapper> =
            (accountSource as PhoneAccountModel).getAllowedPhoneAccounts()

        val accountInfoList: List<AccountInfo> = allowedPhoneAccounts.map { accountInfo ->
            AccountInfo(accountInfo, selfManagedAccounts.value as List<PhoneAccountWrapper>)
        }

        Logger2.logInfo(
            TAG,
            "allowedPhoneAccountInfo : $allowedPhoneAccounts selfManagedAccounts : ${selfManagedAccounts.value}"
        )

        val result = ArrayList<PhoneAccountWrapper>()

        // Output order follows the allowed-account order, and each wrapper carries that entry's
        // order value. An allowed package with no usable account adds nothing.
        for (accountInfo in accountInfoList) {
            val allowedAccInfo = accountInfo.allowedAccInfo
            val selfManagedAccount = accountInfo.matchingAccountLazy.value as PhoneAccountWrapper?
            var phoneAccount: PhoneAccountWrapper? = null

            // Tachyon is added only when DuoModelImpl reports it installed, even without a
            // matching self-managed account. In that case the id falls back to "0" and the package
            // to the tachyon name. A null icon from getPackageIcon makes the !! throw.
            if (allowedAccInfo.packageName == "com.google.android.apps.tachyon") {
                val duoModel = videoCallSettings as DuoModelImpl
                val isDuoInstalled = duoModel.isDuoInstalled
                val duoIcon =
                    Logger2.getPackageIcon("com.google.android.apps.tachyon")
                if (isDuoInstalled) {
                    phoneAccount = PhoneAccountWrapper(
                        selfManagedAccount?.id ?: "0",
                        Icon.createWithBitmap(AppUtils.drawableToBitmapIntrinsic(duoIcon!!)),
                        duoModel.duoAppName,
                        selfManagedAccount?.packageName ?: "com.google.android.apps.tachyon",
                        AccountBundle(14),
                        allowedAccInfo.order
                    )
                }
            } else if (accountInfo.isSelfManagedLazy.value as Boolean) {
                // Any other package needs a self-managed account with the same package name, and
                // that package must be installed. The wrapper copies the matched account and
                // replaces only its order.
                val accountPkgName = selfManagedAccount?.packageName ?: ""
                if (Logger2.isPackageInstalled(accountPkgName)) {
                    selfManagedAccount?.let { account ->
                        phoneAccount = PhoneAccountWrapper(
                            account.id,
                            account.icon,
                            account.label,
                            account.packageName,
                            account.accountBundle,
                            allowedAccInfo.order
                        )
                    }
                }
            }

            phoneAccount?.let {
                result.add(it)
            }
        }

        Logger2.logInfo(TAG, "result : $result")

        return result
    }

    override fun startVideoCall(
        activity: Activity,
        account: PhoneAccountWrapper,
        phoneNumber: String,
        extra: Bundle?
    ) {
        val packageName = account.packageName
        Logger2.logDebug(
            TAG,
            "startVideoCall $packageName phoneNumber $phoneNumber"
        )

        // The launch happens only when the feature is on and the requested package is among the
        // freshly built accounts. Any other account is ignored without a log or error. Together
        // with isZenreRoEnabled, this builds the account list twice per call.
        if (isZenreRoEnabled()) {
            val installedAccounts = buildAccounts()
            val registeredAccounts =
                installedAccounts.map { accountWrapper -> accountWrapper.packageName }
            var isHandlingCall = false
            if (registeredAccounts.contains(packageName)) {
                isHandlingCall = true
            }

            if (isHandlingCall) {
                try {
                    // The action comes from the account's bundle and the data is a tel URI of the
                    // number, and setPackage limits resolution to that app. The extras data1,
                    // data3 and data4 are copied from extra and are null when extra is null or
                    // lacks them.
                    activity.startActivity(
                        Intent(
                            account.accountBundle.intentActionVideoCall,
                            Uri.fromParts("tel", phoneNumber, null)
                        )
                            .setPackage(packageName)
                            .putExtra(
                                "data1",
                                extra?.getString("data1")
                            )
                            .putExtra(
                                "data3",
                                extra?.getString("data3")
                            )
                            .putExtra(
                                "data4",
                                extra?.getString("data4")
                            )
                    )
                } catch (e: Exception) {
                    // Launch failures, such as no activity handling the action, are logged and
                    // swallowed, so callers get no signal.
                    Logger2.logError(
                        e,
                        TAG,
                        "startVideoCall Fail $account"
                    )
                }
            }
        }
    }

    override fun startGroupVideoCall(
        activity: Activity,
        account: PhoneAccountWrapper,
        phoneNumbers: ArrayList<String?>,
        extra: Bundle?
    ) {
        val packageName = account.packageName
        Logger2.logDebug(
            TAG,
            "startGroupVideoCall $packageName phoneNumbers $phoneNumbers"
        )

        if (isZenreRoEnabled()) {
            val installedAccounts = buildAccounts()
            val registeredAccounts =
                installedAccounts.map { accountWrapper -> accountWrapper.packageName }
            var isHandlingCall = false
            if (registeredAccounts.contains(packageName)) {
                isHandlingCall = true
            }

            if (isHandlingCall) {
                try {
                    // Unlike the single call there is no data URI. The numbers travel as the
                    // members string list, alongside the same three extras.
                    activity.startActivity(
                        Intent(account.accountBundle.intentActionVideoGroupCall)
                            .setPackage(packageName)
                            .putStringArrayListExtra("members", phoneNumbers)
                            .putExtra(
                                "data1",
                                extra?.getString("data1")
                            )
                            .putExtra(
                                "data3",
                                extra?.getString("data3")
                            )
                            .putExtra(
                                "data4",
                                extra?.getString("data4")
                            )
                    )
                } catch (e: Exception) {
                    Logger2.logError(
                        e,
                        TAG,
                        "startGroupVideoCall Fail $account"
                    )
                }
            }
        }
    }

    /**
     * Keeps a stored video method while it is still usable, otherwise falls back to
     * resolveDefaultPackage. Null, empty or the chooser value always fall back. The dialer's own
     * package is kept only while ViLTE is on. Any other package P is kept only if some installed
     * account has package name P.
     */
    fun getVideoCallType2(
        videoMethod: String?,
        installedAccounts: List<PhoneAccountWrapper>,
        isViLteEnabled: Boolean
    ): String? {
        Logger2.logInfo(
            TAG,
            "getVideoCallType() isViLteEnabled : $isViLteEnabled, videoMethod : $videoMethod"
        )

        if (!TextUtils.isEmpty(videoMethod) && "com.samsung.android.dialer.chooser" != videoMethod) {
            if (videoMethod == "com.samsung.android.dialer") {
                return if (isViLteEnabled) videoMethod else resolveDefaultPackage(
                    installedAccounts,
                    isViLteEnabled
                )
            }

            val accounts: MutableList<PhoneAccountWrapper> = mutableListOf()
            for (account in installedAccounts) {
                if (videoMethod == account.packageName) {
                    accounts.add(account)
                }
            }

            return if (accounts.firstOrNull() == null) {
                resolveDefaultPackage(installedAccounts, isViLteEnabled)
            } else {
                videoMethod
            }
        } else {
            return resolveDefaultPackage(installedAccounts, isViLteEnabled)
        }
    }

    companion object {
        private const val TAG = "ZenreRoModel"

        /**
         * Base on device installed apps, return current app which can make video call.
         *
         * @param installedAccounts to register video call service app list
         * @param isViLteEnabled is ViLTE enabled
         * @return return of package name which is callable. "com.samsung.android.dialer" - call
         * service in current application. other - call service as package name of return.
         */
        fun resolveDefaultPackage(
            installedAccounts: List<PhoneAccountWrapper>,
            isViLteEnabled: Boolean
        ): String? {
            // ViLTE counts as one more option. No accounts with ViLTE off gives 0 and null, while
            // no accounts with ViLTE on gives 1 and the dialer's own package. One account with
            // ViLTE off gives 1 and that account's package, while one account with ViLTE on gives
            // 2 and the chooser value.
            val count = installedAccounts.size +
                    (if (isViLteEnabled) 1 else 0)
            return when (count) {
                0 -> null
                1 -> if (installedAccounts.isEmpty()) "com.samsung.android.dialer" else installedAccounts[0].packageName
                else -> "com.samsung.android.dialer.chooser"
            }
        }
    }
}
