package app.calldata

import com.google.common.collect.ImmutableList

class CallLogGroup(val isDateChanged: Boolean, val isFirstItem: Boolean) {
    val items: ArrayList<BaseCallLog> = ArrayList()

    fun addCallLog(baseCallLog: BaseCallLog) {
        items.add(baseCallLog)
    }

    fun getFirst(): BaseCallLog {
        if (!items.isEmpty()) {
            return this.items.first()
        }
        // An empty group answers with the not-found default log, as the app.calllog4 group does.
        return BaseCallLog(status = LoadState.NOT_FOUND)
    }

    fun toImmutableList(): ImmutableList<BaseCallLog> {
        // Guava copies the current items, so later addCallLog or replaceFirst calls do not show in
        // the returned list.
        return ImmutableList.copyOf(this.items)
    }

    fun replaceFirst(baseCallLog: BaseCallLog) {
        if (!this.items.isEmpty()) {
            this.items[0] = baseCallLog
        }
    }

    // Groups are equal when both have a first call log with the same id.
    override fun equals(other: Any?): Boolean {
        var z = false
        if (other is CallLogGroup) {
            if (this.items.size > 0 && other.items.size > 0 && this.items[0].id == other.items[0].id) {
                z = true
            }
        }
        return z
    }

    override fun hashCode(): Int {
        if (this.items.size > 0) {
            val j: Long = this.items[0].id
            // This is the Long hash of the first id plus 59, so id 5 gives 5 + 59 = 64. It depends
            // only on that id, matching equals.
            return ((j ushr 32) xor j).toInt() + 59
        }
        return 1
    }

    override fun toString(): String {
        return "CallLogGroup(isDateChanged=" + this.isDateChanged + ", isFirstItem=" + this.isFirstItem + ")"
    }
}
