/*
 * Turns one cursor row into a BaseGroupInfo by calling GroupDataSource.buildGroupInfo with the
 * stored group type. Both branches map rows the same way. The two-argument constructor takes the
 * caller's group type, and the one-argument constructor fixes it at 2.
 */
package app.group.data

import android.database.Cursor
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import java.util.function.Function

class GroupCursorMapper private constructor(
        private val kind: Int,
        private val owner: GroupDataSource,
        private val groupType: Int
) : Function<Cursor, BaseGroupInfo> by when (kind) {
    0 -> Function<Cursor, BaseGroupInfo> { cursor ->
        GroupDataSource.buildGroupInfo(cursor, groupType)
    }
    else -> Function<Cursor, BaseGroupInfo> { cursor ->
        GroupDataSource.buildGroupInfo(cursor, groupType)
    }
} {

    constructor(owner: GroupDataSource) : this(1, owner, 2)

    constructor(owner: GroupDataSource, groupType: Int) : this(0, owner, groupType)
}
