package tag

/**
 * The outcome of checking a number the user wants to tag (AddTagPresenter's validateNumber, run as
 * BackgroundTask kind 14): already a contact, already tagged, free to tag, or the check failed.
 */
enum class TagValidationResult {
    SAVED_AS_CONTACT,
    SAVED_AS_TAG,
    VALID_CHANGED,
    ERROR
}
