/*
 * Watches the sources behind the preview dialog's contact and reloads the contact after changes.
 * It also pushes fresh card and photo values into the pager's views. runPreviewContentCase with
 * index 0 merges URI, settings and local-profile change streams into one debounced signal, then
 * launches a collector in the given scope that calls loadContact on each signal. applyProfileCard
 * and applyPhoto both refresh the adapter and the dialog layout before binding, and each passes
 * along whether the remove_animations system setting equals 1.
 */
package app.fragment

import android.provider.ContactsContract
import android.provider.Settings
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.Logger2
import app.contact.load.ContactDataSource
import common.FeatureConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import local.LocalProfileSource
import permissionlist.ProfileSource
import provider.ProfileUris
import settings.SystemSettingsSource
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun ProfileCardPreviewFragment.runPreviewContentCase(scope: CoroutineScope, caseIndex: Int) {
    if (caseIndex == 0) {
        val model = viewModel
        val repository = model.repository
        val isProfile = model.isProfile
        val contactSource = repository.contactSource as ContactDataSource
        // Profiles are watched through the profile URI, and other contacts through the general
        // contacts content URI.
        val uri = if (isProfile) ProfileUris.PROFILE_URI else ContactsContract.Contacts.CONTENT_URI
        val dataProvider = contactSource.dataProvider
        val uriObserver = contactSource.uriObserver
        val settingsSource = contactSource.settingsSource
        val contactChanges = if (ContactDataSource.isProfileUri(uri)) {
            // Profile URIs skip the contact URI observer. The profile place URI is observed only
            // when that feature is supported, next to settings and local profile changes.
            if ((contactSource.featureConfig as FeatureConfig).isProfilePlaceSupported()) {
                // Each observer call sits inside flow { emitAll(...) }, so it is made only when
                // the merged flow is collected. Settings values are mapped to Unit so that every
                // source is a bare change signal.
                merge(
                    flow { emitAll(uriObserver.observe(ProfileUris.PROFILE_PLACE_URI, false)) },
                    (settingsSource as SystemSettingsSource).settingsChanges().map { },
                    flow { emitAll((dataProvider.localSource as LocalProfileSource).observeChanges()) }
                )
            } else {
                merge(
                    (settingsSource as SystemSettingsSource).settingsChanges().map { },
                    flow { emitAll((dataProvider.localSource as LocalProfileSource).observeChanges()) }
                )
            }
        } else {
            // Ordinary contacts combine the contact URI observer with settings changes; the
            // observer is called with true, where the profile place URI uses false.
            merge(
                flow { emitAll(uriObserver.observe(uri, true)) },
                (settingsSource as SystemSettingsSource).settingsChanges().map { }
            )
        }
        // Debouncing by 300 ms folds a burst into one signal. For example, changes at 0, 100 and
        // 250 ms emit once, about 550 ms after the first.
        val contactUpdates = contactChanges
            .debounce(300.toDuration(DurationUnit.MILLISECONDS))
            .onCompletion { }
        val currentModel = viewModel
        // Profile-source changes join in only while the view model is in profile mode, with the
        // same 300 ms debounce. Otherwise an empty flow, which completes at once, leaves merge
        // carrying only contact updates.
        val profileUpdates: Flow<Any?> = if (currentModel.isProfile) {
            (currentModel.repository.profileSource as ProfileSource).observeChanges()
                .debounce(300.toDuration(DurationUnit.MILLISECONDS))
                .onCompletion { }
        } else {
            emptyFlow()
        }
        val updates = merge(contactUpdates, profileUpdates)
        // Reload the contact whenever the observed data changes.
        scope.launch { updates.collect { viewModel.loadContact() } }
    } else {
        // Any non-zero index starts the four preview collectors in this scope instead of observing
        // changes.
        scope.launchPreviewDialogCases(this)
    }
}

/**
 * Logs the new card and refreshes the adapter so its page count reflects the data. It then binds
 * the card into the card view if one is found.
 */
internal fun ProfileCardPreviewFragment.applyProfileCard(data: ProfileCardData) {
    Logger2.info("PreviewDialogFragment", "Updated: $data")
    viewPagerAdapter.notifyDataSetChanged()
    updateDialogLayout()
    val view = getProfileCardView()
    if (view != null) {
        view.bindProfileCardData(
            data,
            Settings.System.getInt((viewModel.repository.store as SystemSettingsSource).resolverHolder.contentResolver, "remove_animations", 0) == 1
        )
    }
}

/**
 * Non-null bytes are shown in the picture view. A null value clears the picture only when the view
 * still holds photo data, so an already empty view is not rebound.
 */
internal fun ProfileCardPreviewFragment.applyPhoto(bytes: ByteArray?) {
    viewPagerAdapter.notifyDataSetChanged()
    updateDialogLayout()
    if (bytes != null) {
        val backgroundRes = viewModel.defaultBackgroundRes
        val profilePictureView = viewPager.findViewById<ProfilePictureView>(R.id.profile_picture_view)
        if (profilePictureView != null) {
            profilePictureView.showPhoto(
                bytes,
                backgroundRes,
                Settings.System.getInt((viewModel.repository.store as SystemSettingsSource).resolverHolder.contentResolver, "remove_animations", 0) == 1
            )
        }
    } else {
        val profilePictureView2 = viewPager.findViewById<ProfilePictureView>(R.id.profile_picture_view)
        if (profilePictureView2 != null && profilePictureView2.photoData != null) {
            val backgroundRes = viewModel.defaultBackgroundRes
            val profilePictureView3 = viewPager.findViewById<ProfilePictureView>(R.id.profile_picture_view)
            if (profilePictureView3 != null) {
                profilePictureView3.showPhoto(
                    null,
                    backgroundRes,
                    Settings.System.getInt((viewModel.repository.store as SystemSettingsSource).resolverHolder.contentResolver, "remove_animations", 0) == 1
                )
            }
        }
    }
}
