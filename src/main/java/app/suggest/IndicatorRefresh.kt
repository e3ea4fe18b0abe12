package app.suggest

import com.samsung.android.dialtacts.common.widget.suggestAppbar.SuggestAppBarView

/**
 * The suggest app bar adapter's presenter: invoked after the model list changes, it rebuilds the
 * page dots of the view (primary) that shows the adapter (secondary).
 */
class IndicatorRefresh(
    @JvmField val primary: SuggestAppBarView,
    @JvmField val secondary: SuggestAppBarAdapter
) : () -> Unit {
    override fun invoke() {
        primary.refreshIndicator()
    }
}
