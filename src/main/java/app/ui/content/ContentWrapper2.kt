/*
 * Invokes the content directly for kinds 0 to 2 and hands it to ContentHost.render for any other
 * kind. The Modifier.Element constructor always selects kind 0.
 */
package app.ui.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.host.ContentHost

class ContentWrapper2(private val content: @Composable () -> Unit, private val kind: Int) {

    constructor(element: Modifier.Element, content: @Composable () -> Unit) : this(content, 0)

    constructor(content: @Composable () -> Unit, ignored: Int, kind: Int) : this(content, kind)

    @Composable
    operator fun invoke() {
        when (kind) {
            0, 1, 2 -> content()
            else -> ContentHost.render(content)
        }
    }
}
