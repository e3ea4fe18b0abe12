package app.calllog

import android.view.View
import java.io.File
import app.groups.GroupListItem
import kotlin.text.substringAfter as e0
import kotlin.text.substringBefore as h0
import androidx.core.view.ViewCompat

// The kinds of SwitchComparator that nothing here constructs (0 group order, 3 file offset, 4, 5 elevation, 8, 23, 24); their types exist under no name in this tree; out of the build.
internal class SwitchComparatorLegacyKinds(val kind: Int) {
    fun compare(any1: Any?, any2: Any?): Int {
        when (kind) {
            0 -> {
                // ids -104 and -102 are placed after the rest, -102 last
                fun order(item: GroupListItem) = when (item.group.id) {
                    -104L -> 1
                    -102L -> 2
                    else -> 0
                }
                val a = order(any1 as GroupListItem)
                val b = order(any2 as GroupListItem)
                return compareValues(a, b)
            }
            3 -> {
                // files are ordered by the number after "offset=" in their names
                return compareValues(( (any1 as File).name.e0("offset=")).h0("&").toInt(), ( (any2 as File).name.e0("offset=")).h0("&").toInt())
            }
            4 -> return (any1 as b7.c_2).b - (any2 as b7.c_2).b
            5 -> {
                val first = ViewCompat.getZ(any1 as View)
                val second = ViewCompat.getZ(any2 as View)
                // higher elevation first
                return if (first > second) -1 else if (first < second) 1 else 0
            }
            8 -> return compareValues((any1 as g2.b_2).b, (any2 as g2.b_2).b)
            23 -> return compareValues((any1 as o6.e_2).a, (any2 as o6.e_2).a)
            24 -> return compareValues((any1 as o6.g_2).a, (any2 as o6.g_2).a)
            else -> throw IllegalArgumentException()
        }
    }
}
