package app.rallator

/**
 * The scam-detection variants a call-log spam row or the cover-screen widget asks about
 * (CoverScreenWidgetUtils.isDetectionAvailable): the generic one, the Korean, the Google and the
 * Chinese services. Same four names as the feature checks the call-log spam tip makes.
 */
enum class SpamDetectionType {
    SCAM_DETECTION,
    SCAM_DETECTION_KOR,
    SCAM_DETECTION_GOOGLE,
    SCAM_DETECTION_CHN,
}
