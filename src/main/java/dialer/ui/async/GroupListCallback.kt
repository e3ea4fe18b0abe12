package dialer.ui.async

/**
 * What the profile card preview offers for the card and for the photo (PreviewDialogViewModel's
 * cardStatus and photoStatus): not known yet, create a new one, edit the existing one, or go to
 * the settings.
 */
enum class GroupListCallback {
    Unknown,
    Create,
    Settings,
    Edit
}
