package suggest.appbar

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.samsung.android.dialtacts.common.widget.suggestAppbar.SuggestAppBarModel
import android.view.View
import app.calllog4.CallLogViewItem
import com.google.android.material.appbar.model.view.SuggestAppBarItemView
import app.suggest.SuggestAppBarManager
import app.text.DebugLog

/**
 * Suggest app bar manager that keeps a separate model per tab type.
 * Tab type 2 defers to the base manager's behaviour.
 *
 * @param collapsingToolbar collapsing toolbar passed to the base manager
 * @param appBarLayout app bar passed to the base manager
 */
class SuggestAppBarController(
    collapsingToolbar: CollapsingToolbarLayout,
    appBarLayout: AppBarLayout
) : SuggestAppBarManager(collapsingToolbar, appBarLayout) {

    var tabType: Int = 0
    var primaryModel: SuggestAppBarModel? = null
    var secondaryModel: SuggestAppBarModel? = null

    var currentItem: SuggestAppBarItemModel<out SuggestAppBarItemView>? = null
    var headerNotAllowed = false
    var pendingCallback: CallLogViewItem? = null

    // The names the call log screen uses for the tab type 1 (missed call) suggestion.

    /** The call log item the missed-call suggestion is for: the same field as [pendingCallback]. */
    var missedCallItem: CallLogViewItem?
        get() = pendingCallback
        set(value) {
            pendingCallback = value
        }

    /** The missed-call suggestion item: the same field as [currentItem]. */
    var missedCallModel: SuggestAppBarItemModel<out SuggestAppBarItemView>?
        get() = currentItem
        set(value) {
            currentItem = value
        }

    /** Tab type 1's model, which the missed-call suggestion goes into. */
    val appBarModel: SuggestAppBarModel?
        get() = primaryModel

    /** The current tab type's model: primaryModel for 1, secondaryModel for 2, otherwise null. */
    val model: SuggestAppBarModel?
        get() = when (tabType) {
            1 -> primaryModel
            2 -> secondaryModel
            else -> null
        }

    /** The view whose context the suggestion texts are read with: the app bar. */
    val anchorView: View?
        get() = appBarLayout

    /** The collapsing toolbar the suggestion view is set on. */
    val toolbarLayout: CollapsingToolbarLayout?
        get() = collapsingToolbar

    /** The tab type; the missed-call suggestion is put on the toolbar only in 1. */
    val state: Int
        get() = tabType

    /** True while the missed-call item is in tab type 1's model. */
    fun isMissedCallShown(): Boolean {
        val item = currentItem ?: return false
        return primaryModel?.containsDataModel(item) == true
    }

    /**
     * Tab type 1 removes only currentItem and does nothing when it is null. Tab types other than 1
     * and 2 do nothing.
     */
    override fun clearSuggestions() {
        when (tabType) {
            1 -> {
                currentItem?.let {
                    removeSuggestItem(it, true)
                    primaryModel?.removeDataModel(it)
                    currentItem = null
                    pendingCallback = null
                }
            }
            2 -> super.clearSuggestions()
        }
    }

    /**
     * Tab type 1 ignores the allowed flag and headerNotAllowed and checks only primaryModel. Tab
     * type 2 needs both the allowed flag and a non-empty suggestModel.
     */
    fun hasSuggestions(): Boolean {
        return when (tabType) {
            1 -> {
                primaryModel?.let {
                    return it.isEmpty().not()
                }
                return false
            }
            2 -> {
                isSuggestionAllowed().let { allow ->
                    if (!allow) {
                        return false
                    }
                }
                suggestModel?.let { !it.isEmpty() } ?: false
            }
            else -> false
        }
    }

    /**
     * Creates a new model for the current tab type and stores it.
     *
     * @return the new [SuggestAppBarModel], or null for other tab types
     */
    override fun createSuggestModel(): SuggestAppBarModel? {
        return when (tabType) {
            // Throws NullPointerException when appBarLayout is null.
            1 -> SuggestAppBarModel(appBarLayout!!.context).apply {
                primaryModel = this
            }
            2 -> SuggestAppBarModel(appBarLayout!!.context).apply {
                secondaryModel = this
            }
            else -> null
        }
    }

    /**
     * Returns the base flag whatever the tab type is.
     */
    override fun isSuggestionAllowed(): Boolean {
        return suggestAllowed
    }

    /**
     * For tabs other than 2 the base setter is not called, so only headerNotAllowed changes and
     * isSuggestionAllowed keeps its value.
     */
    override fun setSuggestionAllowed(isAllowed: Boolean) {
        if (tabType == 2) {
            super.setSuggestionAllowed(isAllowed)
        } else {
            DebugLog.logFlagAndValue(
                tabType,
                "header changed isNotAllowed:", " tab:",
                TAG, !isAllowed
            )
            headerNotAllowed = !isAllowed
        }
    }

    companion object {
        private const val TAG = "DialtactsSuggestManager"
    }
}
