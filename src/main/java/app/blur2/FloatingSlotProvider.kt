/*
 * Builds one background slot per PanelState, in enum order, from the content provider. A state
 * whose anchor view is null gets no slot. Otherwise the slot uses the state's id, that single view
 * as its only reference, and the provider's insets for the state. Two providers are equal only
 * when they wrap the same content-provider instance.
 */
package app.blur2

import app.support.SupportUtils

class FloatingSlotProvider(
    val floatingAware: FloatingContentProvider,
) : AppBarFloatingRectSlotProvider {
    override fun getItems(): List<FloatingBackgroundSlot> {
        val result = mutableListOf<FloatingBackgroundSlot>()
        for (state in PanelState.entries) {
            val view = floatingAware.createAnchorView(state)
            val slot = if (view == null) {
                null
            } else {
                view.singletonListOf().let { referenceViews ->
                    if (!referenceViews.isNullOrEmpty()) {
                        FloatingBackgroundSlot(
                            id = state.id,
                            referenceViews = referenceViews,
                            inset = floatingAware.getInsets(state),
                        )
                    } else {
                        null
                    }
                }
            }
            if (slot != null) {
                result.add(slot)
            }
        }
        return result
    }

    override fun onStateReset() {
        // Nothing to reset.
    }

    override fun equals(other: Any?): Boolean {
        return other is FloatingSlotProvider && other.floatingAware === floatingAware
    }

    /**
     * The identity hash matches the reference comparison in equals, so equal providers always
     * share a hash.
     */
    override fun hashCode(): Int {
        return System.identityHashCode(floatingAware)
    }
}

/** The receiver as a one-element list (SupportUtils.singletonListOf in receiver form). */
private fun <T> T.singletonListOf(): List<T> = SupportUtils.singletonListOf(this)
