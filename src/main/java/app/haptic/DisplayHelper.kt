package app.haptic

/**
 * Gives the models the context through which they read the display (see DisplayHelperImpl).
 */
interface DisplayHelper
