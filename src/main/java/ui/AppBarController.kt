/*
 * Shows or removes a "view all contacts" button in a CollapsingToolbarLayout's custom title slot.
 * The fields are untyped, and what they hold depends on which constructor ran. showViewAllButton
 * casts holder to CollapsingToolbarLayout, so it may only be called on an instance built with a
 * layout as its holder. The button view is inflated at most once per controller. It is kept in
 * buttonView and reused by every later show or remove call.
 */
package ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import appbar.AppBarHandler
import app.callhistory.ClickDispatcher
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.seslCustomTitleView
import com.google.android.material.appbar.seslSetCustomTitleView
import com.samsung.android.dialer.R
import contacttask.ContactTaskFactory
import core.lifecycle.Disposable
import androidx.appcompat.app.AppCompatActivity
import textsize.TextSizeUtils
import java.util.LinkedHashMap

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
     * Every kind value takes the else branch, so kind does not change what is stored. This
     * constructor leaves buttonView unset, so it stays null.
     */
    constructor(kind: Int) {
        when (kind) {
            // Kind 5 (the shortcut-builder cache) stands in AppBarControllerLegacyMembers.kt.
            else -> {
                this.holder = com.bumptech.glide.d_2.u()
                this.activityRef = ContactTaskFactory.create()
                // Its buttonView (a task handle only dispose() reads) stands in AppBarControllerLegacyMembers.kt.
                return
            }
        }
    }

    /**
     * buttonView starts out null, so the first showViewAllButton call inflates the button.
     */
    constructor(
        collapsingToolbarLayout: CollapsingToolbarLayout,
        supplier: Function0<Any?>,
    ) {
        this.holder = collapsingToolbarLayout
        this.activityRef = supplier
    }

    constructor()

    /**
     * A null mode or any mode other than -2 installs, shows and labels the button, for example
     * mode 0. A mode of -2 clears the slot. The value is passed to a ClickDispatcher built with
     * code 25 and this controller.
     */
    fun showViewAllButton(mode: Int?, value: String?, activity: AppCompatActivity) {
        val layout = holder as CollapsingToolbarLayout
        // A mode of -2 removes the button from the app bar.
        if (mode == null || mode != -2) {
            // The cached view is installed only while the slot is empty. If some other view
            // already holds the slot, it stays there, but buttonView is still set up below.
            if (layout.m0 == null) {
                if (buttonView == null) {
                    // The view is inflated with attachToRoot false, so only the c call below
                    // places it in the layout.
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
            // Clearing the slot keeps buttonView cached, so a later show installs the same view
            // again without inflating.
            layout.c(null)
        }
    }

    /**
     * Only a buttonView that implements Disposable is disposed. A null value or a non-Disposable
     * view is skipped.
     */
    override fun dispose() {
        (buttonView as? Disposable)?.dispose()
    }
}

// The vendor fork's CollapsingToolbarLayout members the view-all button uses, onto the shared SESL app-bar stand-in
// (stubs/.../appbar/SeslAppBarLayoutMembers.kt): m0 = the view set in place of the title, c(view) = set that view.
private val CollapsingToolbarLayout.m0: View?
    get() = seslCustomTitleView

private fun CollapsingToolbarLayout.c(view: View?) = seslSetCustomTitleView(view)
