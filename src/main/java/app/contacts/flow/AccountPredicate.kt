package app.contacts.flow

import account3.AccountInfo
import android.accounts.Account
import android.content.ContentResolver
import android.text.TextUtils
import app.common.PackageManagerUtil
import java.util.function.Predicate

/**
 * The usage report's account filters, picked by kind:
 * - 0: the account is [target] (an AccountInfo): same type, name and data set.
 * - 1: the account is active, by the rule reportAccounts uses for its per-type flags: the Samsung
 *   sign-in account counts as not syncing when the cloud package is absent, any other account by
 *   its contacts sync-automatically flag. [target] is the report model.
 */
class AccountPredicate(val kind: Int, val target: Any?) : Predicate<Any?> {
    override fun test(value: Any?): Boolean {
        val account = value as AccountInfo
        return when (kind) {
            0 -> {
                val other = target as AccountInfo
                TextUtils.equals(account.type, other.type) && TextUtils.equals(account.name, other.name) &&
                    TextUtils.equals(account.dataSet, other.dataSet)
            }
            1 -> {
                val accountType = account.type!!
                if ("com.osp.app.signin" == accountType && !PackageManagerUtil.isAppInstalled("com.samsung.android.scloud")) {
                    false
                } else {
                    ContentResolver.getSyncAutomatically(Account(account.name!!, accountType), "com.android.contacts")
                }
            }
            else -> throw IllegalArgumentException("kind $kind is not written")
        }
    }
}
