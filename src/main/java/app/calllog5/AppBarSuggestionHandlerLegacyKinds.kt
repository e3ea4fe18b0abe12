/*
 * Dispatches a three-argument call by the kind fixed at construction. Kinds 0 and 1 refresh a
 * contacts tab's list state, then show or hide a favorite-photo or profile-card suggestion in its
 * app bar. Any other kind starts a drag-and-drop from a Compose view. The receiver is cast per
 * kind to ContactTabFragment or AndroidComposeView, so a handler built with the wrong receiver
 * throws ClassCastException. The file-level suppression gives access to members that are not
 * otherwise visible, such as the drag shadow builder and the startDragAndDrop helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.calllog5

import android.view.View
import app.Logger2
import app.contacts.callbacks.ContactListListener
import app.suggest.AppBarSuggestionType
import app.suggest.SuggestAppBarManager
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import kotlin.jvm.internal.FunctionReferenceImpl
import profilesuggestion.ProfileSuggestionData
import androidx.compose.ui.platform.AndroidComposeViewStartDragAndDropN
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.draganddrop.ComposeDragShadowBuilder
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density

// AppBarSuggestionHandler's kinds: nothing in this tree constructs AppBarSuggestionHandler (kinds 0/1 serve the older contacts tab copy).
internal class AppBarSuggestionHandlerLegacyKinds(private val kind: Int, private val receiver: Any?) {
    fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val explicitSuggestion = p1 as Boolean
                val favoritePhotoSuggestionData = p2 as FavoritePhotoSuggestionData
                val listener = p3 as ContactListListener
                val tab = receiver as ContactTabFragment
                // The list state goes to the tab controller before the suggestion step, whatever
                // the flag; with no list fragment this is skipped, and a null tabController skips
                // every step.
                val fragment = tab.contactListFragment
                if (fragment != null) {
                    val listState = fragment.getListState()
                    tab.tabController?.onListStateChanged(listState)
                }
                if (explicitSuggestion) {
                    val appBarManager = tab.tabController?.appBarManager
                    // Mode 2 is the only mode that shows suggestion app bars
                    if (appBarManager != null && appBarManager.appBarMode == 2) {
                        Logger2.log("AppBarManager", "showFavoritePhotoAppbar")
                        appBarManager.suggestAppBarManager.addFavoriteSuggestion(
                            favoritePhotoSuggestionData,
                            listener
                        )
                    }
                } else {
                    // A false flag hides any favorite-photo suggestion, behind the same mode-2
                    // check as showing it.
                    val appBarManager = tab.tabController?.appBarManager
                    if (appBarManager != null && appBarManager.appBarMode == 2) {
                        SuggestAppBarManager.hideSuggestionOfType(
                            appBarManager.suggestAppBarManager,
                            AppBarSuggestionType.FAVORITE_CONTACT_PHOTO
                        )
                    }
                }
                // Every branch returns a value, Unit for the two suggestion kinds.
                return Unit
            }
            1 -> {
                val explicitSuggestion = p1 as Boolean
                val listener = p2 as ContactListListener
                // Kind 1 takes the listener second and the data third, and the data may be null.
                val profileSuggestionData = p3 as ProfileSuggestionData?
                val tab = receiver as ContactTabFragment
                val fragment = tab.contactListFragment
                if (fragment != null) {
                    val listState = fragment.getListState()
                    tab.tabController?.onListStateChanged(listState)
                }
                // A true flag with null data falls to the hide branch, as a false flag does.
                if (explicitSuggestion && profileSuggestionData != null) {
                    val appBarManager = tab.tabController?.appBarManager
                    if (appBarManager != null && appBarManager.appBarMode == 2) {
                        Logger2.log("AppBarManager", "showProfileCardAppbar")
                        appBarManager.suggestAppBarManager.addProfileCardSuggestion(
                            listener,
                            profileSuggestionData
                        )
                    }
                } else {
                    val appBarManager = tab.tabController?.appBarManager
                    if (appBarManager != null && appBarManager.appBarMode == 2) {
                        SuggestAppBarManager.hideSuggestionOfType(
                            appBarManager.suggestAppBarManager,
                            AppBarSuggestionType.PROFILE_CARD
                        )
                    }
                }
                return Unit
            }
            else -> {
                // Starts a drag from the compose view with a shadow sized by the view's density
                if (p1 != null) {
                    // The first argument must be null; any other value throws at once.
                    throw ClassCastException()
                }
                val size = p2 as Size
                @Suppress("UNCHECKED_CAST")
                val drawDragDecoration = p3 as (Any?) -> Unit
                val view: View = receiver as AndroidComposeView
                val resources = view.context.resources
                // Density and font scale come from the view's current resources, so the shadow is
                // drawn at the screen's scale; for example, density 3.0 turns 1 dp into 3 px.
                val density = resources.displayMetrics.density
                val fontScale = resources.configuration.fontScale
                // The decoration lambda is recast to a DrawScope receiver lambda, the type the
                // shadow builder takes.
                val shadowBuilder = ComposeDragShadowBuilder(Density(density, fontScale), size, drawDragDecoration as DrawScope.() -> Unit)
                // The helper's result is returned as it is, as the value of this kind.
                return AndroidComposeViewStartDragAndDropN.startDragAndDrop(view, null, shadowBuilder)
            }
        }
    }
}
