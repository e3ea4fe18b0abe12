/*
 * Fills one of two roles, fixed by its constructor. Built with a ContactCard, it is an RxJava
 * Consumer for a photo load: kind 0 applies the received Drawable to the image view, and any other
 * kind treats the value as an error and applies no photo. Built with a BooleanRef and a search
 * field, it gets kind 2 and acts on popup dismissal. The shared fields are typed Any and cast back
 * by each role, so an instance used in the other role fails the cast.
 */
package app.search2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import app.search2.ContactCard
import app.parcel4.PopupDismissCallback
import com.samsung.android.dialer.search.activity.BelveRoActivity
import dialpad.DialpadSearchViewItem
import dialpad4.ActionRunnable
import kotlin.jvm.internal.Ref.BooleanRef
import popup.PopupMenuCompat as PopupMenuHelper
import io.reactivex.rxjava3.functions.Consumer

class SearchImageCallback : Consumer<Any>, PopupDismissCallback {

    val kind: Int
    val target: Any
    val enabled: Boolean
    val view: View
    val owner: Any

    constructor(
        target: ContactCard,
        enabled: Boolean,
        view: ImageView,
        owner: DialpadSearchViewItem,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
        this.enabled = enabled
        this.view = view
        this.owner = owner
    }

    constructor(
        enabled: Boolean,
        target: BooleanRef,
        view: AutoCompleteTextView,
        owner: BelveRoActivity,
    ) {
        this.kind = 2
        this.enabled = enabled
        this.target = target
        this.view = view
        this.owner = owner
    }

    override fun onPopupDismiss(menuHelper: PopupMenuHelper) {
        val state = target as BooleanRef
        val textView: View = view as AutoCompleteTextView
        val activity = owner as BelveRoActivity
        // The action is posted to the field's message queue only when enabled and the shared flag
        // is still false. It therefore runs after the current dismissal handling has returned.
        if (enabled && !state.a) {
            textView.post(ActionRunnable(22, activity, textView))
        }
    }

    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                val card = target as ContactCard
                val imageView = view as ImageView
                val item = owner as DialpadSearchViewItem
                val drawable = o as Drawable
                card.applyPhoto(enabled, imageView, drawable, item)
            }
            else -> {
                val card = target as ContactCard
                val imageView = view as ImageView
                val item = owner as DialpadSearchViewItem
                val error = o as Throwable
                card.applyPhoto(enabled, imageView, null, item)
            }
        }
    }
}

/** The fork's name for the shared flag's value (set once a menu item was clicked). */
private val BooleanRef.a: Boolean get() = element
