/*
 * Runs one numbered preview-dialog job per call: loading the contact, dismissing when nothing can
 * be shown, lifecycle-bound observation, or collecting card, photo and status state. Case 2
 * restarts the change observers each time the view reaches RESUMED. Case 7 restarts the collectors
 * of cases 3 to 6 each time the view reaches STARTED, and cancels them when it drops below that
 * state.
 */
package app.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

internal suspend fun ProfileCardPreviewFragment.runPreviewDialogCase(caseIndex: Int) {
    when (caseIndex) {
        0 -> viewModel.loadContact()
        1 -> {
            viewModel.loadContact()
            // The dialog is dismissed only when, after loading, there is neither a valid card nor
            // a photo.
            if (viewModel.profileCardData.isInvalid() && viewModel.photoState.value == null) {
                Logger2.warn("PreviewDialogFragment", "No card and picture")
                this.dismissWithResult(false, false)
            }
        }
        2 -> viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { runPreviewContentCase(this, 0) }
        3 -> viewModel.profileCardState.collectLatest { applyProfileCard(it.first) }
        4 -> viewModel.photoState.collectLatest { applyPhoto(it) }
        5 -> merge(viewModel.cardStatus, viewModel.photoStatus).collectLatest { fragmentCoroutine(it, 0) }
        6 -> merge(viewModel.readOnlyCardStateFlow, viewModel.readOnlyPictureStateFlow).collectLatest { fragmentCoroutine(it, 1) }
        7 -> viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { runPreviewContentCase(this, 3) }
        else -> {
            // In the default case, a failed load finishes the hosting activity, if there is one.
            val loaded = viewModel.loadContact()
            if (!loaded) {
                this.activity?.finish()
            }
        }
    }
}

internal fun CoroutineScope.launchPreviewDialogCases(fragment: ProfileCardPreviewFragment) {
    launch { fragment.runPreviewDialogCase(3) }
    launch { fragment.runPreviewDialogCase(4) }
    launch { fragment.runPreviewDialogCase(5) }
    launch { fragment.runPreviewDialogCase(6) }
}
