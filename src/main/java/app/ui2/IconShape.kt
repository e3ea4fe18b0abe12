package app.ui2

/**
 * The layout TintedIconBinder gives a call-log style icon; TintedIconBinder dispatches on the
 * ordinal, so the order here is the order of its branches.
 */
enum class IconShape {
    // The base icon with its sub icon, tinted only when it is a vector.
    BASIC,

    // The tinted base icon on a filled circle.
    CIRCLE,

    // The base icon on a fully transparent circle.
    TRANSPARENT_CIRCLE,

    // The multi-SIM variant of the base icon, where one exists.
    ALTERNATIVE,

    // As ALTERNATIVE, in the detail screen's layer list.
    ALTERNATIVE_DETAIL,

    // The video call icon with its sub icon.
    ALTERNATIVE_VIDEO
}
