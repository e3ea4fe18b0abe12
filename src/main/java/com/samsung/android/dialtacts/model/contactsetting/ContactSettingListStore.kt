package com.samsung.android.dialtacts.model.contactsetting

import com.google.gson.reflect.TypeToken as a_2
import widget.CoverWidgetData

/**
 * Holds a list of CoverWidgetData; all behaviour comes from a_2.
 */
class ContactSettingListStore : a_2<List<CoverWidgetData>>()
