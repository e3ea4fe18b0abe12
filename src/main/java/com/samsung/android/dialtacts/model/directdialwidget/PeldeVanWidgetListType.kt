package com.samsung.android.dialtacts.model.directdialwidget

import widget.PeldeVanWidgetData
import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic list type so Gson can deserialize a List of PeldeVanWidgetData, which a
 * plain class literal loses to erasure.
 */
class PeldeVanWidgetListType : TypeToken<List<PeldeVanWidgetData>>()
