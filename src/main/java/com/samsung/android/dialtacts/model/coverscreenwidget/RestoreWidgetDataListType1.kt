package com.samsung.android.dialtacts.model.coverscreenwidget

import com.google.gson.reflect.TypeToken
import coverscreen.widget.CoverScreenPeldeVanWidgetData

// Gson type token for reading back a stored list of widget entries.
class RestoreWidgetDataListType1 :
        TypeToken<List<CoverScreenPeldeVanWidgetData>>()
