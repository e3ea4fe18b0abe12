package ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import appbar.AppBarHandler
import app.api2.DialerCallback
import app.callhistory.ClickDispatcher
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.dialer.R
import contactdetail.CallbackAdapter
import contacttask.ContactTaskFactory
import core.lifecycle.Disposable
import kotlin.Function0 as Supplier2
import handles.HandleFactory
import androidx.appcompat.app.AppCompatActivity as HostActivity
import contract.ModelFactory
import shortcut.ShortcutModel
import shortcut.ShortcutIntentBuilder
import task.TaskHandle
import textsize.TextSizeUtils
import java.util.LinkedHashMap

/**
 * The three untyped fields mean different things depending on which constructor built the
 * instance. Every method casts them to the types that its own constructor stored.
 */
class AppBarController : Disposable, AppBarHandler {
    var holder: Any? = null
    var activityRef: Any? = null
    var buttonView: Any? = null

    constructor(
        holder: Any?,
        activityRef: Any?,
        buttonView: Any?
    ) {
        this.holder = holder
        this.activityRef = activityRef
        this.buttonView = buttonView
    }

    /**
     * Kind 5 sets up the presenter cache. holder becomes the map and buttonView the
     * CallbackAdapter, while activityRef stays null. dispose() casts buttonView to TaskHandle,
     * which only the other branch stores.
     */
    constructor(kind: Int) {
        when (kind) {
            5 -> {
                this.holder = LinkedHashMap<Int, ShortcutIntentBuilder>()
                this.buttonView = CallbackAdapter(13, this)
                return
            }

            else -> {
                this.holder = com.bumptech.glide.d_2.u()
                this.activityRef = ContactTaskFactory.create()
                this.buttonView = HandleFactory.from(ModelFactory(6)) as TaskHandle
                return
            }
        }
    }

    constructor(
        collapsingToolbarLayout: CollapsingToolbarLayout,
        supplier: Supplier2<Any?>,
    ) {
        this.holder = collapsingToolbarLayout
        this.activityRef = supplier
    }

    constructor()

    // One builder per activity, keyed by the activity's hash code.
    fun getOrCreatePresenter(shortcutModel: ShortcutModel, callback: DialerCallback, hostActivity: HostActivity?): ShortcutIntentBuilder {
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

    fun showViewAllButton(mode: Int?, value: String?, activity: HostActivity) {
        val layout = holder as CollapsingToolbarLayout
        // A mode of -2 removes the button from the app bar.
        if (mode == null || mode != -2) {
            // The button view is inflated once and kept in buttonView, so later calls reuse the
            // same view instead of inflating a new one.
            if (layout.m0 == null) {
                if (buttonView == null) {
                    // With attachToRoot false, layout only supplies layout params. The inflater
                    // does not add the view to it.
                    buttonView = LayoutInflater.from(activity)
                            .inflate(R.layout.appbar_button_layout, layout, false)
                }
                layout.c(buttonView as View?)
            }
            (buttonView as View?)?.let {
                val button = it.findViewById<Button>(R.id.title_sub_button)
                if (button != null) {
                    button.visibility = View.VISIBLE
                    TextSizeUtils.applyTextSize(activity, button, R.dimen.appbar_title_sub_button_text_size, 1.15f)
                    button.text = activity.getText(R.string.view_all_contacts)
                    button.setOnClickListener(ClickDispatcher(25, value, this))
                }
            }
        } else {
            layout.c(null)
        }
    }

    override fun dispose() {
        (buttonView as TaskHandle).dispose()
    }
}
