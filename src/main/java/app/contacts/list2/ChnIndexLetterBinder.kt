package app.contacts.list2

import app.contacts.list.ChnIndexScrollController
import app.contacts.list.IndexLetterAdapter
import java.util.function.BiConsumer

/**
 * Takes one entry of the Chinese index scan (IndexLoadTask kind 0: the section's letter -> the
 * ScanStates of the distinct CJK initials in that section, each with its first list position) and
 * shows it in the index scroll's letter popup: the letter, and the initials as the popup list, whose
 * taps scroll to each ScanState's position (ItemClickListener kind 0). The key is a Character, or
 * the code point 9733 (a star) for the favourites sections. Nothing is shown without a letter
 * popup holder (IndexScrollHolder.showLetter also needs the attached list view).
 */
class ChnIndexLetterBinder(private val scrollController: ChnIndexScrollController) : BiConsumer<Any?, Any?> {
    override fun accept(key: Any?, value: Any?) {
        val holder = scrollController.scrollState ?: return
        val letter = when (key) {
            is Int -> String(Character.toChars(key))
            null -> null
            else -> key.toString()
        }
        val items = value as ArrayList<*>?
        holder.letter = letter
        holder.items = items
        if (items != null && holder.context != null) {
            val adapter = IndexLetterAdapter(holder, holder.context, items)
            holder.adapter = adapter
            holder.listView?.adapter = adapter
        }
        holder.showLetter()
    }
}
