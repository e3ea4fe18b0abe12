package adapters

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * One adapter for the widget settings screen's callback interfaces; kind says which:
 * - 21, 23, 24, 25: an RxJava Consumer that hands the value to the one-argument function target
 *   (the load error, save result, save error and load result handlers).
 * - 22: the toolbar's menu item listener; target is the settings activity.
 */
class LambdaAdapter(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any>, Toolbar.OnMenuItemClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        when (kind) {
            21, 23, 24, 25 -> (target as (Any?) -> Any?).invoke(value)
            else -> throw IllegalArgumentException("LambdaAdapter: kind $kind is not a consumer")
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (kind) {
            22 -> (target as RecentCallsWidgetSettingsActivity).onMenuItemClicked(item)
            else -> throw IllegalArgumentException("LambdaAdapter: kind $kind is not a menu listener")
        }
    }
}
