package app.factory3

import app.calllog8.CallLogType
import app.glance.IndexWrapper
import app.glance.LayoutRef
import app.glance.LayoutSlot
import app.glance.SizeFlags

// CommonUtils helpers moved here unchanged: nothing calls them, and they name the glance types that stay out.
internal object CommonUtilsGlance {
@JvmStatic
fun createIndexedSingle(index: Int, slot: LayoutSlot): Pair<LayoutSlot, LayoutRef> {
    val layoutRef = LayoutRef(index)
    return Pair(slot, layoutRef)
}

@JvmStatic
fun createIndexedCompletable(index: Int, callLogType: CallLogType): Pair<CallLogType, IndexWrapper> {
    val wrapper = IndexWrapper(index)
    return Pair(callLogType, wrapper)
}

@JvmStatic
fun createIndexedMaybe(index: Int, sizeFlags: SizeFlags): Pair<SizeFlags, LayoutRef> {
    val layoutRef = LayoutRef(index)
    return Pair(sizeFlags, layoutRef)
}
}
