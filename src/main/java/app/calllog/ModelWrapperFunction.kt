/*
 * Wraps each incoming value in a DirectoryEntry built with the DirectoryData given at
 * construction. Both kind branches build the same entry, so kind does not change the result.
 */
package app.calllog

import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.model.data.DirectoryEntry

class ModelWrapperFunction(val model: DirectoryData, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> {
                val d = DirectoryEntry(model, value)
                d
            }
            else -> {
                val d = DirectoryEntry(model, value)
                d
            }
        }
    }
}
