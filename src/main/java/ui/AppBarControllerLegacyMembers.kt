package ui

import android.app.Activity
import app.api2.DialerCallback
import contactdetail.CallbackAdapter
import androidx.appcompat.app.AppCompatActivity
import shortcut.ShortcutModel
import shortcut.ShortcutIntentBuilder
import java.util.LinkedHashMap
import handles.HandleFactory
import contract.ModelFactory
import task.TaskHandle

// AppBarController kind 5 (the shortcut-builder cache) and getOrCreatePresenter are built/called only by
// shortcut/ShortcutIntentBuilder, the older copy (app.dialpad.dsds.ShortcutIntentBuilder is kept): moved here
// unchanged, out of the build.
internal fun AppBarController.legacyKind(kind: Int) {
        when (kind) {
            5 -> {
                this.holder = LinkedHashMap<Int, ShortcutIntentBuilder>()
                this.buttonView = CallbackAdapter(13, this)
                return
            }
        }
}

    // One builder per activity, keyed by the activity's hash code.
    fun AppBarController.getOrCreatePresenter(shortcutModel: ShortcutModel, callback: DialerCallback, hostActivity: AppCompatActivity?): ShortcutIntentBuilder {
        // An explicit hostActivity wins over activityRef. When both are null the key is 0, so
        // every call without an activity shares one builder.
        val activity: Activity? = hostActivity ?: activityRef as Activity?
        val currentHashCode = activity?.hashCode() ?: 0
        @Suppress("UNCHECKED_CAST")
        val presenters = this.holder as LinkedHashMap<Int, ShortcutIntentBuilder>
        var presenter = presenters[currentHashCode]
        // A cached builder is returned as is. For an activity that already has one, the
        // shortcutModel and callback of later calls are not used.
        if (presenter == null) {
            presenter = ShortcutIntentBuilder(
                    this.buttonView as CallbackAdapter,
                    shortcutModel,
                    callback,
                    activity)
            presenters[currentHashCode] = presenter
        }
        return presenter
    }



// AppBarController kind 0's buttonView: HandleFactory, ModelFactory kind 6 and TaskHandle exist under no name, and
// only dispose() read it: moved here unchanged, out of the build; kind 0 leaves buttonView null.
internal fun AppBarController.legacyKind0ButtonView() {
                this.buttonView = HandleFactory.from(ModelFactory(6)) as TaskHandle
}
