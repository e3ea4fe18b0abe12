package app.provider2

/**
 * The audio side of the device that the device configuration model asks (ScreenCallChecker: the
 * audio manager, and whether screen call is available).
 */
interface ScreenCallProvider
