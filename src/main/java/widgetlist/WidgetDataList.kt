package widgetlist

import com.google.gson.reflect.TypeToken as ValueHolder
import widget.CoverScreenPeldeVanWidgetData

/**
 * A Gson type token (ValueHolder) for a list of cover-screen direct-dial widget entries.
 */
class WidgetDataList : ValueHolder<List<CoverScreenPeldeVanWidgetData>>()
