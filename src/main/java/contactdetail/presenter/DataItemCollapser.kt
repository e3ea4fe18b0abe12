package contactdetail.presenter

import com.samsung.android.dialtacts.model.data.Mergeable

/**
 * Collapses one kind's data rows of a contact in place: a later row that an earlier one can merge
 * (DataItem.canMerge, i.e. a duplicate of the same data) is merged into the earlier row and
 * removed, so each value is shown once. For example, two phone rows with the same number from two
 * raw contacts become one row. The order of the remaining rows is kept.
 *
 * PresenterTask imported it as collapse.DataItemCollapser; nothing in the tree held it.
 */
object DataItemCollapser {
    @JvmStatic
    fun <T : Mergeable> collapse(list: MutableList<T>) {
        var i = 0
        while (i < list.size) {
            val item = list[i]
            var j = i + 1
            while (j < list.size) {
                val other = list[j]
                if (item.canMerge(other)) {
                    item.merge(other)
                    list.removeAt(j)
                } else {
                    j++
                }
            }
            i++
        }
    }
}
