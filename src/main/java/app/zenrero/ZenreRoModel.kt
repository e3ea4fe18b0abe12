/*
 * Builds the list of video-calling app accounts the dialer offers and starts calls through them.
 * getZenreRoAccounts pairs every allowed package entry with the full self-managed account list. It
 * keeps the tachyon package entry only when isDuoInstalled is true, and keeps any other entry only
 * when a self-managed account has the same package and that app is installed. Each kept account
 * carries the entry's order. isZenreRoEnabled and both start methods rebuild this list on every
 * call, and the start methods send an intent only when the account's package is in it.
 * getVideoCallType2 picks the handling package and falls back to resolveDefaultPackage.
 */
package app.zenrero

import analytics.tracker.SwitchThunk
import app.async.SwitchLambda
import app.fenvotia.FunctionPredicate
import app.Logger2
import app.common.PackageManagerUtil
import app.contract.DuoModelImpl
import app.contract.ServiceContract
import collectionutil.CollectionUtils as ListUtils
import androidx.core.graphics.drawable.toBitmap
import app.text.DebugLog
import contacts.source.AccountBundle
import contacts.source.ContactListSource
import contacts.source.PhoneAccountModel
import contacts.source.PhoneAccountWrapper

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import java.util.ArrayList
import java.util.stream.Collectors

class ZenreRoModel(
    private val accountProvider: ContactListSource,
    private val tachyonModel: ServiceContract,
) : ContactDatabase {

    fun filterAccounts(numberList: List<Any?>): List<Any?> {
        val telvoRiaAccounts = getZenreRoAccounts()
        // With no accounts the result is an empty list. Otherwise each account is kept or dropped
        // by a predicate built from numberList and this model.
        val result: List<Any?> = if (telvoRiaAccounts.isEmpty()) {
            emptyList()
        } else {
            val mapped = telvoRiaAccounts.stream()
                .filter(FunctionPredicate(SwitchLambda(this, 17, numberList), 9))
                .collect(Collectors.toList())
            mapped as List<Any?>
        }
        return result
    }

    fun getZenreRoAccounts(): ArrayList<PhoneAccountWrapper> {
        // The self-managed list is fetched once and the same list is shared by every set, not
        // queried again per allowed entry.
        val selfManagedAccounts = lazy(SwitchThunk(19, accountProvider))
        val allowedList = (accountProvider as PhoneAccountModel).getAllowedPhoneAccountInfo()
        val sets = ArrayList<SelfManagedAccountSet>(
            ListUtils.sizeOrDefault(allowedList),
        )
        val iter1 = allowedList.iterator()
        while (iter1.hasNext()) {
            val info = iter1.next()
            // Every set gets the full list; matching by package is done later inside each set's
            // lazy lookup.
            val allowedAccounts = selfManagedAccounts.value as List<PhoneAccountWrapper>
            sets.add(SelfManagedAccountSet(info, allowedAccounts))
        }

        // Reading the lazy here forces the fetch even when allowedList is empty.
        val allowedAccounts = (selfManagedAccounts.value as List<PhoneAccountWrapper>).toString()
        Logger2.debug(
            "ZenreRoModel",
            "allowedPhoneAccountInfo : " + allowedList + " selfManagedAccounts : " + allowedAccounts,
        )

        val result = ArrayList<PhoneAccountWrapper>()
        val iter2 = sets.iterator()
        while (iter2.hasNext()) {
            val set = iter2.next()
            // The tachyon package entry needs no matching self-managed account; it depends only on
            // isDuoInstalled.
            val isTachyon = set.allowedAccInfo.packageName == "com.google.android.apps.tachyon"
            val selfManagedAccount = set.selfManagedAccount
            var account: PhoneAccountWrapper? = null

            if (isTachyon) {
                val duoModel = tachyonModel as DuoModelImpl
                val duoInstalled = duoModel.isDuoInstalled
                val drawable: Drawable? = PackageManagerUtil.getTachyonIcon()
                if (duoInstalled) {
                    // If no self-managed account shares the package, the id falls back to "0" and
                    // the package name to the literal tachyon package.
                    val accId = (selfManagedAccount.value as? PhoneAccountWrapper)?.id ?: "0"
                    val duoApp = duoModel.duoAppName
                    val pkgName =
                        (selfManagedAccount.value as? PhoneAccountWrapper)?.packageName
                            ?: "com.google.android.apps.tachyon"
                    val icon = Icon.createWithBitmap(drawable!!.toBitmap())
                    // Only the video-call action is set on this bundle.
                    val acctBundle = AccountBundle(intentActionVideoCall = "com.google.android.apps.tachyon.action.CALL")

                    account = PhoneAccountWrapper(
                        id = accId,
                        icon = icon,
                        label = duoApp,
                        packageName = pkgName,
                        accountBundle = acctBundle,
                        order = set.allowedAccInfo.order,
                    )
                }
            } else if (set.selfManaged.value as Boolean) {
                // Only entries whose package matched a self-managed account get this far, so the
                // empty-string fallback is not expected to be hit.
                val accPkg =
                    (selfManagedAccount.value as? PhoneAccountWrapper)?.packageName ?: ""
                if (PackageManagerUtil.isAppInstalled(accPkg)) {
                    val acct = selfManagedAccount.value as? PhoneAccountWrapper
                    if (acct != null) {
                        // Copies the account but replaces its order with the allowed entry's
                        // order.
                        account = PhoneAccountWrapper(
                            id = acct.id,
                            icon = acct.icon,
                            label = acct.label,
                            packageName = acct.packageName,
                            accountBundle = acct.accountBundle,
                            order = set.allowedAccInfo.order,
                        )
                    }
                }
            }

            // Entries that produced no account, because the app is missing or nothing matched, are
            // dropped, so the result can be shorter than allowedList.
            if (account != null) {
                result.add(account)
            }
        }

        Logger2.debug("ZenreRoModel", "result : $result")
        return result
    }

    fun getVideoCallType2(videoMethod: String?, accounts: List<Any?>, isViLteEnabled: Boolean): String? {
        Logger2.debug(
            "ZenreRoModel",
            "getVideoCallType() isViLteEnabled : " + isViLteEnabled + ", videoMethod : " + videoMethod,
        )

        val isNullOrChooser =
            TextUtils.isEmpty(videoMethod) ||
                videoMethod == "com.samsung.android.dialer.chooser"
        // No method, or the chooser, defers to the default. For example, with one account "x" and
        // ViLTE off, the count is 1 and "x" is returned.
        if (isNullOrChooser) {
            return resolveDefaultPackage(accounts, isViLteEnabled)
        }

        val isDialer = videoMethod == "com.samsung.android.dialer"
        if (isDialer) {
            // The dialer keeps the call only when ViLTE is on; otherwise the choice falls to the
            // offered accounts.
            return if (isViLteEnabled) videoMethod else resolveDefaultPackage(accounts, isViLteEnabled)
        }

        val accounts: List<PhoneAccountWrapper> = accounts as List<PhoneAccountWrapper>
        // Any other method is honoured only if some offered account has that exact package name.
        val filtered = accounts.filter { videoMethod == it.packageName }
        val matchOrNull = elementOrNull(filtered)
        return if (matchOrNull != null) {
            videoMethod
        } else {
            resolveDefaultPackage(accounts, isViLteEnabled)
        }
    }

    /**
     * True exactly when getZenreRoAccounts returns at least one account; every call rebuilds that
     * list.
     */
    fun isZenreRoEnabled(): Boolean {
        var result = true
        if (getZenreRoAccounts().isEmpty()) {
            result = false
        }
        DebugLog.logFlag("isZenreRoEnabled ", "ZenreRoModel", result)
        return result
    }

    fun startGroupVideoCall(activity: Activity, account: PhoneAccountWrapper, phoneNumbers: ArrayList<String>, extras: Bundle?) {
        val pkg = account.packageName
        Logger2.info("ZenreRoModel", "startGroupVideoCall $pkg phoneNumbers $phoneNumbers")

        // isZenreRoEnabled and the next line each build the account list, so it is computed twice
        // per call.
        if (this.isZenreRoEnabled()) {
            val openAccounts = this.getZenreRoAccounts()
            val names = ArrayList<String?>(
                ListUtils.sizeOrDefault(openAccounts),
            )
            val iter = openAccounts.iterator()
            while (iter.hasNext()) {
                val entry = iter.next()
                names.add(entry.packageName)
            }

            // The intent is sent only when the given account's package is among the currently
            // offered ones; otherwise the call does nothing.
            if (names.contains(pkg)) {
                try {
                    // Restricting the intent to pkg keeps another app from handling it. data1,
                    // data3 and data4 are copied from extras and are null when extras is null.
                    val intent = Intent(account.accountBundle.intentActionVideoGroupCall)
                        .setPackage(pkg)
                        .putStringArrayListExtra("members", phoneNumbers)
                        .putExtra("data1", extras?.getString("data1"))
                        .putExtra("data3", extras?.getString("data3"))
                        .putExtra("data4", extras?.getString("data4"))
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    // A failure to start the activity is logged, not rethrown, so the caller
                    // cannot tell it apart from success.
                    Logger2.error(e, "ZenreRoModel", "startGroupVideoCall Fail $account")
                }
            }
        }
    }

    fun startVideoCall(activity: Activity, account: PhoneAccountWrapper, phoneNumber: String, extras: Bundle?) {
        val pkg = account.packageName
        Logger2.info("ZenreRoModel", "startVideoCall $pkg phoneNumber $phoneNumber")

        if (this.isZenreRoEnabled()) {
            val openAccounts = this.getZenreRoAccounts()
            val names = ArrayList<String?>(
                ListUtils.sizeOrDefault(openAccounts),
            )
            val iter = openAccounts.iterator()
            while (iter.hasNext()) {
                val entry = iter.next()
                names.add(entry.packageName)
            }

            // Same package gate as the group call.
            if (names.contains(pkg)) {
                try {
                    // The number goes in as a tel: URI on the account's video-call action, not as
                    // an extra.
                    val intent = Intent(
                        account.accountBundle.intentActionVideoCall,
                        Uri.fromParts("tel", phoneNumber, null),
                    ).setPackage(pkg)
                        .putExtra("data1", extras?.getString("data1"))
                        .putExtra("data3", extras?.getString("data3"))
                        .putExtra("data4", extras?.getString("data4"))
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Logger2.error(e, "ZenreRoModel", "startVideoCall Fail $account")
                }
            }
        }
    }

    companion object {
        /**
         * The count is the accounts plus one when ViLTE is on. A count of 0 gives null. A count of
         * 1 gives the dialer when only ViLTE counts, or else the sole account's package. Two or
         * more give the chooser: for example, one account with ViLTE on makes 2.
         */
        fun resolveDefaultPackage(accounts: List<Any?>, isViLteEnabled: Boolean): String? {
            val count = accounts.size + (if (isViLteEnabled) 1 else 0)
            return when (count) {
                0 -> null
                1 -> if (accounts.isEmpty()) "com.samsung.android.dialer" else (accounts[0] as PhoneAccountWrapper).packageName
                else -> "com.samsung.android.dialer.chooser"
            }
        }
    }
}

// The one match of a filtered list, or null when nothing matched (the first when several did).
private fun <T> elementOrNull(list: List<T>): T? = list.firstOrNull()
