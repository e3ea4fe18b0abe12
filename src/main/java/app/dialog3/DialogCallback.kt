package app.dialog3

/**
 * The owner of the popups that the main screen shows at start (default dialer, privacy policy,
 * spam call, ...): it decides whether and when one is shown and is told when it goes.
 */
interface DialogCallback
