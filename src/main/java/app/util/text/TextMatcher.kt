package app.util.text

import app.contactcard.ActionTarget
import kotlin.jvm.internal.Lambda

/**
 * A one-argument text test, handed to FunctionPredicate. The one kind built here (2, by
 * ActionConsumer kind 7) is true for an ActionTarget whose action string, the row's read value,
 * equals text, so a value already collected is not added twice.
 */
class TextMatcher(@JvmField val text: String?, @JvmField val kind: Int) : Lambda<Boolean>(1), (Any?) -> Boolean {

    override fun invoke(item: Any?): Boolean = item is ActionTarget && item.action == text
}
