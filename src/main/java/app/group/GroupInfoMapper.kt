package app.group

import android.database.Cursor
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import java.util.function.Function

// dataSource is not used: the group info is built by a static helper
class GroupInfoMapper(dataSource: GroupListDataSource, val groupType: Int) : Function<Cursor, BaseGroupInfo> {
    /**
     * Each row goes through the shared static helper, so both paths fill identical fields.
     */
    override fun apply(cursor: Cursor): BaseGroupInfo {
        return GroupListDataSource.toBaseGroupInfo(cursor, groupType)
    }

}
