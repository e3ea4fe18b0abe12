/*
 * Decides whether to offer a local profile restore. The emitted BackupProfileData passes through
 * only when backup data exists and the stored show_profile_restore_popup preference, read with a
 * default of true, is still on; otherwise an empty Maybe completes without a value.
 */
package app.contact2

import io.reactivex.rxjava3.internal.operators.maybe.MaybeEmpty
import app.contacts.detail.BackupProfileData
import app.di2.ServiceContainer
import app.dialer.ViewModelAdapter
import app.text.DebugLog
import io.reactivex.rxjava3.core.Maybe

class ProfileBackupFunction (private val holder: ViewModelAdapter,
    private val kind: Int): Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?) = when (this.kind) {
        // Kinds 0 and 1 (built by nothing on a live path) moved to ProfileBackupFunctionLegacyKinds.kt.
        else -> {
            val param = p1 as BackupProfileData
            val exists = param.isExistBackupData

            val metaContainer = holder.target as ServiceContainer
            val tracker = metaContainer.analyticsTracker
            val shouldShow = tracker.getBoolean("show_profile_restore_popup", true)
            DebugLog.v("restoreLocalProfileDataIfNeeded - isExistBackupData: ", exists,
                ", showProfileRestorePopup: ", shouldShow, "ContactDetailUiModel")

            if (exists && shouldShow) {
                // Turning the flag off here, before Maybe.just, ties the flag change to the one
                // emission that offers the restore.
                tracker.setShowProfileRestorePopup(false)
                Maybe.just(param)
            } else {
                MaybeEmpty.INSTANCE
            }
        }
    }
}
