/*
 * Relays an app bar item event to SuggestAppBarManager and force-hides one suggestion type: action
 * 0 is favorite photo, 1 is profile, and any other value is merge.
 */
package app.suggest

import com.google.android.material.appbar.model.AppBarModel

class SuggestAppBarCallback(
    val manager: SuggestAppBarManager,
    val action: Int,
) : Function1<AppBarModel<*>, Unit> {
    override fun invoke(model: AppBarModel<*>) {
        when (action) {
            0 -> manager.hideFavoritePhotoSuggestion(force = true)
            1 -> manager.hideProfileSuggestion(force = true)
            else -> manager.hideMergeSuggestion(force = true)
        }
    }
}
