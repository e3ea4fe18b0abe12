/*
 * Captures the nullable List<Int> type so that Gson can deserialize the stored integers as a list.
 */
package com.samsung.android.dialtacts.model.preference

import com.google.gson.reflect.TypeToken

class NamePanelColorPickerRecentTypeToken : TypeToken<List<Int>?>()
