package appbarlog

import android.view.View
import androidx.core.view.WindowInsetsCompat

/**
 * Stands in for the SESL widget library's insets-log message of an app bar: which view took
 * which window insets (null while the app bar does not fit system windows). The kind is the
 * library's message id and is shown as is.
 */
class InsetsUpdateTask(
    private val kind: Int,
    private val view: View,
    private val insets: WindowInsetsCompat?
) : () -> String {
    override fun invoke(): String {
        val top = insets?.getInsets(WindowInsetsCompat.Type.systemBars())?.top
        return "#$kind onWindowInsetChanged ${view.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(view))} top=$top"
    }
}
