package widgetlist

import com.google.gson.reflect.TypeToken
import widget.CoverScreenPeldeVanWidgetData

/**
 * A Gson type token (TypeToken) for a list of cover-screen direct-dial widget entries.
 */
class WidgetDataList : TypeToken<List<CoverScreenPeldeVanWidgetData>>()
