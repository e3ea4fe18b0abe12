package app.addtocontacts.dialog

/**
 * The state of the number typed into AddTagDialogFragment, as its tag lookup reports it.
 * AddTagDialogFragment switches on the ordinal, so the order is fixed:
 * UNCHANGED and INVALID keep Save off; AVAILABLE enables it only for a changed tag; CHECKING keeps
 * the last Save state and error while the lookup runs; SAVED_AS_CONTACT and SAVED_AS_TAG show their
 * error and keep Save off; NOT_SAVED enables it for an existing tag or any non-blank input.
 */
enum class TagState {
    UNCHANGED,
    AVAILABLE,
    CHECKING,
    SAVED_AS_CONTACT,
    SAVED_AS_TAG,
    NOT_SAVED,
    INVALID
}
