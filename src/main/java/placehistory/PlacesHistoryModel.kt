package placehistory

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps the user's place searches (PlaceSearchHistory), newest first, in its own preference file.
 * A repeated search (same title and keyword) moves to the top instead of being stored twice, and
 * only the newest MAX_COUNT entries are kept, as the recent keyword search store does.
 */
class PlacesHistoryModel(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    @Synchronized
    fun insert(history: PlaceSearchHistory) {
        val list = ArrayList(getHistories())
        list.removeAll { it.title == history.title && it.keyword == history.keyword }
        list.add(0, history)
        while (list.size > MAX_COUNT) {
            list.removeAt(list.size - 1)
        }
        preferences.edit().putString(KEY_HISTORY, gson.toJson(list)).apply()
    }

    @Synchronized
    private fun getHistories(): List<PlaceSearchHistory> {
        val json = preferences.getString(KEY_HISTORY, null) ?: return emptyList()
        val type = object : TypeToken<List<PlaceSearchHistory>>() {}.type
        return gson.fromJson<List<PlaceSearchHistory>>(json, type) ?: emptyList()
    }

    companion object {
        private const val PREF_NAME = "places_search_history"
        private const val KEY_HISTORY = "history"
        const val MAX_COUNT = 30
    }
}
