package app.pair

/**
 * What app.model2.ModelHolder holds: the Google contacts sync source (GoogleContactsSyncSource),
 * which the contact list's tips (TipsObserver) and actions (PresenterActionHandler) read back.
 */
interface PairRecord
