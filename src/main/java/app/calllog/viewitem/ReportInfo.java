/*
 * Mutable holder for the report options shown for a call log entry. Equality, hashing and the text
 * form cover only four of its six fields.
 */
package app.calllog.viewitem;

import app.util.HashCodes;

public final class ReportInfo {
    public boolean isShowRallaTorReport;
    public boolean isShowSpamPhishingReport;
    public ReportSpamType reportSpamType;
    public boolean isUnsavedNumber;
    // Set by the call history's communication card: the report-spam action is offered, and the
    // unsaved number is RCS capable (either shows the "unsaved number" line).
    public boolean showReportSpam;
    public boolean hasRcsCapability;

    @Override
    public final boolean equals(Object obj) {
        // equals compares isShowRallaTorReport, isShowSpamPhishingReport, reportSpamType and
        // isUnsavedNumber. showReportSpam and hasRcsCapability are ignored, so two infos that
        // differ only in those flags are equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReportInfo)) {
            return false;
        }
        ReportInfo reportInfo = (ReportInfo) obj;
        if (isShowRallaTorReport != reportInfo.isShowRallaTorReport) {
            return false;
        }
        if (isShowSpamPhishingReport != reportInfo.isShowSpamPhishingReport) {
            return false;
        }
        // reportSpamType is compared by reference, so two null values match.
        if (reportSpamType != reportInfo.reportSpamType) {
            return false;
        }
        if (isUnsavedNumber != reportInfo.isUnsavedNumber) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields in the order equals checks them, multiplying by 31 between
        // steps. A null reportSpamType contributes 0, which keeps the hash consistent with equals.
        return Boolean.hashCode(isUnsavedNumber) + (((reportSpamType == null ? 0 : reportSpamType.hashCode()) + HashCodes.combine(Boolean.hashCode(isShowRallaTorReport) * 31, 31, isShowSpamPhishingReport)) * 31);
    }

    @Override
    public final String toString() {
        // Prints the same four fields as equals and leaves out the other two flags.
        return "ReportInfo(isShowRallaTorReport=" + isShowRallaTorReport + ", isShowSpamPhishingReport=" + isShowSpamPhishingReport + ", reportSpamType=" + reportSpamType + ", isUnsavedNumber=" + isUnsavedNumber + ")";
    }
}
