package com.samsung.android.dialtacts.model.contactsetting

import com.google.gson.reflect.TypeToken
import widget.CoverWidgetData

/**
 * Holds a list of CoverWidgetData; all behaviour comes from TypeToken.
 */
class ContactSettingListStore : TypeToken<List<CoverWidgetData>>()
