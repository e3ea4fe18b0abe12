package app.callhistory

import android.content.SharedPreferences
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.ItemClickCallback

/**
 * One small holder that several callers use in different roles (merged classes): it wraps one
 * object, the target, and each caller reads it under the name of its role (the preference editor
 * of PreferenceWrapper.edit2, the fragment of an action mode callback, the photo cache's data
 * source, the work database, the moneta client). Each member acts on the target as that role.
 */
class CardActionListener(@JvmField val target: Any?) : ItemClickCallback {

    /** The wrapped SharedPreferences.Editor, for callers that write through it directly. */
    @JvmField val editor: Any? = target

    /** The wrapped fragment (GalsaLioFragment for its action mode callback). */
    @JvmField val fragment: Any? = target

    /** The wrapped service client (PdeDataSource reads the moneta client). */
    @JvmField val client: Any? = target

    /** The wrapped data source (the photo loader reads the contact data source's requests). */
    @JvmField val dataSource: Any? = target

    /** The wrapped database (the index load task). */
    @JvmField val database: Any? = target

    private fun prefs(): SharedPreferences.Editor = target as SharedPreferences.Editor

    fun putBoolean(key: String, value: Boolean): CardActionListener {
        prefs().putBoolean(key, value)
        return this
    }

    /** The value comes first here, then the key, as ContactUsageDataSource passes them. */
    fun putLong(value: Long, key: String): CardActionListener {
        prefs().putLong(key, value)
        return this
    }

    fun apply() {
        prefs().apply()
    }

    /** Writes the edits in the background, the same as apply. */
    fun save() {
        prefs().apply()
    }

    /** For a wrapped adapter: the rows from start, count of them, are bound again. */
    fun refreshItems(start: Int, count: Int) {
        (target as RecyclerView.Adapter<*>).notifyItemRangeChanged(start, count)
    }

    override fun onItemClick(view: View, i: Int) {
        (target as? ItemClickCallback)?.onItemClick(view, i)
    }

    override fun onItemLongClick(view: View, i: Int): Boolean =
        (target as? ItemClickCallback)?.onItemLongClick(view, i) ?: false
}
