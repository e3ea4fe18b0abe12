package app.ui2

/**
 * The pop-over placement of an activity started as a pop-over window: the same class as
 * app.calendar.PopOverOptions, which this package names PopupLayoutInfo.
 */
typealias PopupLayoutInfo = app.calendar.PopOverOptions
