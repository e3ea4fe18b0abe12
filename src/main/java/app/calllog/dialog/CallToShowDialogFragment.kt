/*
 * Shows a dialog listing the CallToShowData entries passed in the fragment arguments as a
 * RecyclerView driven by RadioListAdapter. Both buttons are CallToShowDialogListener instances:
 * kind 0 for the positive button and kind 1 for the negative one. The list is kept in callList so
 * the listener can return it on confirm and onSaveInstanceState can store it.
 */
package app.calllog.dialog

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calllog8.RadioListAdapter
import app.calendar.CalendarLayoutUtils
import android.view.ContextThemeWrapper
import app.calllog4.CallToShowData

import dialer.callmessage.ui.BundleParcelReader

class CallToShowDialogFragment : BaseDialogFragment() {
    var callList: List<CallToShowData> = emptyList()
    lateinit var adapter: RadioListAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = this.context
        // Picks one of two theme resources depending on CalendarLayoutUtils.isThemeEnabled(); the
        // wrapper only themes the inflated content view.
        val themeId = if (CalendarLayoutUtils.isThemeEnabled()) 2132017722 else 2132017723
        val themedContext = ContextThemeWrapper(context, themeId)

        val view = LayoutInflater.from(themedContext).inflate(2131558658, null)
        val recyclerView = view.findViewById<RecyclerView>(2131362917)!!
        // The layout manager uses the plain fragment context, not the themed wrapper.
        recyclerView.layoutManager = LinearLayoutManager(this.context)

        val callList = arguments?.let { BundleParcelReader.getCallToShowList(it) }
        // Missing arguments or a missing list both give an empty list, so the adapter never
        // receives null.
        this.callList = callList ?: emptyList()
        // Bundle.getBoolean gives false when the key is absent.
        val isCallLog = arguments?.getBoolean("KEY_SHOW_MESSAGE_LOG") ?: false
        adapter = RadioListAdapter(this.callList, isCallLog)

        recyclerView.adapter = adapter
        // With no item animator, the RecyclerView does not animate item changes.
        recyclerView.itemAnimator = null

        val builder = createDialogBuilder().apply {
            setTitleRes(2131951837)
            setCustomView(view)
            setPositiveButtonRes(2131952782, CallToShowDialogListener(this@CallToShowDialogFragment, 0))
            setNegativeButtonRes(2131951859, CallToShowDialogListener(this@CallToShowDialogFragment, 1))
        }
        val dialog = builder.build()
        prepareDialog(dialog)
        return dialog
    }

    override fun onPause() {
        super.onPause()
        // Pausing always dismisses, so the dialog does not stay open once the fragment is paused.
        dismissDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val isShowing = dialog?.isShowing ?: false
        outState.putBoolean("KEY_IS_CALL_TO_SHOW_DIALOG_SHOWING", isShowing)
        // The list is copied into an ArrayList because putParcelableArrayList only accepts that
        // type.
        outState.putParcelableArrayList("KEY_CALL_TO_SHOW_ARRAYS", ArrayList(callList))
    }
}
