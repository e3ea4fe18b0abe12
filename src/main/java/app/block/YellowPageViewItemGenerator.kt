/*
 * Builds the rows shown for a number's yellow page entry. It fetches the detail from the spam
 * database's yellow page source and turns each present field into a YellowPageViewItem with a
 * label, a value, an optional VIEW intent and an icon. The rows come back as a list, which is
 * empty when there is no detail.
 */
package app.block

import android.content.Intent
import android.net.Uri
import app.callhistory.CallHistoryModelSet
import app.Logger2 as Logger
import app.contacts5.ContactsHelper
import app.util4.ModelNameUtils
import app.viewitem.YellowPageViewItem
import app.yellowpage.YellowPageDataSource

class YellowPageViewItemGenerator(val modelSet: CallHistoryModelSet, schedulers: ContactsHelper, val number: String?) :
    ViewItemGenerator(schedulers) {
    val tag = "YellowPageViewItemGenerator"

    override fun buildItems(): Any {
        // Reading the lazy value creates the spam database holder on first use, on the io thread
        // where subscribe runs buildItems.
        val dataHolder = modelSet.spamDatabaseLazy.value
        // The cast fails when the holder's source is of another type, and the exception reaches
        // onError through the base class.
        val yellowPageDataSource = dataHolder.dataSource as YellowPageDataSource
        val detailWrapper = yellowPageDataSource.getDetail(Logger.context, number)
        val viewItems = ArrayList<Any>()
        if (detailWrapper != null) {
            var text: String
            val website = detailWrapper.webSite
            // Rows appear in a fixed order (website, weiboUri, opening times), each only when its
            // field is non-null; e.g. a detail with only a run time gives one row.
            if (website != null) {
                text = ModelNameUtils.getStringResource(
                    (2131953252).toInt(),
                    "getString(...)"
                )
                val intent = Intent("android.intent.action.VIEW")
                intent.setData(Uri.parse(website))
                viewItems.add(YellowPageViewItem(text, website, intent, (2131231167).toInt()))
            }
            val weiboUri = detailWrapper.weiboUri
            if (weiboUri != null) {
                text = ModelNameUtils.getStringResource(
                    (2131953253).toInt(),
                    "getString(...)"
                )
                val intent = Intent("android.intent.action.VIEW")
                intent.setData(Uri.parse(weiboUri))
                viewItems.add(YellowPageViewItem(text, weiboUri, intent, (2131232396).toInt()))
            }
            val runTime = detailWrapper.runTime
            if (runTime != null) {
                text = ModelNameUtils.getStringResource(
                    (2131953250).toInt(),
                    "getString(...)"
                )
                // The opening-times row is text only, with no intent and icon 0.
                viewItems.add(YellowPageViewItem(text, runTime, null, 0))
            }
        }
        return viewItems
    }

    override fun getLogTag(): String {
        return tag
    }

    override fun onError(throwable: Throwable) {
        ModelNameUtils.logErrorConcat(
            "onError : ",
            Logger.getErrorMessage(throwable),
            "YellowPageViewItemGenerator"
        )
    }
}

/**
 * The yellow page detail of [number] under the wrapper the rows read (website, Weibo link, opening times): the
 * provider's cached lookup (YellowPageManager.getYellowPageDetail, which refuses emergency and over-long numbers and
 * gives null when no shop is named), null when there is none.
 */
private fun YellowPageDataSource.getDetail(context: android.content.Context, number: String?): com.samsung.android.dialtacts.model.data.YPDetailWrapper? {
    val detail = app.lifeservice.YellowPageManager.getInstance(context.applicationContext).getYellowPageDetail(number) ?: return null
    // The fourth argument is true only when the shop name is neither null nor empty.
    return com.samsung.android.dialtacts.model.data.YPDetailWrapper(
        detail.number, detail.shopName, detail.logoName, !detail.shopName.isNullOrEmpty(),
        detail.runTime, detail.weiboUri, detail.websiteUrl
    )
}
