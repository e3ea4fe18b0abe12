package app.calllog.list

import com.google.gson.reflect.TypeToken
import widget.PeldeVanWidgetData

/**
 * A Gson type token (TypeToken) for a list of PeldeVanWidgetData values.
 */
class CallLogListHolder: TypeToken<List<PeldeVanWidgetData>>()
