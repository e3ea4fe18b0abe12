/*
 * Switches the detail pane between the contact detail and call history fragments, and handles the
 * voice-search round trip. handleIntent and startActivityDelayed follow the same order. They swap
 * fragments by tag, create the fragment if needed, load the intent, adjust pane visibility, then
 * call dialpadDelegate.refresh(). The current tag and intent are kept on the activity. reset
 * writes "invalid_detail_fragment", which the back-callback logic reads as no detail.
 * setDialogVisible starts speech recognition, and handle writes the returned query into the search
 * view.
 */
package belvero.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.common.DeviceSpec
import app.Logger2
import app.dialer.ui3.DialogCallback
import app.pane.IntentHandler
import androidx.fragment.app.Fragment
import belvero.ui.FragmentTransactionRecord
import androidx.activity.result.ActivityResult
import com.samsung.android.dialer.search.activity.BelveRoActivity

class DetailFragmentController(
    private val activity: BelveRoActivity,
) : IntentHandler, DialogCallback {

    private fun updateDetailFragmentsVisibility(
        detailIntent: Intent?,
        detailTag: String?,
    ) {
        Logger2.debug(
            "BelveRoActivity",
            "updateDetailFragmentsVisibility : $detailTag"
        )

        // A transaction is built only when the tag changes. Example: going from contact to call
        // history hides the contact fragment and shows the call log. With the same tag, only the
        // intent is updated. Tags other than the two below match no branch, so nothing is hidden
        // or shown for them.
        if (!TextUtils.equals(activity.detailFragmentTag, detailTag)) {
            val fragmentManager = activity.getExpandableFragmentManagerCompat()
            val transaction = FragmentTransactionRecord(fragmentManager)

            var prevFragment: Fragment? = null

            when (activity.detailFragmentTag) {
                "contact_detail_fragment" -> {
                    prevFragment = activity.contactDetailFragment
                }

                "call_history_fragment" -> {
                    prevFragment = activity.callHistoryFragment
                }
            }

            // Hide runs before show in the same transaction. A fragment that does not exist yet is
            // skipped.
            prevFragment?.let {
                transaction.hide(it)
            }

            var newFragment: Fragment? = null

            when (detailTag) {
                "contact_detail_fragment" -> {
                    newFragment = activity.contactDetailFragment
                }

                "call_history_fragment" -> {
                    newFragment = activity.callHistoryFragment
                }
            }

            newFragment?.let {
                transaction.show(it)
            }

            activity.detailFragmentTag = detailTag
            transaction.commit(true, true)
        }

        activity.detailFragmentTag = detailTag
        activity.detailIntent = detailIntent
    }

    /**
     * Hides the empty view and resets its padding. In dual pane, it either switches the two-panel
     * visibility off the list or makes the detail pane visible. sdkTwoPanelLayout!! throws when
     * dual pane is available but the layout is missing.
     */
    private fun hideDetailView() {
        val emptyView = activity.emptyView
        if (emptyView != null) {
            emptyView.visibility = View.GONE
            activity.sdkTwoPanelLayout?.applyPaddingAndMargins(activity, false)
        }

        if (activity.isDualPaneAvailable()) {
            if (!activity.isInPane) {
                activity.setListVisible(false)
                activity.sdkTwoPanelLayout!!
                    .setTwoPaneVisibility(false, true)
            } else {
                activity.sdkTwoPanelLayout!!
                    .setDetailPaneVisibility(true)
            }
        }
    }

    override fun handleIntent(intent: Intent) {
        Logger2.debug(
            "BelveRoActivity",
            "showCallHistory"
        )

        updateDetailFragmentsVisibility(
            intent,
            "call_history_fragment"
        )

        if (activity.callHistoryFragment == null) {
            activity.createCallHistoryFragment()
        }

        // After a configuration change the current selection and pane state are kept. Otherwise
        // selection is cancelled and the pane state follows action mode.
        val isConfigChanged =
            intent.getBooleanExtra(
                "EXTRA_CONFIGURATION_CHANGED",
                false
            )

        if (!isConfigChanged) {

            activity.callHistoryFragment!!
                .cancelSelectionMode()

            activity.callHistoryFragment!!.setPaneState(
                activity.belveRoPresenter.isActionMode
            )
        }

        activity.callHistoryFragment!!.loadCallLog(intent)

        hideDetailView()
        activity.dialpadDelegate.refresh()
    }

    override fun handle(result: ActivityResult?) {

        // Cancelled results and results without data are ignored. A null query shows as empty text
        // but is passed to search as null.
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            val intent = result.data

            if (intent != null) {

                val voiceSearchText =
                    intent.getStringExtra("query")

                activity.searchView.setSearchText(voiceSearchText ?: "")
                activity.recentSearchListPresenter
                    .search(voiceSearchText)
            }
        }
    }

    override fun onStop() {
        // reset runs first, so refresh sees the cleared tag and intent.
        reset()
        activity.dialpadDelegate.refresh()
    }

    override fun setDialogVisible(tapTime: Boolean) {

        val intent = Intent()

        // tapTime picks the vendor voice action. Otherwise the standard recognizer runs with the
        // free_form language model.
        if (tapTime) {
            intent.action =
                "samsung.honeyboard.honeyvoice.action.RECOGNIZE_SPEECH"
        } else {
            intent.action =
                "android.speech.action.RECOGNIZE_SPEECH"
            intent.putExtra(
                "android.speech.extra.LANGUAGE_MODEL",
                "free_form"
            )
        }

        // The flag is set before the launch. The launcher must be registered, or !! throws.
        activity.isVoiceSearchInProgress = true
        activity.voiceSearchActivityLauncher!!.launch(intent)
    }

    override fun reset() {
        Logger2.debug(
            "BelveRoActivity",
            "onDeleteDetail"
        )
        activity.detailIntent = null
        activity.detailFragmentTag = "invalid_detail_fragment"
        activity.refreshDetailLayout(false, false)
        activity.belveRoPresenter.belveRoHelper.resetSelection()

        // Only in desktop mode with the detail shown alone are the list and both panes brought
        // back.
        if (DeviceSpec.getInstance()
                .isDesktopMode(activity)
        ) {
            if (activity.sdkTwoPanelLayout!!.isDetailOnly) {
                activity.setListVisible(true)
                activity.sdkTwoPanelLayout!!
                    .setTwoPaneVisibility(true, false)
            }
        }
    }

    /**
     * Only records the intent and tag, with no transaction. launchIntent uses it with the contact
     * tag.
     */
    override fun handleIntentWithTag(
        intent: Intent?,
        tag: String?,
    ) {

        Logger2.debug(
            "BelveRoActivity",
            "setDetailIntent"
        )

        activity.detailIntent = intent
        activity.detailFragmentTag = tag
    }

    override fun launchIntent(intent: Intent?) {
        handleIntentWithTag(
            intent,
            "contact_detail_fragment"
        )
    }

    override fun setVisible(visible: Boolean) {

    }

    override fun onPause() {}
    override fun openUri(contactUri: Uri?) { }
    override fun startActivityDelayed(
        intent: Intent,
        searchClickedPosition: Long,
    ) {

        Logger2.debug(
            "BelveRoActivity",
            "showContactDetail"
        )

        updateDetailFragmentsVisibility(
            intent,
            "contact_detail_fragment"
        )

        val contactUri = intent.data

        val isDetailOnly =
            activity.belveRoPresenter.isActionMode

        // Without a data URI nothing is loaded and the pane is not changed, but refresh still runs
        // below.
        if (contactUri != null) {
            if (activity.contactDetailFragment == null) {
                activity.createContactDetailFragment(intent)
            }
            val detailFragment = activity.contactDetailFragment!!

            // This always leaves the flag equal to isDetailOnly. Example: old false and
            // isDetailOnly true gives compareAndSet(false, true), which succeeds. If the flag
            // already matches, the call fails and nothing needs to change.
            detailFragment.presenter2.actionModeState
                .compareAndSet(!isDetailOnly, isDetailOnly)

            detailFragment.loadContact(intent)

            activity.contactDetailFragment!!
                .refreshAfterDelay(500L, isDetailOnly)

            // The detail view is refreshed at once only when the presenter reports this clicked
            // position as selected, alongside the 500 ms delayed refresh.
            if (activity.belveRoPresenter
                    .isTwoPaneSelected(
                        1,
                        searchClickedPosition
                    )
            ) {

                val contactDetailView = activity.contactDetailFragment!!
                    .contactDetailView

                if (contactDetailView != null) {
                    contactDetailView.refreshView()
                }
            }

            hideDetailView()
        }

        activity.dialpadDelegate.refresh()
    }

    override fun onResume() {
        activity.refreshContent()
    }
}
