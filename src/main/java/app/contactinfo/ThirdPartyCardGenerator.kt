/*
 * Gathers data for a third-party payment and gift card, which is supported only when
 * CscFeatureUtil.isOpStyle1() is true and samsungPayExcluded is false. When unsupported, it
 * returns a disabled ThirdPartyCardData with empty lists and does no package lookups. Otherwise it
 * looks up a primary payment package, then a fallback, and reads the external-gift metadata flag
 * plus the app label and icon. It also checks whether a matching money-transfer app handles the
 * send URI. If either feature is available, phone items are filtered to Korean mobile numbers,
 * giving parallel lists of original and normalized numbers.
 */
package app.contactinfo

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import app.card.ThirdPartyCardData
import app.contact.data.DataItem
import app.contact.data.PhoneDataItem
import app.text.DebugLog
import app.dispatch.Schedulers
import logging.LogFormatter
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import java.util.regex.Pattern

class ThirdPartyCardGenerator(
    context: Context,
    schedulerProvider: Schedulers,
    dataItemsMap: HashMap<String, List<DataItem>?>,
    val samsungPayExcluded: Boolean
) : ContactCardPresenter(context, schedulerProvider) {
    val dataItems: Map<String, List<DataItem>?> = dataItemsMap
    val generatorName = "ThirdPartyCardDataGenerator"

    override fun generateViewItem(): Any {

        var isCardSupported = false
        // When the operator style check is false, isCardSupported stays false regardless of
        // samsungPayExcluded.
        if (CscFeatureUtil.isOpStyle1()) {
            isCardSupported = !samsungPayExcluded
        }
        DebugLog.logBoolean("isCardSupported : ", generatorName, isCardSupported)

        if (!isCardSupported) {
            return ThirdPartyCardData(false, null, null, false, ArrayList(), ArrayList())
        }

        var applicationInfo2: ApplicationInfo? = null
        try {
            applicationInfo2 = Logger2.getPackageManager()
                .getApplicationInfo("com.samsung.android.spay", PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.logInfo("ContactDetailUtils", "Samsung Pay is not installed")
        }
        // The second package is tried only when the first lookup failed.
        if (applicationInfo2 == null) {
            try {
                applicationInfo2 = Logger2.getPackageManager()
                    .getApplicationInfo("com.samsung.android.spaylite", PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                Logger2.logWarn("ContactDetailUtils", "Samsung Pay mini is not installed")
            }
        }
        var label: CharSequence? = null
        var icon: Drawable? = null
        var isExternalGiftCardSupported = false
        // If neither package is found, label and icon stay null and the gift flag stays false.
        // Only the transfer-app check can then enable number collection.
        if (applicationInfo2 != null) {
            val metaData = applicationInfo2.metaData
            // A missing metadata bundle counts as no external gift card support.
            isExternalGiftCardSupported = metaData != null &&
                    metaData.getBoolean("com.samsung.android.spay.vas.coupons.support.extgift", false)
            label = context.packageManager.getApplicationLabel(applicationInfo2)
            icon = context.packageManager.getApplicationIcon(applicationInfo2)
        }

        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse("supertoss://send")
        var isTossInstalled = false

        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category. The
        // loop stops at the first activity from either listed package.
        for (resolveInfo in Logger2.getAppContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (resolveInfo.activityInfo.packageName == "viva.republica.toss" || resolveInfo.activityInfo.packageName == "viva.republica.toss.alpha") {
                isTossInstalled = true
                break
            }
        }
        var smsGiftCallRegPhoneNums = ArrayList<Any>()
        var smsGiftEditPhoneNums = ArrayList<Any>()
        if (isExternalGiftCardSupported || isTossInstalled) {


            smsGiftCallRegPhoneNums = ArrayList()
            smsGiftEditPhoneNums = ArrayList()

            val phoneItems: List<DataItem>? = dataItems["vnd.android.cursor.item/phone_v2"]
            if (phoneItems != null) {
                for (phoneDataItem in phoneItems.map { it as PhoneDataItem }) {
                    val formattedPhNum =
                        phoneDataItem.values.getAsString("formattedPhoneNumber") ?: ""
                    var smsGiftCardPhone = ""
                    // Normalizes Korean mobile numbers (+82/0082 prefix, spaces, dashes)
                    if (formattedPhNum.length >= 10) {
                        var strippedPhNum: String = formattedPhNum.replace(
                            " ",
                            ""
                        )
                        // replace changes every occurrence, not just the prefix. For example, "+82
                        // 10-1234-5678" becomes "+8210-1234-5678" without spaces and then
                        // "010-1234-5678".
                        if (strippedPhNum.substring(0, 3) == "+82") {
                            strippedPhNum = strippedPhNum.replace(
                                "+82",
                                "0"
                            )
                        } else if (strippedPhNum.substring(0, 4) == "0082") {
                            strippedPhNum = strippedPhNum.replace(
                                "0082",
                                "0"
                            )
                        }
                        // find is not anchored, so any dashed mobile pattern anywhere in the
                        // string sets the flag.
                        var koreanNumberForm = false
                        val koreanPhnoRegexWithDash =
                            Pattern.compile("(010|011|016|017|018|019)-\\d{3,4}-\\d{4}")
                                .matcher(strippedPhNum)
                        while (koreanPhnoRegexWithDash.find()) {
                            koreanNumberForm = true
                        }
                        // Dashes are removed in both branches. "010-1234-5678" becomes
                        // "01012345678", which is 11 digits and so accepted.
                        strippedPhNum = strippedPhNum.replace("-", "")
                        if (koreanNumberForm) {
                            if (strippedPhNum.length == 10 || strippedPhNum.length == 11) {
                                smsGiftCardPhone = strippedPhNum
                            }
                        } else {
                            // Without dashes, a prefix followed by 7 or 8 digits may match inside
                            // a longer string. The whole string must still be 10 or 11 characters
                            // long, so "0161234567" is accepted.
                            val koreanPhnoRegexWithoutDash =
                                Pattern.compile("(010|011|016|017|018|019)\\d{7,8}").matcher(strippedPhNum)
                            while (true) {
                                if (!koreanPhnoRegexWithoutDash.find()) {
                                    break
                                }
                                if (strippedPhNum.length == 10 || strippedPhNum.length == 11) {
                                    smsGiftCardPhone = strippedPhNum
                                }
                            }
                        }
                    }
                    // Both lists grow together, so index i in each refers to the same phone item:
                    // the original formatted text and its normalized digits.
                    if (!TextUtils.isEmpty(smsGiftCardPhone)) {
                        smsGiftCallRegPhoneNums.add(formattedPhNum)
                        smsGiftEditPhoneNums.add(smsGiftCardPhone)
                    }
                }
            }
        }
        // isTossInstalled is reported as found, independent of gift card support.
        return ThirdPartyCardData(
            isExternalGiftCardSupported,
            label,
            icon,
            isTossInstalled,
            smsGiftCallRegPhoneNums,
            smsGiftEditPhoneNums
        )
    }

    override fun getLogTag(): String = generatorName

    override fun onError(t: Throwable) {
        LogFormatter.logWithPrefix("onError : ", Logger2.toLogString(t), "ThirdPartyCardDataGenerator")
    }
}
