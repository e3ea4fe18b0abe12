/*
 * Decorates call-log rows with Yellow Pages shop names, QuickMemo company names, spam-tag labels
 * and ringing-time text. reloadSettings sets the feature flags that the other methods read.
 * setRallaTorData writes either firstLabel or secondLabel on the view item. getDisplayText and
 * getDisplayNameForNumber then read those labels to choose the name and number lines. The spam-tag
 * model is created on demand in modelSet.phoneBookSync by whichever method needs it first.
 */
package app.calllog.variant

import contacts.storage.ContactLabels
import android.content.Context
import android.net.Uri
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calllog4.CallLogViewItem
import app.dialer.carrier.CarrierFeatureModel
import app.Logger2
import app.common.PackageManagerUtil
import decorator.Decorator
import app.reflect.DialerHelper
import app.settings.SettingModel as SettingModelImpl
import app.format.DurationFormatter
import app.phone.AppServices
import app.factory2.ServiceFactory
import app.util4.ModelNameUtils
import app.lifeservice.YellowPageManager
import com.samsung.android.dialtacts.model.data.QmDetail
import com.samsung.android.dialtacts.model.data.TintedIcon
import model.spam.GalsaLioModel as SpamTagModel

/**
 * Yellow Pages and QuickMemo-aware call-log helper that extends [CallLogGroupBuilder].
 */
class YellowPageCallLogHelper(
    context: Context,
    modelSet: AppServices,
    isTabletMode: Boolean,
) : CallLogGroupBuilder(context, modelSet, isTabletMode) {

    /**
     * True when the yellow page package is a system app. It gates the shop-name labels in
     * setRallaTorData.
     */
    var yellowPageInstalled = false
    /**
     * The spam setting from the settings model. reloadSettings also copies it into rcsAvailable,
     * which gates the spam-tag names.
     */
    var spamFilterEnabled = false
    /**
     * When true, getSpecialName2 resolves the presentation type from the number before looking up
     * the special name.
     */
    var contactPhotoEnabled = false

    override fun fillCallLogRow(viewItem: CallLogViewItem, group: CallLogGroup) {
        super.fillCallLogRow(viewItem, group)
        // Body text depends on the first call's type: 3 gets one string, 1450, 5 and 6 share
        // another, and any other type gets "".
        viewItem.body = (
            when (group.firstCallLog.callType) {
                3 -> appContext.getString(2131952586)
                1450, 5, 6 -> appContext.getString(2131952035)
                else -> ""
            }
        )
        // Only log type 1550 shows the count icon.
        viewItem.countIndex = (
            if (1550 == group.firstCallLog.logType) 2131231557 else -1
        )
    }

    override fun setRallaTorData(callLog: BaseCallLog, viewItem: CallLogViewItem) {
        // Spam tagging comes first. An id-less entry with a positive tag, when filtering is on,
        // gets level 2 for real tag types 50 to 54 and -1 otherwise. The method then returns
        // before any label lookup.
        if (CallLogUtils.hasNoId(callLog) && spamFilterEnabled && callLog.galsaLio > 0
        ) {
            if (modelSet.phoneBookSync == null) {
                // Created once and stored on modelSet, so later calls reuse it.
                modelSet.phoneBookSync = Decorator.decorate(ServiceFactory(14)) as SpamTagModel
            }
            viewItem.galsaLioLevel = (
                when (
                    SpamTagModel.getRealTagType(callLog.galsaLio)
                ) {
                    50, 51, 52, 53, 54 -> 2
                    else -> -1
                }
            )
            return
        }

        val quantumEncryption = callLog.secQuantumEncryption
        // An empty encryption value, or the value "4", takes the label path. Any other value goes
        // to the QuickMemo lookup below.
        if (quantumEncryption.isNullOrEmpty() || "4" == callLog.secQuantumEncryption) {
            if (yellowPageInstalled && CallLogUtils.hasNoId(callLog)) {
                val logType = callLog.logType
                // serviceType 10400 takes the CNAP name directly. Log types 300, 200, 1250 and
                // 1300 look up a shop name by number, and a null detail leaves firstLabel
                // unchanged.
                if (10400 == callLog.serviceType) {
                    viewItem.firstLabel = callLog.cnapName
                } else if (logType == 300 || logType == 200 || logType == 1250 || logType == 1300
                ) {
                    val ypDetail = YellowPageManager.getInstance(Logger2.getContext()).getYellowPageDetail(
                        callLog.number,
                    )
                    if (ypDetail != null) {
                        viewItem.firstLabel = ypDetail.shopName
                    }
                }
            }
            return
        }

        val number = callLog.number
        var qmDetail: QmDetail? = null
        // Needs both a context and a number. The query is keyed by the URI-encoded number, and
        // only the first row's name and org columns are read.
        if (appContext != null && number != null) {
            val cursor = appContext.contentResolver.query(
                Uri.parse("content://com.ctq.simkey.pivot/qm_contacts/query/${Uri.encode(number)}"),
                null,
                null,
                null,
                null,
            )
            // The cursor is closed on both paths, including when it is empty.
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                qmDetail = QmDetail().apply {
                    this.number = number
                    qmName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    company = cursor.getString(cursor.getColumnIndexOrThrow("org"))
                }
                cursor.close()
            } else {
                cursor?.close()
            }
        }
        if (qmDetail != null) {
            // Only the company is stored. getDisplayNameForNumber returns secondLabel whenever it
            // is non-null, even if it is empty.
            viewItem.secondLabel = qmDetail.company
        }
    }

    override fun setCallerName(callLog: BaseCallLog, viewItem: CallLogViewItem) {
        super.setCallerName(callLog, viewItem)
        // Set after the base caller name, so these values stay on the item for auto-pickup
        // screened calls.
        if ("screencall;autopickupreply" == callLog.screenCall) {
            viewItem.typeLabel = appContext.resources.getString(2131951761)
            viewItem.subText = appContext.resources.getString(2131951749)
        }
    }

    override fun getScreenCallIconRes(callLog: BaseCallLog): Int {
        // Uses the same screen-call value that setCallerName matches.
        return if ("screencall;autopickupreply" == callLog.screenCall) {
            2131231555
        } else {
            super.getScreenCallIconRes(callLog)
        }
    }

    override fun getTertiaryText(callLog: BaseCallLog): String {
        // Types 3, 5 and 1450 always show ringing time. Type 6 shows ringing time only when
        // ringingTime is non-zero, and duration otherwise. All other types show duration, or ""
        // when it is 0.
        when (callLog.callType) {
            3, 5, 1450 -> Unit
            6 -> if (callLog.ringingTime == 0) {
                return if (callLog.duration == 0L) {
                    ""
                } else {
                    DurationFormatter.formatDuration(appContext, callLog.duration)
                }
            }
            else -> return if (callLog.duration == 0L) {
                ""
            } else {
                DurationFormatter.formatDuration(appContext, callLog.duration)
            }
        }

        // Splits the ringing seconds into minutes and a remainder. For example, 45 uses the
        // seconds-only format with 45, 120 uses the minutes-only format with 2, and 75 uses both
        // with 1 and 15.
        val seconds = callLog.ringingTime
        val ringingMinutes = seconds / 60L
        val remainingSeconds = seconds % 60L
        return if (ringingMinutes == 0L) {
            val format = CallLogUtils.lazyContext.value.getString(2131952927)
            String.format(format, remainingSeconds)
        } else if (remainingSeconds == 0L) {
            val format = CallLogUtils.lazyContext.value.getString(2131952925)
            String.format(format, ringingMinutes)
        } else {
            val format = CallLogUtils.lazyContext.value.getString(2131952926)
            String.format(format, ringingMinutes, remainingSeconds)
        }
    }

    override fun getDisplayText(callLog: BaseCallLog, viewItem: CallLogViewItem): String {
        // A non-empty first label, filled by setRallaTorData, replaces the base text.
        return viewItem.firstLabel?.takeIf { it.isNotEmpty() }
            ?: super.getDisplayText(callLog, viewItem)
    }

    override fun getSpecialName2(callLog: BaseCallLog): String {
        val numberPresentation = callLog.numberPresentation
        // With contactPhotoEnabled, DialerHelper resolves the presentation from the number first;
        // otherwise the raw presentation is passed.
        return ContactLabels.getSpecialName(
            if (contactPhotoEnabled) {
                DialerHelper.resolvePresentationType(
                    numberPresentation,
                    callLog.number,
                )
            } else {
                numberPresentation
            },
            callLog.number,
        )
    }

    override fun getCallTypeIcon(callLog: BaseCallLog, viewItem: CallLogViewItem): TintedIcon {
        val quantumEncryption = callLog.secQuantumEncryption
        // Any encryption value other than empty or "4" gets the fixed icon.
        return if (quantumEncryption.isNullOrEmpty() || "4" == callLog.secQuantumEncryption) {
            super.getCallTypeIcon(callLog, viewItem)
        } else {
            TintedIcon(2131231658, 2131099944)
        }
    }

    override fun getDisplayNameForNumber(callLog: BaseCallLog, viewItem: CallLogViewItem): String {
        // Items with isEncrypted set skip all of this and get the base name.
        if (!viewItem.isEncrypted) {
            if (CallLogUtils.hasNoId(callLog)) {
                // rcsAvailable mirrors spamFilterEnabled after reloadSettings. Real tag types 50
                // to 56 map to fixed strings; any other type, or an empty string, falls through.
                if (rcsAvailable) {
                    val tagType = callLog.galsaLio
                    if (modelSet.phoneBookSync == null) {
                        modelSet.phoneBookSync = Decorator.decorate(ServiceFactory(14)) as SpamTagModel
                    }
                    val resolvedText = when (
                        SpamTagModel.getRealTagType(tagType)
                    ) {
                        50 -> ModelNameUtils.getResourceString(appContext, "getString(...)", 2131953409)
                        51 -> ModelNameUtils.getResourceString(appContext, "getString(...)", 2131953384)
                        52 -> ModelNameUtils.getResourceString(appContext, "getString(...)", 2131953390)
                        53 -> ModelNameUtils.getResourceString(appContext, "getString(...)", 2131953368)
                        54 -> ModelNameUtils.getResourceString(appContext, "getString(...)", 2131953407)
                        55 -> ModelNameUtils.getResourceString(appContext, "getString(...)", 2131953381)
                        56 -> ModelNameUtils.getResourceString(appContext, "getString(...)", 2131953410)
                        else -> ""
                    }
                    if (resolvedText.isNotEmpty()) {
                        return resolvedText
                    }
                }

                val firstLabel = viewItem.firstLabel
                // When setRallaTorData has set a firstLabel, getDisplayText shows it as the name.
                // So here the item is marked completed and hidden and the formatted number is
                // returned.
                if (!firstLabel.isNullOrEmpty()) {
                    viewItem.isCompleted = true
                    viewItem.isHidden = true
                    return CallLogGroupBuilder.getFormattedNumber(callLog)
                }
            }

            val secondLabel = viewItem.secondLabel
            // A non-null secondLabel is returned even when it is empty.
            if (secondLabel != null) {
                return secondLabel
            }
            // The cached city id is used only for items that are not hidden; hidden items reach
            // the base name.
            if (!viewItem.isHidden) {
                val cachedCityId = callLog.cachedCityId
                if (!cachedCityId.isNullOrEmpty()) {
                    return cachedCityId
                }
            }
        }
        return super.getDisplayNameForNumber(callLog, viewItem)
    }

    override fun reloadSettings() {
        super.reloadSettings()
        this.yellowPageInstalled = PackageManagerUtil.isSystemApp("com.sec.android.yellowpage")
        spamFilterEnabled = (modelSet.themeProvider as SettingModelImpl).isSpamCallEnabled()
        // Ties rcsAvailable to the spam setting, which turns on the tag names in
        // getDisplayNameForNumber.
        rcsAvailable = spamFilterEnabled
        contactPhotoEnabled = (modelSet.logStore as CarrierFeatureModel).isCtcCdmaSmcFacRequired()
    }
}
