package app.calllog.list

import com.google.gson.reflect.TypeToken as ValueHolder
import widget.PeldeVanWidgetData

/**
 * A Gson type token (ValueHolder) for a list of PeldeVanWidgetData values.
 */
class CallLogListHolder: ValueHolder<List<PeldeVanWidgetData>>()
