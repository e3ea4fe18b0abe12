/*
 * Adds a HashSet of contact ids to the helper's excludedIds when field is 0, and otherwise to
 * excludedPreLoadIds; it returns Unit.
 */
package app.contactlist2

import kotlin.Function1
import kotlin.Unit
class SetCollector(
    private val selectionPresenterHelper: ContactSelectionPresenterHelper,
    private val field: Int
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        val ids = obj as HashSet<Long>
        when (field) {
            0 -> selectionPresenterHelper.excludedIds.addAll(ids)
            else -> selectionPresenterHelper.excludedPreLoadIds.addAll(ids)
        }
        return Unit
    }
}
