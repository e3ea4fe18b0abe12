package settings

/** Settings of the call history adapter set: how many pinned rows the list shows at most. */
class ListSettings(val maxPinnedItems: Int = Int.MAX_VALUE)
