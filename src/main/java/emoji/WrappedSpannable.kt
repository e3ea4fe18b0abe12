package emoji

import android.os.Build
import android.text.PrecomputedText
import android.text.Spannable
import android.text.SpannableString

/**
 * The span target of the emoji span callback: a Spannable that reads through to the text it wraps
 * and, before its first change, swaps a PrecomputedText for a plain SpannableString copy, because
 * PrecomputedText refuses metric-affecting spans such as the emoji span.
 */
class WrappedSpannable(private var delegate: Spannable) : Spannable {
    private var unwrapped = false

    private fun writable(): Spannable {
        val current = delegate
        if (!unwrapped && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && current is PrecomputedText) {
            delegate = SpannableString(current)
        }
        unwrapped = true
        return delegate
    }

    override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) {
        writable().setSpan(what, start, end, flags)
    }

    override fun removeSpan(what: Any?) {
        writable().removeSpan(what)
    }

    override fun <T : Any?> getSpans(start: Int, end: Int, type: Class<T>?): Array<T> =
        delegate.getSpans(start, end, type)

    override fun getSpanStart(tag: Any?): Int = delegate.getSpanStart(tag)

    override fun getSpanEnd(tag: Any?): Int = delegate.getSpanEnd(tag)

    override fun getSpanFlags(tag: Any?): Int = delegate.getSpanFlags(tag)

    override fun nextSpanTransition(start: Int, limit: Int, type: Class<*>?): Int =
        delegate.nextSpanTransition(start, limit, type)

    override val length: Int
        get() = delegate.length

    override fun get(index: Int): Char = delegate[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
        delegate.subSequence(startIndex, endIndex)

    override fun toString(): String = delegate.toString()
}
