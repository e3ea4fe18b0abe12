/*
 * Builds the dialog for entering or editing a tag, with a second number field that is shown only
 * when launchFromDrasaNor is set. onCreateDialog reads the arguments and any saved state, fills
 * both fields, and attaches listeners and watchers that report back to this fragment. It anchors
 * the dialog to the toolbar or anchor view unless a floating dialpad container is among that
 * view's parents. updateState takes each new TagState, shows the matching error, and recomputes
 * Save through updateSaveButton and shouldEnableSave. A pending autoSaveRequested clicks Save once
 * the state leaves CHECKING.
 */
package app.addtocontacts.dialog

import android.view.inputmethod.EditorInfo
import app.dispatch.SchedulerSetup
import androidx.appcompat.app.AlertDialog
import app.dialog2.DialogClickListener
import app.calllog.AppFunctionHandler
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.samsung.android.dialer.R
import app.dialer.DialogCancelListener
import app.dialer.belvero.SearchTextWatcher
import app.component.DialerComponentHolder
import io.reactivex.rxjava3.disposables.Disposable
import app.Logger2 as Logger
import app.calllog9.LifecycleHelper

class AddTagDialogFragment : BaseDialogFragment() {

    var launchFromDrasaNor = false
    var launchFromCallAssistApp = false
    var launchFromOtherApp = false
    /**
     * Read on every onPause; when true the host activity's result is set to -1 each time.
     */
    var shouldSetResult = false

    /**
     * Created in onCreateDialog only when launchFromDrasaNor is set. onDismiss and onDestroy both
     * dispose its disposable and null it, so either path releases the subscription.
     */
    @JvmField
    var tagObserver: AppFunctionHandler? = null

    /**
     * Last value computed by shouldEnableSave. While the state is CHECKING it gates the button, so
     * Save can stay on only if it was on before the check began.
     */
    var saveEnabled = false
    /**
     * While set, CHECKING keeps Save disabled. The next updateState with any other state clears it
     * and clicks Save if enabled. It is reset in onCreateDialog, onDismiss and onDestroy.
     */
    var autoSaveRequested = false
    var phoneNumber = ""
    /**
     * Restored from saved state first, then arguments, then phoneNumber. onSaveInstanceState
     * writes it back.
     */
    var currentNumber = ""
    /**
     * The tag the dialog opened with (KEY_TAG). Input is compared against it to decide whether
     * anything changed.
     */
    @JvmField
    var currentTag = ""

    /**
     * Text used for Save decisions in updateState. It is re-read from the field after setText, so
     * it holds what the length filter accepted.
     */
    var tagText = ""

    @JvmField
    var editTagFieldId = R.id.edit_tag_text

    var tagState = TagState.UNCHANGED

    /**
     * The lambda reads dialog each time it is called, not once at construction. Attached in
     * onStart and detached in onStop.
     */
    val lifecycleHelper = LifecycleHelper { dialog }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        phoneNumber = arguments?.getString("KEY_PHONE_NUMBER") ?: ""

        currentNumber = savedInstanceState?.getString("saved_cur_number") ?: arguments?.getString("saved_cur_number") ?: phoneNumber

        launchFromDrasaNor = arguments?.getBoolean("KEY_LAUNCH_FROM_MANAGE_TAG") == true
        launchFromCallAssistApp = arguments?.getBoolean("KEY_LAUNCH_FROM_CALL_ASSIST_APP") == true
        launchFromOtherApp = arguments?.getBoolean("KEY_LAUNCH_FROM_OTHER_APP") == true

        tagState = TagState.UNCHANGED
        saveEnabled = false
        autoSaveRequested = false

        tagObserver = null
        if (launchFromDrasaNor) {
            tagObserver = AppFunctionHandler(this, SchedulerSetup.schedulers, DialerComponentHolder(1), phoneNumber)
        }

        val builder = AlertDialog.Builder(requireContext(), R.style.Dialer_Theme_DayNight_Dialog_Alert)
        val alert = builder
        val mDialogView = LayoutInflater.from(alert.context).inflate(R.layout.dialer_add_tag_dialog, null)

        // Null only on a fresh open with no saved or argument tag, which is the one case that
        // allows select-all below.
        val tagInput = savedInstanceState?.getString("saved_cur_tag") ?: arguments?.getString("saved_cur_tag")

        val mPrefilledNumber = arguments?.getString("KEY_TAG_PREFILL") ?: ""

        val mInitialNumber = arguments?.getString("KEY_TAG") ?: ""
        Logger.d(BaseDialogFragment.TAG, "onCreateDialog $mInitialNumber")

        currentTag = mInitialNumber
        // Example: no saved tag, KEY_TAG "" and KEY_TAG_PREFILL "abc" give tagText "abc" and
        // mIsSelectAll true, so typing replaces the prefill. With KEY_TAG "x", tagText is "x" and
        // the cursor goes to the end.
        tagText = tagInput ?: currentTag.ifEmpty { mPrefilledNumber }

        var mIsSelectAll = false
        if (tagInput == null && mInitialNumber.isEmpty() && mPrefilledNumber.isNotEmpty()) {
            mIsSelectAll = true
        }

        val tagScreenId = arguments?.getString("KEY_TAG_SCREEN_ID") ?: ""
        // "Add" header when there is no existing tag or the launch came from the call assist app;
        // otherwise "Edit".
        val resourceId = if (mInitialNumber.isEmpty() || launchFromCallAssistApp) R.string.add_tag_header else R.string.edit_tag_header
        val res = mDialogView.resources
        val limitTextLength = res.getInteger(R.integer.add_tag_text_max_length)
        val strSelectedLimitedCount = res.getString(R.string.selected_limited_count)

        val dialogTitle = mDialogView.findViewById<TextView>(R.id.dialog_title)!!
        val editTagText = mDialogView.findViewById<EditText>(R.id.edit_tag_text)!!
        val textInputLayout = mDialogView.findViewById<TextInputLayout>(R.id.text_input_layout)!!
        val editTagNumber = mDialogView.findViewById<EditText>(R.id.edit_tag_number)!!
        val countView = mDialogView.findViewById<TextView>(R.id.tag_counter_text)!!

        dialogTitle.setText(resourceId)
        // The done action is set only outside launchFromDrasaNor; the flag on the next line is
        // ORed in for both cases.
        if (!launchFromDrasaNor) {
            editTagText.imeOptions = EditorInfo.IME_ACTION_DONE
        }
        editTagText.imeOptions = editTagText.imeOptions or 33554432
        editTagText.onFocusChangeListener = FocusTagListener(this, 0)
        editTagText.filters = arrayOf<InputFilter>(ExcludingLengthFilter(limitTextLength))
        editTagText.requestFocus()

        editTagText.setText(tagText)
        // Re-read because the length filter may have shortened the restored or prefilled text.
        tagText = editTagText.text.toString()
        if (mIsSelectAll) {
            editTagText.selectAll()
        } else {
            editTagText.setSelection(editTagText.length())
        }

        if (!launchFromDrasaNor) {
            textInputLayout.visibility = View.GONE
        } else {
            textInputLayout.isHintEnabled = false
        }

        editTagNumber.imeOptions = editTagNumber.imeOptions or 33554432

        editTagNumber.onFocusChangeListener = FocusTagListener(this, 1)
        editTagNumber.setText(currentNumber)

        alert.setView(mDialogView)

        // Save gets no click listener here; its enabled state comes from updateSaveButton and
        // auto-save reaches it through performClick.
        builder.setPositiveButton(R.string.save, null)
        builder.setNegativeButton(R.string.cancel, DialogClickListener(4, tagScreenId))

        val alertDialog = builder.create()
        prepareDialog(alertDialog)

        alertDialog.setOnCancelListener(DialogCancelListener(3))
        val foundAnchorView = toolbar ?: anchorView

        // Look for a floating dialpad container among the anchor's parents
        var tmpView: ViewParent? = foundAnchorView?.parent
        var mLayoutFloatingDialpad: View? = null
        // Walks up the parents until the floating dialpad container is found or the parent is no
        // longer a View, which ends the loop at the root.
        while (tmpView is View) {
            val view = tmpView as View?
            if (view?.id == R.id.floating_dialpad_container) {
                mLayoutFloatingDialpad = view
                break
            } else {
                tmpView = view?.parent
            }
        }

        // Inside a floating dialpad the dialog is neither anchored nor given the anchor listener,
        // and it uses a different soft input mode.
        if (mLayoutFloatingDialpad != null) {
            alertDialog.window?.setSoftInputMode(5)
        } else {
            alertDialog.window?.setSoftInputMode(4)
            anchorDialog(alertDialog)
            attachAnchorListener(alertDialog)
        }

        val mTitleListener = AddContactShowListener(this, tagScreenId, mPrefilledNumber, alertDialog, editTagNumber, editTagText, countView, limitTextLength, strSelectedLimitedCount)
        alertDialog.setOnShowListener(mTitleListener)

        editTagText.addTextChangedListener(CountTextWatcher(this, countView, editTagText, limitTextLength, strSelectedLimitedCount, alertDialog))

        editTagNumber.addTextChangedListener(SearchTextWatcher(3, this))

        editTagText.setOnEditorActionListener(SearchEditorActionListener(0, alertDialog))
        editTagNumber.setOnEditorActionListener(SearchEditorActionListener(1, alertDialog))

        return alertDialog
    }

    /**
     * Example outside launchFromDrasaNor: currentTag "a" and input "a" give modified false, so
     * Save is enabled only if launchFromCallAssistApp is set. With launchFromDrasaNor, only
     * ordinals 1 and 5 can return true.
     */
    fun shouldEnableSave(tagInput: String, state: TagState): Boolean {
        // Both strings empty counts as unchanged, so an empty field on an untagged number never
        // enables Save.
        val isTagModified = currentTag.length > 0 || tagInput.length > 0
        val modified = isTagModified && !currentTag.contentEquals(tagInput)
        if (!launchFromDrasaNor) {
            return modified || tagInput.length > 0 && launchFromCallAssistApp
        }
        // Branches follow the declaration order of TagState
        return when (state.ordinal) {
            0, 2, 3, 4, 6 -> false
            1 -> modified
            // Allows Save even when the tag is unchanged, as long as a tag exists or the input is
            // not blank.
            5 -> currentTag.length > 0 || !tagInput.isBlank()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun updateState(state: TagState) {
        this.tagState = state
        // CHECKING is excluded so auto-save waits until a final state arrives.
        val shouldAutoSave = autoSaveRequested && state != TagState.CHECKING
        if (shouldAutoSave) {
            autoSaveRequested = false
        }
        val alertDialog = dialog as? AlertDialog
        if (alertDialog != null && alertDialog.isShowing) {
            val inputLayout = alertDialog.findViewById<TextInputLayout>(R.id.text_input_layout)
            if (inputLayout != null) {
                // Branches follow the declaration order of TagState
                when (state.ordinal) {
                    // Ordinal 2 leaves whatever error is already shown.
                    2 -> {}
                    3 -> {
                        inputLayout.isErrorEnabled = true
                        inputLayout.error = getString(R.string.number_saved_as_a_contact)
                    }
                    4 -> {
                        inputLayout.isErrorEnabled = true
                        inputLayout.error = getString(R.string.number_saved_as_a_tag)
                    }
                    else -> {
                        inputLayout.error = null
                        inputLayout.isErrorEnabled = false
                    }
                }
            }
            // Uses the stored tagText, not the live field text.
            updateSaveButton(alertDialog, tagText)

            val saveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            if (shouldAutoSave && saveButton.isEnabled) {
                saveButton.performClick()
            }
        }
    }

    fun updateSaveButton(alertDialog: AlertDialog, tagInput: String) {
        val saveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        if (tagState == TagState.CHECKING) {
            // During a check Save stays on only if it was already enabled, no auto-save is
            // pending, a number is present, and there is an existing tag or non-blank input.
            saveButton.isEnabled = saveEnabled && !autoSaveRequested && currentNumber.length > 0 && (currentTag.length > 0 || !tagInput.isBlank())
        } else {
            saveEnabled = shouldEnableSave(tagInput, tagState)
            saveButton.isEnabled = saveEnabled
        }
    }

    override fun onPause() {
        super.onPause()
        if (shouldSetResult) {
            activity?.setResult(-1)
        }
        // Finishes the host activity on every pause when launched from another app.
        if (launchFromOtherApp) {
            activity?.finish()
        }
    }

    override fun onDestroy() {
        autoSaveRequested = false
        tagObserver?.let {
            (it.disposable as Disposable).dispose()
        }
        tagObserver = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        autoSaveRequested = false
        tagObserver?.let {
            (it.disposable as Disposable).dispose()
        }
        tagObserver = null
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Refocuses the field named by editTagFieldId each time the fragment resumes.
        dialog?.findViewById<EditText>(editTagFieldId)?.requestFocus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When arguments exist, that same bundle is updated, so a later read of arguments also
        // sees the latest tag and number. All of it is then copied into outState.
        val arguments = arguments ?: Bundle()
        arguments.putString("saved_cur_tag", tagText)
        arguments.putString("saved_cur_number", currentNumber)
        outState.putAll(arguments)
    }

    override fun onStart() {
        super.onStart()
        lifecycleHelper.attach(toolbar ?: anchorView)
    }

    override fun onStop() {
        lifecycleHelper.detach()
        super.onStop()
    }
}
