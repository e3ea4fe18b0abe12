package app.callhistory.report

/**
 * What the spam report history screen reports the number as: nothing (the screen closes), spam,
 * or fraud. The messaging app's consent screen opens with request code 5 for SPAM and 6 for FRAUD.
 */
enum class ReportType {
    NONE,
    SPAM,
    FRAUD
}
