/*
 * The suppression lets this file use the datastore's non-public members, which the provider helper
 * calls through a, c and e. profileCardContinuation applies a video thumbnail and then points the
 * preview at the video uri. profileCardProviderContinuation copies the preferences, adds the
 * provider name to the set under ActionStore.providersKey, stores its value under a per-provider
 * key, and returns a fresh copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.profilecard

import android.graphics.Bitmap
import android.net.Uri
import app.glance.ActionStore
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

suspend fun profileCardContinuation(preview: ProfileCardPreview, bitmap: Bitmap, uri: Uri) {
    // The thumbnail is applied before the content is set, so the bitmap is in place when the video
    // source changes.
    ProfileCardPreview.applyVideoThumbnail(preview, bitmap)
    preview.setVideoContent(uri)
}

suspend fun profileCardProviderContinuation(prefs: MutablePreferences, providerName: String, value: String): MutablePreferences {
    // Edits go to a copy built from prefs.a(), so the prefs passed in is not changed here.
    val mutablePrefs = MutablePreferences(prefs.a().toMutableMap(), false)
    // A missing set counts as empty. Adding a name already present leaves the set unchanged, while
    // the value under that name is still overwritten.
    val providers = (prefs.c(ActionStore.providersKey) as Set<String>?) ?: emptySet()
    mutablePrefs.e(ActionStore.providersKey, providers + providerName)
    // each provider's value is stored under its own key
    mutablePrefs.e(Preferences.Key("provider:$providerName"), value)
    return MutablePreferences(mutablePrefs.a().toMutableMap(), true)
}
