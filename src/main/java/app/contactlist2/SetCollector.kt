package app.contactlist2

import d70.k_2
import kotlin.Unit
/**
 * Merges each emitted id set into excludedIds (field 0) or excludedPreLoadIds (any other field).
 * Ids already present are not duplicated.
 */
class SetCollector(
    private val selectionPresenterHelper: ContactSelectionPresenterHelper,
    private val field: Int
) : k_2 {
    override fun invoke(obj: Any?): Any? {
        val ids = obj as HashSet<Long>
        when (field) {
            0 -> selectionPresenterHelper.excludedIds.addAll(ids)
            else -> selectionPresenterHelper.excludedPreLoadIds.addAll(ids)
        }
        return Unit.a
    }
}
