/*
 * Captures the List<ContactDb.Group> type at runtime so that Gson can deserialize group lists.
 */
package com.samsung.android.dialtacts.model.internal.datasource.jsonimportexport

import com.google.gson.reflect.TypeToken
import contacts.ContactDb

class GroupListTypeToken : TypeToken<List<ContactDb.Group>>()
