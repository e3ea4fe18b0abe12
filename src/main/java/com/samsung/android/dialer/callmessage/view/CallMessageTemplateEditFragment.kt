/*
 * Builds the screen for writing one call message template: an edit box with a character counter,
 * OK and Cancel buttons, and a collapsing toolbar used as the support action bar. The host must
 * set presenter before the view is built, because onCreateView hands it to a
 * TemplateEditViewManager that receives the button clicks. onViewCreated starts the presenter once
 * every view is in place. The window draws edge to edge, with bar, cutout and keyboard insets sent
 * to one InsetsDelegate, and the view manager's text watcher is removed when the view is
 * destroyed.
 */
package com.samsung.android.dialer.callmessage.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.callmessage3.CallMessageTemplateEditor
import callmessage.TemplateEditViewManager
import androidx.appcompat.app.ActionBar
import insets.InsetsDelegate
import app.calls.BaseFragment
import app.Logger2

class CallMessageTemplateEditFragment : BaseFragment() {

    /**
     * Must be assigned by the host before onCreateView, which passes it to the view manager.
     */
    lateinit var presenter: CallMessageTemplateEditor
    lateinit var viewManager: TemplateEditViewManager
    lateinit var actionBar: ActionBar
    private var collapsingToolbar: CollapsingToolbarLayout? = null

    /** The collapsing toolbar the presenter titles ("add" or "edit"); onCreateView has found it. */
    val collapseToolbar: CollapsingToolbarLayout
        get() = collapsingToolbar!!

    /** The context of the activity hosting this screen; the fragment must be attached. */
    fun requireHostContext(): android.content.Context = requireContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.debug(logTag, "onCreateView")
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        val inflate = inflater.inflate(R.layout.call_message_template_edit_fragment, container, false) as ViewGroup
        val vm = TemplateEditViewManager(requireContext(), presenter)
        vm.rootView = inflate
        inflate.findViewById<RoundedCornerLinearLayout>(R.id.container)!!.setRoundedCorners(15)
        vm.okBtn = vm.rootView.findViewById<Button>(R.id.btn_ok)!!
        // OK and Cancel share the view manager as their click listener, so one handler receives
        // both clicks.
        vm.okBtn.setOnClickListener(vm)
        val cancelBtn = vm.rootView.findViewById<Button>(R.id.btn_cancel)!!
        cancelBtn.setOnClickListener(vm)
        vm.messageEditText = inflate.findViewById<android.widget.EditText>(R.id.message_text)!!
        vm.numberOfCharTextView = inflate.findViewById<android.widget.TextView>(R.id.number_of_char)!!
        viewManager = vm

        val mRootLayout = inflate.findViewById<AppBarLayout>(R.id.appbar_layout)!!
        val mToolbar = inflate.findViewById<Toolbar>(R.id.call_message_template_toolbar)
        collapsingToolbar = inflate.findViewById(R.id.collapsing_toolbar)
        val hostActivity = activity as AppCompatActivity?
        if (hostActivity != null) {
            hostActivity.setSupportActionBar(mToolbar)
            // actionBar is assigned only when the host is a AppCompatActivity. Otherwise the calls
            // below hit an unset lateinit.
            actionBar = hostActivity.supportActionBar!!
            // In multi-window mode the app bar starts collapsed, otherwise expanded, in both cases
            // without animation.
            if (hostActivity.isInMultiWindowMode) {
                mRootLayout.setExpanded(false, false)
            } else {
                mRootLayout.setExpanded(true, false)
            }
        }
        actionBar.setDisplayOptions(12)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.show()

        activity?.window?.run {
            // Content draws behind the system bars, so placing it around them is left to the
            // insets listener installed below.
            setDecorFitsSystemWindows(false)
            context?.let {
                decorView.setBackgroundColor(it.getColor(R.color.dialtacts_status_bar_color))
            }
            setNavigationBarContrastEnforced(false)
        }
        activity?.apply {
            findViewById<View>(android.R.id.content)?.also { view ->
                val insets = WindowInsets.Type.systemBars() or
                        WindowInsets.Type.displayCutout() or
                        WindowInsets.Type.navigationBars()
                val ime = WindowInsets.Type.ime()
                // The same delegate handles inset changes and follows keyboard animations on the
                // content view.
                InsetsDelegate(insets, ime).apply {
                    view.setWindowInsetsAnimationCallback(this)
                    view.setOnApplyWindowInsetsListener(this)
                }
            }
        }
        inflate.background = resources.getDrawable(R.drawable.no_contacts_selected_bg_color_image,context?.theme)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started only here, after onCreateView has set every view the view manager uses.
        presenter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the view manager's text watcher from the message field when the view goes away.
        viewManager.messageEditText.removeTextChangedListener(viewManager)
    }

    override fun getLogTag(): String = "CallMessageTemplateEditFragment"

}

// The view manager keeps the edit screen's root as `container` and the character counter as `textCountView`.
private var TemplateEditViewManager.rootView: ViewGroup
    get() = container
    set(value) {
        container = value
    }

private var TemplateEditViewManager.numberOfCharTextView: android.widget.TextView
    get() = textCountView
    set(value) {
        textCountView = value
    }
