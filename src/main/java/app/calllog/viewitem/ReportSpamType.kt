package app.calllog.viewitem

/**
 * Which spam report a call log item offers: none, or the caller ID provider that takes the report
 * (WhoWho, Hiya, Hiya in the KT optional mode, or another spam protection service).
 */
enum class ReportSpamType {
    NONE,
    WHOWHO,
    KT_OPTIONAL_HIYA,
    HIYA,
    OTHER
}
