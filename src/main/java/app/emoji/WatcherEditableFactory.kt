package app.emoji

import android.annotation.SuppressLint
import android.text.Editable
import androidx.emoji2.text.SpannableBuilder

/**
 * Editable factory shared by every emoji-aware EditText. When DynamicLayout's ChangeWatcher class
 * was found, editables are SpannableBuilders that keep that watcher informed of span changes;
 * otherwise the platform editable is used.
 */
class WatcherEditableFactory : Editable.Factory() {
    @SuppressLint("RestrictedApi")
    override fun newEditable(source: CharSequence): Editable {
        val watcher = watcherClass
        return if (watcher != null) SpannableBuilder.create(watcher, source) else super.newEditable(source)
    }

    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        @Volatile
        var instance: Editable.Factory? = null

        @JvmField
        var watcherClass: Class<*>? = null
    }
}
