package calllog3

import app.Logger2
import app.bravelor.BraveLorChecker
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R

/**
 * Initializer of the presenter's lazy values; [kind] picks the value. Kind 0 gives the size of the
 * first ("fake") page: the rows one screen holds below the app bar. Any other kind gives the smart
 * call tip checker bound to the presenter's context.
 */
class PresenterLazyValue(val presenter: CallLogListPresenter, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val context = presenter.injectData.context
                val configuration = context.resources.configuration
                val screenHeight = configuration.screenHeightDp.toFloat()
                // In landscape the app bar takes a ratio of the height minus 85 dp; in portrait its
                // pixel height is converted to dp against the 160 dpi baseline.
                val appBarSpace = if (DialerUiUtils.isLandscape(context)) {
                    DialerUiUtils.getAppBarRatio(context) * (screenHeight - 85.0f)
                } else {
                    context.resources.getDimension(R.dimen.app_bar_height) / (configuration.densityDpi / 160.0f)
                }
                val smallFont = configuration.fontScale < 1.0f
                var count = Math.ceil(((screenHeight - appBarSpace - (if (smallFont) 31.0f else 35.0f)) / (if (smallFont) 48.0f else 53.0f)).toDouble()).toInt()
                // Counts outside 0..100 fall back to the resource integer.
                if (count !in 0..100) {
                    Logger2.warn("CallLogListImpl", "fake call log invalid count $count screenHeight $screenHeight")
                    count = context.resources.getInteger(R.integer.call_log_item_take_skip_count)
                }
                Logger2.debug("CallLogListImpl", "fakeCallLogCount $count")
                count
            }
            else -> BraveLorChecker(presenter.injectData)
        }
    }
}
