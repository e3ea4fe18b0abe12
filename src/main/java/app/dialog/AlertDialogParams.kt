package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ListAdapter

/**
 * What an alert dialog is built from: DialogBuilder's setters and the dialog fragments fill it
 * (through DialogBuilder.target), and DialogBuilder.build() turns it into the dialog. context is
 * already wrapped in the resolved alert theme, so views inflated from it get the dialog's style.
 * An adapter takes precedence over items; isSingleChoice shows the list with checkedItem checked.
 */
class AlertDialogParams(@JvmField val context: Context) {
    @JvmField
    val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    @JvmField
    var icon: Drawable? = null

    /** The vendor dialog's warning image beside the message; the dialogs here set it off. */
    @JvmField
    var isShowWrnImg: Boolean = false

    @JvmField
    var title: CharSequence? = null

    @JvmField
    var customTitleView: View? = null

    @JvmField
    var message: CharSequence? = null

    @JvmField
    var positiveButtonText: CharSequence? = null

    @JvmField
    var positiveButtonListener: DialogInterface.OnClickListener? = null

    @JvmField
    var negativeButtonText: CharSequence? = null

    @JvmField
    var negativeButtonListener: DialogInterface.OnClickListener? = null

    @JvmField
    var neutralButtonText: CharSequence? = null

    @JvmField
    var neutralButtonListener: DialogInterface.OnClickListener? = null

    @JvmField
    var cancelable: Boolean = true

    @JvmField
    var onCancelListener: DialogInterface.OnCancelListener? = null

    @JvmField
    var onKeyListener: DialogInterface.OnKeyListener? = null

    @JvmField
    var items: Array<CharSequence>? = null

    @JvmField
    var adapter: ListAdapter? = null

    /** Receives list taps (items or adapter). */
    @JvmField
    var onClickListener: DialogInterface.OnClickListener? = null

    /** The dialog's custom content view. */
    @JvmField
    var view: View? = null

    @JvmField
    var isSingleChoice: Boolean = false

    @JvmField
    var checkedItem: Int = -1

    /** The content view under the name some dialogs set it by. */
    var customView: View?
        get() = view
        set(value) {
            view = value
        }

    /** The message under the name some dialogs set it by. */
    var messageText: CharSequence?
        get() = message
        set(value) {
            message = value
        }

    /** The list click listener under the name some dialogs set it by. */
    var itemsListener: DialogInterface.OnClickListener?
        get() = onClickListener
        set(value) {
            onClickListener = value
        }

    /** Single-choice mode under the name some dialogs set it by. */
    var checkable: Boolean
        get() = isSingleChoice
        set(value) {
            isSingleChoice = value
        }
}
