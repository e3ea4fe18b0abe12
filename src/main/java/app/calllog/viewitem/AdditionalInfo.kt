package app.calllog.viewitem

import com.samsung.android.dialer.R

/**
 * Bit 4 of flags replaces info as the secondary line with an additional-info-box colour and empty
 * text; otherwise info is kept as given. The primary line always uses the secure-valid colour with
 * empty text. Callers write AdditionalInfo() or AdditionalInfo(secondaryInfo = ...); the default
 * secondary line is the additional-info-box colour with empty text.
 */
class AdditionalInfo(
    secondaryInfo: TextInfo = TextInfo(R.color.call_history_additional_info_box_text_color),
    flags: Int = 0
) {
    var isShowVbcIcon: Boolean
    var primaryInfo: TextInfo
    var secondaryInfo: TextInfo
    var isVerifiedBusinessCall: Boolean
    val reportInfo: ReportInfo

    init {
        val c_primary = TextInfo(R.color.call_history_secure_valid_text_color)
        val c_secondary = if ((flags and 4) != 0) TextInfo(R.color.call_history_additional_info_box_text_color) else secondaryInfo
        val spamType = ReportSpamType.NONE
        val report = ReportInfo()
        report.isShowRallaTorReport = false
        report.isShowSpamPhishingReport = false
        report.reportSpamType = spamType
        report.isUnsavedNumber = false

        isShowVbcIcon = false
        primaryInfo = c_primary
        this.secondaryInfo = c_secondary
        isVerifiedBusinessCall = false
        this.reportInfo = report
    }

    /**
     * Equality covers all five properties, four of them mutable. Changing one after the object is
     * stored in a hashed collection leaves it in the wrong bucket.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdditionalInfo) return false

        if (isShowVbcIcon != other.isShowVbcIcon) return false
        if (primaryInfo != other.primaryInfo) return false
        if (secondaryInfo != other.secondaryInfo) return false
        if (isVerifiedBusinessCall != other.isVerifiedBusinessCall) return false
        return reportInfo == other.reportInfo
    }

    override fun hashCode(): Int {
        var result = isShowVbcIcon.hashCode()
        result = 31 * result + primaryInfo.hashCode()
        result = 31 * result + secondaryInfo.hashCode()
        result = 31 * result + isVerifiedBusinessCall.hashCode()
        result = 31 * result + reportInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdditionalInfo(isShowVbcIcon=$isShowVbcIcon, primaryInfo=$primaryInfo, secondaryInfo=$secondaryInfo, isVerifiedBusinessCall=$isVerifiedBusinessCall, reportInfo=$reportInfo)"
    }
}
