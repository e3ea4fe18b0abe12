package app.calllog.list

import holder.ValueHolder
import widget.PeldeVanWidgetData

/**
 * Shares the list of PeldeVanWidgetData values through ValueHolder.
 */
class CallLogListHolder: ValueHolder<List<PeldeVanWidgetData>>()
