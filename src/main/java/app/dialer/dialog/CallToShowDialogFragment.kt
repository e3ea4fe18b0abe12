/*
 * Builds a filter dialog whose body is a RecyclerView of CallToShowData rows read from the
 * fragment arguments, with a divider view above and below the list. Each divider is visible only
 * while the list can still scroll in its direction. updateDividerVisibility recomputes this on
 * every scroll (RecyclerScrollListener type 0), when the dialog is shown (DialogShowListener type
 * 0) and on configuration changes. The OK and Cancel buttons go to DeleteConfirmListener with
 * codes 0 and 1, and onSaveInstanceState stores the rows and whether the dialog was showing.
 */
package app.dialer.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.addtocontacts.dialog.BaseDialogFragment
import app.calllog10.CallToShowAdapter
import app.dialer.data.CallToShowData
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R
import androidx.appcompat.view.ContextThemeWrapper

class CallToShowDialogFragment : BaseDialogFragment() {
    /**
     * These lateinit views are assigned only inside onCreateDialog; calling
     * updateDividerVisibility before that throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var topDivider: View
    private lateinit var bottomDivider: View
    private var adapter: CallToShowAdapter? = null
    private var callToShowArrays: List<CallToShowData> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme is chosen before inflating so the body views pick it up; the open variant
        // applies when DialerUiUtils.isFeatureEnabled() returns true.
        val themedContext = ContextThemeWrapper(
            context,
            if (DialerUiUtils.isFeatureEnabled()) {
                R.style.PhoneSingleChoiceDialogOpenTheme
            } else {
                R.style.PhoneSingleChoiceDialogTheme
            }
        )
        // Inflated without a parent because builder.setView attaches it later.
        val bodyView = LayoutInflater.from(themedContext).inflate(R.layout.call_to_show_dialog_body, null).also {
            recyclerView = it.findViewById<RecyclerView>(R.id.list)!!
            topDivider = it.findViewById<View>(R.id.top_divider)!!
            bottomDivider = it.findViewById<View>(R.id.bottom_divider)!!
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            // A missing argument yields an empty list, so the adapter simply has no rows instead
            // of failing.
            callToShowArrays = arguments?.getParcelableArrayList("KEY_CALL_TO_SHOW_ARRAYS", CallToShowData::class.java) ?: emptyList()
            // Without arguments the message-log flag defaults to false.
            val messageLog = arguments?.getBoolean("KEY_SHOW_MESSAGE_LOG") ?: false
            adapter = CallToShowAdapter(callToShowArrays, messageLog)
            recyclerView.adapter = adapter
            // Without an item animator, row changes redraw at once with no animation.
            recyclerView.itemAnimator = null
            // Each scroll step recalculates the dividers through updateDividerVisibility.
            recyclerView.addOnScrollListener(
                RecyclerScrollListener(0, this)
            )
        }

        val builder = createThemedBuilder()
        builder.setTitle(R.string.calllog_filter_by)
        builder.setView(bodyView)
        val createDialog = builder
            .setPositiveButton(R.string.ok, DeleteConfirmListener(this, 0))
            .setNegativeButton(R.string.cancel, DeleteConfirmListener(this, 1))
            .create()
            .apply {
                create()
                // The show listener refreshes the dividers when the dialog appears, so they match
                // the list from the start rather than only after the first scroll.
                setOnShowListener(
                DialogShowListener(0, this@CallToShowDialogFragment))
            }
        anchorDialog(createDialog)
        return createDialog
    }

    fun updateDividerVisibility() {
        // canScrollVertically(-1) is true when content lies above the visible part and (1) when
        // content lies below it; at the top of a long list only the bottom divider shows, and a
        // list that fits shows neither.
        topDivider.visibility = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
        bottomDivider.visibility = if (recyclerView.canScrollVertically(1)) View.VISIBLE else View.INVISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDividerVisibility()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("KEY_IS_CALL_TO_SHOW_DIALOG_SHOWING", dialog?.isShowing ?: false)
        // Wrapped in an ArrayList because putParcelableArrayList takes only that type.
        outState.putParcelableArrayList("KEY_CALL_TO_SHOW_ARRAYS", ArrayList(callToShowArrays))
    }

    /**
     * Closes the dialog after a button (OkClickListener/DeleteConfirmListener): [allowStateLoss] removes
     * the fragment at once, otherwise the shown dialog is dismissed; [animate] changes nothing
     * (as MultiNumberDialog.dismissDialog).
     */
    fun dismissDialog(allowStateLoss: Boolean, @Suppress("UNUSED_PARAMETER") animate: Boolean) {
        if (allowStateLoss) dismissFragment() else dismissDialog()
    }

    /** The filter rows as shown, with the choice the list's rows set on them; DeleteConfirmListener hands them on. */
    val items: List<CallToShowData>
        get() = callToShowArrays
}
