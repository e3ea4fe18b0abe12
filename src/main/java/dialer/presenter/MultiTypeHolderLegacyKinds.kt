/*
 * Keeps one untyped target plus a type code, and each role's methods cast target to the class that
 * role needs: a strong-character direction check over a TextDirectionHolder, toolbar menu
 * callbacks forwarded to a ContactDetailFragment, character and number appends into an
 * AlertDialog.Builder buffer, and a Resource's recycle run inline or posted through a main-looper
 * Handler. The abstract isFlagSet, markFlag and clearFlag act as a busy marker: closeMenu and
 * runOrPost set it around their work so nested calls are skipped or posted, and startsRightToLeft
 * returns it when no character decides. A method called on a target of another role fails its
 * cast.
 */
package dialer.presenter

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.escape.EscapeTable
import app.extras.HostExtras
import app.handler.MessageCallback
import app.menu.ImageLoaderCallback
import app.menu.MenuBuilder
import com.bumptech.glide.load.engine.Resource
import app.util.AppUtils
import app.text.TextDirectionConstants
import app.text.TextDirectionHolder

// MultiTypeHolder's roles that nothing here constructs or calls: the task runner (type 10), the text-direction check
// (type 9), the host-extras holder, the toolbar menu callback (ImageLoaderCallback) and the JSON string builder; out of the build.
internal abstract class MultiTypeHolderLegacyKinds(var type: Int) : ImageLoaderCallback {
    /**
     * Shared by every role; null after the primary constructor, and replaced by setHostActivity.
     */
    var target: Any? = null
    var flag: Boolean = false
    /**
     * The methods here only read the marker through isFlagSet and change it through markFlag and
     * clearFlag, never through flag directly.
     */
    abstract val isFlagSet: Boolean
    abstract fun markFlag()
    abstract fun clearFlag()

    /**
     * Task-runner role (type 10): the handler is bound to the main looper, so runners that
     * runOrPost posts are handled on the main thread.
     */
    constructor() : this(10) {
        target = Handler(Looper.getMainLooper(), MessageCallback(2))
    }

    /**
     * Direction-check role (type 9): pIsRtl goes into flag, while startsRightToLeft's fallback
     * comes from isFlagSet.
     */
    constructor(pDecorView: TextDirectionHolder?, pIsRtl: Boolean) : this(9) {
        target = pDecorView
        flag = pIsRtl
    }

    /**
     * The cast runs first, so a non-null target of any other class throws ClassCastException
     * instead of giving false.
     */
    val isTargetNull: Boolean
        get() = (target as HostExtras?) == null

    fun startsRightToLeft(start: Int, text: CharSequence?): Boolean {
        // start may equal text.length; a start below zero or past the end is rejected.
        if (text == null || start < 0 || text.length - start < 0) {
            throw IllegalArgumentException()
        }
        // Without a holder the scan is skipped and the marker decides; the holder is only tested
        // for null.
        val dirChecker = target as TextDirectionHolder? ?: return this.isFlagSet
        var childTextDirection = 2
        var i = 0
        // Scans text[0] up to text[start - 1] and stops at the first character whose
        // directionality maps to 0 or 1; 2 means undecided, so start 0 scans nothing.
        while (i < start && childTextDirection == 2) {
            childTextDirection = Character.getDirectionality(text[i]).toInt()
            // Touches the shared default holder; the value itself is unused.
            val defaultHolder = TextDirectionConstants.defaultHolder
            i++
            when (childTextDirection) {
                // Character.getDirectionality codes: 0 is left-to-right, 1 and 2 are right-to-left
                // and Arabic, 14 and 15 are LRE and LRO, 16 and 17 are RLE and RLO; strong left
                // maps to 1 (false), strong right to 0 (true).
                0 -> {
                    childTextDirection = 1
                }

                1, 2 -> {
                    childTextDirection = 0
                }

                14, 15 -> {
                    childTextDirection = 1
                }

                16, 17 -> {
                    childTextDirection = 0
                }

                else -> {
                    // Weak and neutral characters such as digits, spaces and punctuation keep the
                    // scan going.
                    childTextDirection = 2
                }
            }
        }

        // Example: "abc" with start 3 stops at 'a' and returns false; "12 !" with start 4 finds
        // nothing strong and returns isFlagSet.
        when (childTextDirection) {
            0 -> return true
            1 -> return false
            else -> return this.isFlagSet
        }
    }

    override fun onMenuOpened(menu: MenuBuilder): Boolean {
        val owner = target as ContactDetailFragment
        // Forwards the open to the fragment's window callback and always reports the menu as
        // handled.
        owner.windowCallback.onMenuOpened(108, menu)
        return true
    }

    override fun closeMenu(menu: MenuBuilder, clear: Boolean) {
        val owner = target as ContactDetailFragment
        // A close that arrives while the marker is set, for example from inside onPanelClosed,
        // returns at once.
        if (this.isFlagSet) {
            return
        }
        this.markFlag()
        val menuView = owner.headerHolder.toolbarHolder.menuView
        if (menuView != null) {
            // Open popups of the toolbar menu's presenter are dismissed before the panel-closed
            // callback; each step is skipped when its piece is null or the popup is not showing.
            val presenter = menuView.D
            if (presenter != null) {
                presenter.dismissPopups()
                val params = presenter.popupParams
                if (params != null && params.isShowing()) {
                    params.popup.dismiss()
                }
            }
        }
        owner.windowCallback.onPanelClosed(
            108,
            menu
        )
        // Cleared only after onPanelClosed returns, so the re-entry guard spans the whole close.
        this.clearFlag()
    }

    fun setHostActivity(pInstance: HostExtras?) {
        AppUtils.checkState(
            this.isFlagSet,
            "setExtras should only be called for an Activity that extends ComponentActivity"
        )
        // target is replaced only after the marker has been passed to AppUtils.checkState.
        target = pInstance
    }

    fun clearPending() {
        this.clearFlag()
    }

    fun appendByte(value: Byte) {
        val owner = target as AlertDialog.Builder
        // Byte, int and short are widened to Long and appended as decimal text, so -5 appends the
        // two characters "-5".
        owner.append((value.toLong()).toString())
    }

    fun appendChar(value: Char) {
        val owner = target as AlertDialog.Builder
        // Reserves room for one char at count, writes it there and advances count; nothing is
        // escaped or quoted.
        owner.ensureCapacity(owner.count, 1)
        (owner.chars as CharArray)[owner.count++] = value
    }

    fun appendInt(value: Int) {
        val owner = target as AlertDialog.Builder
        owner.append((value.toLong()).toString())
    }

    fun appendLong(value: Long) {
        val owner = target as AlertDialog.Builder
        owner.append(value.toString())
    }

    fun appendString(v: String) {
        val owner = target as AlertDialog.Builder
        owner.append(v)
    }

    fun appendShort(value: Short) {
        val owner = target as AlertDialog.Builder
        owner.append((value.toLong()).toString())
    }

    fun appendQuotedString(value: String) {
        // Behaves the same as appending each character, but more efficient because it uses
        // the lookup table only to find interesting characters, and can append safe substrings
        // in batch.
        val owner = target as AlertDialog.Builder
        // Room for the value plus its opening and closing quotes.
        val initialSize = value.length + 2
        owner.ensureCapacity(owner.count, initialSize)
        val chars = owner.chars as CharArray
        val offset = owner.count
        val start = offset + 1
        // The quote goes at the old count and the value is copied right after it before any
        // escaping is known; with count 10 and a 3-char value, the quote is at 10, the value at 11
        // to 13, and end is 14.
        chars[offset] = '"'

        val length = value.length
        value.toCharArray(chars, start, 0, length)
        val end = length + start
        for (i in start..<end) {
            val c = chars[i]
            val flags = EscapeTable.flags
            // A char is escaped only when its code lies inside EscapeTable.flags and its flag is
            // non-zero; chars beyond the table pass unchanged.
            if (c.code < flags.size && flags[c.code].toInt() != 0) {
                // Slow mode, copy one char at a time from the original string and escape each char.
                var index = i
                val valueLength = value.length
                // Slow mode restarts at the first flagged char: the chars before it are already in
                // place and valueIndex i - start is that same char in value, so in the example a
                // flag at 12 rewrites from value[1] on.
                for (valueIndex in (i - start)..<valueLength) {
                    owner.ensureCapacity(index, 2)
                    val valueChar = value[valueIndex]
                    val escapeFlags = EscapeTable.flags
                    if (valueChar.code < escapeFlags.size) {
                        val flag = escapeFlags[valueChar.code]
                        if (flag.toInt() != 0) {
                            // Flag 1 takes the whole replacement from EscapeTable.escapes; any
                            // other non-zero flag is written as a backslash followed by the flag's
                            // own char.
                            if (flag.toInt() == 1) {
                                val escapeString = EscapeTable.escapes[valueChar.code]!!
                                owner.ensureCapacity(index, escapeString.length)
                                escapeString.toCharArray(owner.chars as CharArray, index, 0, escapeString.length)
                                index += escapeString.length
                                // count follows index after each escape; plain chars only move
                                // index, and count is set past the closing quote at the end.
                                owner.count = index
                                continue
                            }
                            val escaped = owner.chars as CharArray
                            escaped[index] = '\\'
                            escaped[index + 1] = flag.toInt().toChar()
                            index += 2
                            owner.count = index
                            continue
                        }
                    }
                    (owner.chars as CharArray)[index] = valueChar
                    index++
                }
                owner.ensureCapacity(index, 1)
                (owner.chars as CharArray)[index] = '"'
                owner.count = index + 1
                return
            }
        }

        // Fast mode: nothing to escape.
        chars[end] = '"'
        // Fast mode: the closing quote lands at end, so the example leaves count at 15.
        owner.count = end + 1
    }

    @Synchronized
    fun runOrPost(pRunner: Resource<*>, pAtFront: Boolean) {
        // While a run is in progress, or when pAtFront is set, the runner is sent to the handler
        // as message 1 instead of running inline, so a call made during a recycle never recycles
        // inside it.
        if (this.isFlagSet || pAtFront) {
            val owner = target as Handler
            owner.obtainMessage(1, pRunner).sendToTarget()
            return
        }
        this.markFlag()
        // The marker is set around recycle, which makes any call from within it take the posting
        // path.
        pRunner.recycle()
        this.clearFlag()
    }

}
