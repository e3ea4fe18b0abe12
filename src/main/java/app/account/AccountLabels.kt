/*
 * Chooses the account label string from the lazily resolved device account type and the isKnoxMode
 * flag, and in knox mode formats it with the knox title of the current user, read through
 * DataSourceHolder.
 */
@file:JvmName("AccountLabels")

package app.account

import android.content.Context
import app.common.DataSourceHolder
import app.Logger2 as Logger
import app.common.util.DataUsageUtils
import app.contacts.list2.LazyProvider
import app.device.KnoxInfoProvider as KnoxDataSource
import app.device.UserInfoProvider as UserHelper
import com.samsung.android.dialer.R

/**
 * Resolved on first read; getAccountLabel casts the value to AccountType, so the provider must
 * yield one.
 */
val accountType = DataUsageUtils.createLazy(
    LazyProvider(
        16
    )
)

fun getAccountLabel(context: Context): String {
    val knoxMode = Logger.isKnoxMode()
    // The same knoxMode value picks the resource here and the getString overload below, so each
    // knox resource receives its title argument.
    val resId = when (accountType.value as AccountType) {
        AccountType.PHONE -> {
            if (knoxMode) {
                R.string.account_knox
            } else {
                R.string.account_phone
            }
        }

        AccountType.TABLE -> {
            if (knoxMode) {
                R.string.account_knox_tablet
            } else {
                R.string.account_tablet
            }
        }

        AccountType.LAPTOP -> {
            if (knoxMode) {
                R.string.account_knox_laptop
            } else {
                R.string.account_labtop
            }
        }
    }
    return if (knoxMode) {
        // Both holders are cast, so in knox mode primarySource must be a KnoxDataSource and
        // secondarySource a UserHelper.
        val helper = DataSourceHolder.secondarySource as UserHelper
        val title = (DataSourceHolder.primarySource as KnoxDataSource).getKnoxTitle(
            helper.getCurrentUserId()
        )
        context.getString(resId, title)
    } else {
        context.getString(resId)
    }
}

/** The secondary data source is the user info provider: the id of the user the app runs as. */
private fun UserHelper.getCurrentUserId(): Int = currentUserId()
