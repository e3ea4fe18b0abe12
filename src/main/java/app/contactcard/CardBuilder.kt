/*
 * Gathers card settings in mutable properties and copies them into a CardData on build(), which
 * may be called more than once. The lists and byte array are handed over by reference, so later
 * edits made through the builder show up in every CardData it built.
 */
package app.contactcard

import android.net.Uri

class CardBuilder {
    var header: String = ""
    var primaryItem: CardItem? = null
        private set
    var detailInfo: IconCardItem? = null
    var items: ArrayList<Any> = ArrayList()
    var emailViewItems: ArrayList<Any> = ArrayList()
    var isEditable = false
    var isHighlighted = false
    var priority = 0
    var spanCount = 0
    var position = 0
    var colorIndex = 0
    var label: String? = null
    var isEnabled = false
    var isDismissible = false
    var isChecked = false
    var isHidden = false
    var isClickable = false
    var imageUri: Uri? = null
    var imageBytes: ByteArray? = null
    var isTransient = false

    /**
     * primaryItem is typed CardItem, but this setter only accepts an IconCardItem or null.
     */
    fun setPrimaryItem(item: IconCardItem?) {
        primaryItem = item
    }

    /**
     * Multi-SIM flag the communication card's generator records. CardData has no slot for it and
     * nothing reads it yet, so build() leaves it out.
     */
    var isMultiSim = false

    fun setReserved(multiSim: Boolean) {
        isMultiSim = multiSim
    }

    /**
     * Arguments are positional and follow CardData's constructor order, not its property order;
     * adjacent Booleans and Ints share a type, so a swap would still compile.
     */
    fun build() =
        CardData(
            header, items, isEditable, emailViewItems, detailInfo,
            primaryItem, isHighlighted, priority, position, colorIndex, label, isClickable,
            isChecked, imageUri, isEnabled, isDismissible, imageBytes, spanCount,
            isHidden, isTransient
        )
}
