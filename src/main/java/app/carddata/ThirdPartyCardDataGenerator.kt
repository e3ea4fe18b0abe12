/*
 * Builds the third-party card data for a contact's phone numbers. It first checks an
 * operator-style feature flag and the suppressed flag. It then looks up a payments app, falling
 * back to a second package, to read an external-gift flag, the app's label and its icon. It also
 * checks whether any activity handles a VIEW on the send URI. Only when either feature is
 * available are the phone items run through a per-number consumer that fills two lists, and
 * everything goes into one ThirdPartyCardData.
 */
package app.carddata
import app.dispatch.Schedulers as AppSchedulers

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import app.Logger2
import app.common.PackageManagerUtil
import app.contactcard.ThirdPartyCardData
import contact.detail.util.ContactDetailUtils
import app.contacts5.ContactsHelper
import app.text.DebugLog
import app.dialer.ViewModelAdapter
import app.profile2.ConsumerAdapter
import app.sync.FieldMapper
import app.device.PackageManagerHolder
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contactdetail.presenter.SwitchLambda
import java.util.ArrayList

class ThirdPartyCardDataGenerator(context: Context, schedulerProvider: AppSchedulers, val dataItemsMap: Map<String, List<*>>, val suppressed: Boolean) : CardDataGenerator(context, schedulerProvider) {
    val logTag = "ThirdPartyCardDataGenerator"

    public override fun createViewItem(): Any {
        val isCardSupported: Boolean
        // Support needs isOpStyleKOR() to be true and suppressed to be false. Failing either
        // condition returns the empty card below.
        if (CscFeatureUtil.isOpStyleKOR() && !suppressed) {
            isCardSupported = true
        } else {
            isCardSupported = false
        }
        DebugLog.logWithValue("isCardSupported : ", "ThirdPartyCardDataGenerator", isCardSupported)
        if (!isCardSupported) {
            // An unsupported card has both feature flags false, no label or icon, and two empty
            // lists.
            return ThirdPartyCardData(false, null, null, false, ArrayList(), ArrayList())
        }
        val dialableSymbols = ContactDetailUtils.DIALABLE_SYMBOLS
        var applicationInfo: ApplicationInfo?
        try {
            // A NameNotFoundException from either lookup is caught and logged, leaving
            // applicationInfo null. The second package is tried only when the first is missing.
            applicationInfo = PackageManagerUtil.getPackageManager().getApplicationInfo("com.samsung.android.spay", PackageManager.GET_META_DATA)
        } catch (ex1: PackageManager.NameNotFoundException) {
            Logger2.log("ContactDetailUtils", "S Pay is not installed")
            applicationInfo = null
        }
        if (applicationInfo == null) {
            try {
                applicationInfo = PackageManagerUtil.getPackageManager().getApplicationInfo("com.samsung.android.spaylite", PackageManager.GET_META_DATA)
            } catch (ex2: PackageManager.NameNotFoundException) {
                Logger2.log("ContactDetailUtils", "S Pay mini is not installed")
            }
        }
        val isExtGiftSupported: Boolean
        val appLabel: CharSequence?
        val appIcon: Drawable?
        if (applicationInfo != null) {
            val metaData = applicationInfo.metaData
            // A missing metaData bundle and a missing key both read as false.
            isExtGiftSupported = metaData != null && metaData.getBoolean("com.samsung.android.spay.vas.coupons.support.extgift", false)
            appLabel = context.getPackageManager().getApplicationLabel(applicationInfo)
            appIcon = context.getPackageManager().getApplicationIcon(applicationInfo)
        } else {
            isExtGiftSupported = false
            appLabel = null
            appIcon = null
        }

        val intent = Intent()
        intent.setAction("android.intent.action.VIEW")
        intent.setData(Uri.parse("supertoss://send"))
        // resolveActivity returns null when no activity matches under MATCH_DEFAULT_ONLY. So the
        // flag is true only if such a handler exists.
        val isSupertossSupported = if (PackageManagerHolder.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) true else false

        val arrayList = ArrayList<Any?>()
        val workedList: ArrayList<Any?> = ArrayList()
        // With neither feature, the phone items are never read and both lists stay empty. A
        // missing phone key also leaves them empty through the ?. chain.
        if (isExtGiftSupported || isSupertossSupported) {
            val adapter = ViewModelAdapter(17)
            // The adapter carries both lists into SwitchLambda kind 8, which receives each phone
            // item after FieldMapper(9) has mapped it.
            adapter.workingList = arrayList
            adapter.workedList = workedList
            dataItemsMap.get("vnd.android.cursor.item/phone_v2")?.stream()?.
            map(FieldMapper(9))?.
            forEach(ConsumerAdapter({ SwitchLambda(this, 8, adapter)(it) }, 6))
        }

        // Label and icon come from the payments app even when only the send URI check succeeded.
        // Both are null if neither package was found.
        return ThirdPartyCardData(isExtGiftSupported, appLabel, appIcon, isSupertossSupported, arrayList, workedList)

    }

    override fun getTag(): String {
        return logTag
    }

    override fun onError(th: Throwable) {
        ModelNameUtils.logErrorConcat("onError : ", Logger2.toMessage(th), "ThirdPartyCardDataGenerator")
    }
}

/**
 * The per-number consumer's two result lists, under the names this generator sets them by: the
 * numbers as shown (the adapter's target) and their normalized digits (its payload), which
 * SwitchLambda kind 8 fills in pairs.
 */
private var ViewModelAdapter.workingList: Any?
    get() = target
    set(value) {
        target = value
    }

private var ViewModelAdapter.workedList: Any?
    get() = payload
    set(value) {
        payload = value
    }
