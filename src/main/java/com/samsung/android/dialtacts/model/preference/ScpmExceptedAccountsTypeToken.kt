/*
 * Captures ArrayList<ScpmAccount?>? so that Gson builds ScpmAccount elements, which may be null,
 * rather than generic maps.
 */
package com.samsung.android.dialtacts.model.preference

import com.google.gson.reflect.TypeToken
import com.samsung.android.dialtacts.model.data.ScpmAccount

class ScpmExceptedAccountsTypeToken : TypeToken<ArrayList<ScpmAccount?>?>()
