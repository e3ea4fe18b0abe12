package app.profilecard.preview

import app.contactcard.ActionTarget

// Kind 2 of ItemMatcher, moved here unchanged: nothing constructs ItemMatcher, and ActionTarget
// has no id (title, action, intent only). This file stays out of the build.
internal class ItemMatcherUnconstructedKinds(private val text: String, private val flag: Int) {
    fun invoke(any: Any?): Any {
        when (flag) {
            2 -> {
                val item = any as ActionTarget
                return text == item.id
            }
            else -> return false
        }
    }
}
