package loader

import app.style.IconStyleSource
import app.viewitem.IconStyle
import media.layout.ViewInfo

/**
 * The base photo source of a call card. Kind 21 gives the default photo: an icon style with no
 * photo, icon or background set, which the card draws as its default avatar. The photo loaders
 * (verified call, yellow page) extend it and fall back to this photo when they find none. mode is
 * the screen's mode the card is built for.
 */
open class SizedBuffer(@JvmField val kind: Int, @JvmField val mode: ViewInfo) : IconStyleSource {

    open fun loadPhoto(): IconStyle = IconStyle()

    override fun createIconStyle(): IconStyle = loadPhoto()
}
