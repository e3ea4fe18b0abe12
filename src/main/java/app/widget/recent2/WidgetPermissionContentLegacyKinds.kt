package app.widget.recent2

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import reflect.TypeDescriptor

// The kinds other than 0 and 1 are constructed by nothing in this tree; moved here unchanged.
internal class WidgetPermissionContentLegacyKinds(val caseIndex: Int, val first: Any?, val second: Any?) {
    fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            else -> {
                // This matches only when both pairs are equal in order, so a swapped pair returns
                // false. Wrong argument types throw on the casts.
                val expectedFirst = first as ClassDescriptor
                val expectedSecond = second as ClassDescriptor
                val actualFirst = p1 as TypeDescriptor
                val actualSecond = p2 as TypeDescriptor
                return actualFirst == expectedFirst && actualSecond == expectedSecond
            }
        }
    }
}
