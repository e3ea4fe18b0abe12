package androidx.lifecycle

import app.dialer.belvero.CallLogItemBinder
import app.dialer.belvero.ContactListItemViewImpl
import app.accessibility3.BaseViewHolder
import android.content.pm.ShortcutInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Icon
import app.Logger2
import app.ui2.ContactPhotoUtils
import contacts.workutil.createShortcutIcon

/**
 * An R8-merged app class (not a lifecycle class): a plain holder whose five slots a, b, c, d and
 * o_3 each caller fills with its own parts (shortcut model, view managers, pager state, profile
 * sources, card call action ...). Every reader casts a slot to the type it put there.
 */
class b1_2() {
    @JvmField var a: Any? = null
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var o_3: Any? = null

    /** The contact of the card call action (6-arg form). */
    @JvmField var e: Any? = null

    /** The five slots in order (DialerModel's view state: source, handler, formatter, filter, repository). */
    constructor(a: Any?, b: Any?, c: Any?, d: Any?, o_3: Any?) : this() {
        this.a = a
        this.b = b
        this.c = c
        this.d = d
        this.o_3 = o_3
    }

    /**
     * The communication card call action: view, model set, context, the number to act on (read
     * back as o_3), the call log and the contact it acts for.
     */
    constructor(view: Any?, model: Any?, context: Any?, number: String, callLog: Any?, contact: Any?) : this() {
        this.a = view
        this.b = model
        this.c = context
        this.o_3 = number
        this.d = callLog
        this.e = contact
    }

    /** The value of the lazy held in a (the SIM model of the call duration screen). */
    fun A0(): Any? = (a as Lazy<*>).value

    /** The item binder held in d (search list item get-view / contact item binder). */
    fun v0(): Any? = d

    /** The search list's call log binders: log (a), related (b), recording (c) and tag (o_3). */
    fun q0(): CallLogItemBinder = a as CallLogItemBinder

    fun n0(): CallLogItemBinder = b as CallLogItemBinder

    /**
     * The search list's bind of one row by partition type: contact rows (0, 3) through the item
     * get-view in d, call log rows through their partition's binder (1 log, 14 related, 15 tag,
     * 17 recording) with the partition index and the offset in it. position is the row's place
     * in the presenter's list (header rows removed).
     */
    fun M0(type: Int, holder: BaseViewHolder, partitionIndex: Int, offset: Int, position: Int) {
        when (type) {
            0, 3 -> (d as ContactListItemViewImpl).bindContactRow(holder, partitionIndex, offset)
            1 -> q0().bindViewHolder(partitionIndex, holder, offset, type)
            14 -> n0().bindViewHolder(partitionIndex, holder, offset, type)
            15 -> D0().bindViewHolder(partitionIndex, holder, offset, type)
            17 -> o0().bindViewHolder(partitionIndex, holder, offset, type)
        }
    }

    fun o0(): CallLogItemBinder = c as CallLogItemBinder

    fun D0(): CallLogItemBinder = o_3 as CallLogItemBinder

    companion object {
        /** The bitmap cached by the guiding-light effect; its release recycles and clears it. */
        @JvmField
        var p: Bitmap? = null

        /**
         * Sets the pinned shortcut's icon: the contact photo (or its generated initial/avatar
         * tile) and, when badgeRes is not 0, the action badge (call, video, message) drawn in the
         * bottom end corner.
         */
        @JvmStatic
        fun o(id: Long, displayName: String?, builder: ShortcutInfo.Builder, photo: ByteArray?, badgeRes: Int, nameInitial: String?) {
            val icon = createShortcutIcon(photo, id, displayName, nameInitial)
            var bitmap: Bitmap = ContactPhotoUtils.toBitmap(icon)
            if (badgeRes != 0) {
                val badge = Logger2.appContext().resources.getDrawable(badgeRes, null)
                val composed = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(composed)
                val size = composed.width / 2
                badge.setBounds(composed.width - size, composed.height - size, composed.width, composed.height)
                badge.draw(canvas)
                bitmap = composed
            }
            builder.setIcon(Icon.createWithBitmap(bitmap))
        }
    }
}
