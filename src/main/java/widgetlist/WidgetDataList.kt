package widgetlist

import holder.ValueHolder
import widget.CoverScreenPeldeVanWidgetData

/**
 * A ValueHolder whose value is a list of cover-screen direct-dial widget entries.
 */
class WidgetDataList : ValueHolder<List<CoverScreenPeldeVanWidgetData>>()
