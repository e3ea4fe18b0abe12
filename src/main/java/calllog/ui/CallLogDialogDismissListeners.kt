package calllog.ui

import app.addtocontacts.dialog.AddTagDialogFragment
import app.addtocontacts.dialog.AddToContactsDialog
import app.addtocontacts.dialog.BaseDialogFragment
import app.dialer.dialog.AdditionalContentDialogFragment
import app.dialer.dialog.CallToShowDialogFragment
import app.tagdialog.ContactListSuppressListener

/*
 * Dismiss listeners CallLogFragment sets as each dialog's onDismissListener. The fragment keeps
 * the dialog it showed (or found again under its tag after recreation) in a field, which
 * saveDialogState reads; once that dialog is dismissed or cancelled the field is cleared, so a
 * dismissed dialog is neither saved nor dismissed a second time. A field that already holds a newer
 * dialog is left alone.
 */

/**
 * Kind 0 is set when the dialog is first shown, kind 1 when it is reattached after recreation;
 * both clear CallLogFragment.addToContactsDialog.
 */
class AddToContactsDismissListener(
    val fragment: CallLogFragment,
    val dialog: AddToContactsDialog,
    val kind: Int,
) : ContactListSuppressListener {

    override fun onCancel() = onDismiss()

    override fun onDismiss() {
        if (fragment.addToContactsDialog === dialog) {
            fragment.addToContactsDialog = null
        }
    }
}

/**
 * Kind 1 is set when the dialog is first shown, kind 0 when it is reattached after recreation;
 * both clear CallLogFragment.addTagDialog.
 */
class AddTagDismissListener(
    val fragment: CallLogFragment,
    val dialog: AddTagDialogFragment,
    val kind: Int,
) : ContactListSuppressListener {

    override fun onCancel() = onDismiss()

    override fun onDismiss() {
        if (fragment.addTagDialog === dialog) {
            fragment.addTagDialog = null
        }
    }
}

/**
 * Kind 19 is the call-to-show dialog (CallLogFragment.callToShowDialog), kind 20 the additional
 * content dialog (CallLogFragment.additionalContentDialog). Another kind does nothing.
 */
class DialogDismissHandler(
    val kind: Int,
    val fragment: CallLogFragment,
    val dialog: BaseDialogFragment,
) : ContactListSuppressListener {

    override fun onCancel() = onDismiss()

    override fun onDismiss() {
        when (kind) {
            19 -> if (fragment.callToShowDialog === dialog as? CallToShowDialogFragment) {
                fragment.callToShowDialog = null
            }
            20 -> if (fragment.additionalContentDialog === dialog as? AdditionalContentDialogFragment) {
                fragment.additionalContentDialog = null
            }
        }
    }
}
