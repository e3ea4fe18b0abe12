/*
 * Predicate for membership in ids. Kind 0 converts a Number value to Long, and other kinds test a
 * CallLogViewItem's timestamp.
 */
package callhistory

import app.calllog4.CallLogViewItem

public class IdSetFilter(
    public val ids: Set<Long?>,
    public val kind: Int
) : (Any?) -> Boolean {

    public override fun invoke(value: Any?): Boolean {
        when (this.kind) {
            0 -> return this.ids.contains((value as Number).toLong())
            else -> return this.ids.contains((value as CallLogViewItem).timestamp)
        }
    }
}
