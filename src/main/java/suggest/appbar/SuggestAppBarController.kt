package suggest.appbar

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.samsung.android.dialtacts.common.widget.suggestAppbar.SuggestAppBarModel
import app.dialer.data.CallLogViewItem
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

    var currentItem: SuggestAppBarItemModel? = null
    var headerNotAllowed = false
    var pendingCallback: CallLogViewItem? = null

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
