/*
 * Returns Logger2's context on each invoke, shared through the companion instance.
 */
package app.rallator

import android.content.Context
import app.Logger2

class ContextProvider : Function0<Context> {
    override fun invoke(): Context {
        return Logger2.getContext()
    }

    companion object {
        val instance = ContextProvider()
    }
}
