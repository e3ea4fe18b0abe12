package app.delegate

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import app.text.DebugLog
import app.contactlist2.IndexScrollPresenter
import logging.LogHelper
import androidx.indexscroll.widget.SeslIndexScrollView
import app.dialer.main.CallLogKeyHandler
import app.dialer.main.TwoPaneManager
import mainview.ActivityListenerManager
import java.lang.ref.SoftReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.dispatch2.b0_2
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import io.reactivex.rxjava3.core.Single

/**
 * Shared implementation of several small delegates; [kind] selects the role of an instance
 * and how [primary] and [secondary] are used.
 */
@Suppress("UNCHECKED_CAST")
class TaggedDelegate : SeslIndexScrollView.OnIndexBarEventListener {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    companion object {
        @JvmStatic
        fun checkPropertyName(name: String) {
            // Only the empty string is rejected; whitespace names pass.
            if (name.isEmpty()) {
                throw IllegalArgumentException("Property name cannot be blank.")
            }
        }

        /**
         * Dispatches the positioned callbacks of a whole layout tree. The walk over the layout
         * nodes (qualifying nodes are placed, laid out and attached; children are always visited)
         * is Compose's own OnPositionedDispatcher, which the owner of the tree runs after its
         * pending measure and layout pass.
         */
        @JvmStatic
        @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
        fun dispatchPositionedCallbacks(owner: androidx.compose.ui.node.RootForTest) {
            owner.measureAndLayoutForTest()
        }
    }

    /**
     * This form takes `secondary` before `primary`; the four-argument form takes `primary` first.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    constructor(kind: Int, primary: Any?, secondary: Any?, marker: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    constructor(kind: Int) {
        this.kind = kind
    }


    /**
     * True only when the call log tab (1) is showing, its listener holds a call history fragment,
     * and the last fragment of the activity is tagged "call_history".
     */
    fun isCallHistoryTabSelected(): Boolean {
        val tabChangedState = primary as ActivityListenerManager
        if (tabChangedState.currentIndex == 1) {
            val listener = tabChangedState.activityListeners[1] as CallLogKeyHandler
            if (listener.dialpadFragment != null) {
                val fragments = (secondary as TwoPaneManager).activity.supportFragmentManager.fragments
                val fragment = fragments.lastOrNull()
                if (fragment != null) {
                    return fragment.tag == "call_history"
                }
            }
        }
        return false
    }


    /**
     * Only the first `id` attribute is used, and the method returns right after it. Parsing starts
     * at the parser's current event and runs until the end of the document or a closing
     * ConstraintSet tag.
     */
    fun loadConstraintSet(context: Context, parser: XmlResourceParser) {
        val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
        val attributeCount = parser.attributeCount
        for (index in 0 until attributeCount) {
            val attributeName = parser.getAttributeName(index)
            val attributeValue = parser.getAttributeValue(index)
            if (attributeName != null && attributeValue != null && "id" == attributeName) {
                // A value containing '/' is resolved by the part after the slash as an `id`
                // resource of this package.
                var identifier = if (attributeValue.contains("/")) {
                    val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                    context.resources.getIdentifier(name, "id", context.packageName)
                } else {
                    -1
                }
                if (identifier == -1) {
                    // A value without '/' is parsed as a number after its first character, so
                    // "x42" gives 42. A non-numeric rest throws NumberFormatException. A single
                    // character only logs, and the id stays -1.
                    if (attributeValue.length > 1) {
                        identifier = Integer.parseInt(attributeValue.substring(1))
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }
                // ConstraintSet.load reads the Constraint, Guideline, Barrier and ConstraintOverride
                // elements (with their Layout, Motion, PropertySet, Transform and Custom* children)
                // from the parser's current event up to the closing ConstraintSet tag; parse errors
                // are only logged there, and the set built so far is still stored.
                constraintSet.load(context, parser)
                (secondary as SparseArray<Any?>).put(identifier, constraintSet)
                return
            }
        }
    }

    fun placeCallFromNotification(
        number: String?,
        detail: String?,
        name: String?,
        id: Long,
        recentlyUsedSimSlot: Int,
        twoPhoneDialOption: String?
    ) {
        val callId: Long = id
        val callee = app.contact.update.Callee(number ?: "", callId, name, detail, false, null)
        val callManager: app.contact.update.CallModelUiManager = (primary as app.phone.AppServices).getCallModelUiManager()
        val simSlot: Int = recentlyUsedSimSlot
        app.Logger2.logSensitive(
            "CallModelUiManager",
            "placeCallFromNotification callee : " + callee + " recentlyUsedSimSlot : " + simSlot +
                " twoPhoneDialOption : " + twoPhoneDialOption
        )
        val callService: app.dialpad2.CallModel = callManager.callModel
        val request = app.dialpad2.CallBundle(
            recentlyUsedSimSlot = simSlot, twoPhoneDialOption = twoPhoneDialOption, contactName = callee.contactName,
            photoUri = detail, contactId = callId, reformatNumber = false
        )
        callService.placeCall(number, request)
    }

    /** Index bar pressed (kind 8: the contact list's index scroll presenter and its section consumer). */
    override fun onPressed(y: Float) {
        (primary as IndexScrollPresenter).updateScrollVisibility(0)
    }

    /**
     * Converts a section index into a list position and passes it to the consumer with a second
     * argument of 0. Sections with a count of zero do nothing.
     */
    override fun onIndexChanged(section: Int) {
        var sectionIndex = section
        val indexScrollPresenter = primary as IndexScrollPresenter
        val sectionCounts = indexScrollPresenter.strokeCounts
        val adapter = indexScrollPresenter.state.multiTypeAdapter
        if (sectionCounts[sectionIndex] > 0) {
            val consumer = secondary as com.samsung.android.sdk.routines.v3.data.a_2
            val hasExtraSection = indexScrollPresenter.hasGroups
            if (sectionIndex < 0) {
                sectionIndex = 0
            }
            DebugLog.logInt("getScrollPosition sectionIndex = ", sectionIndex, "ContactListPresenter.IndexScrollPresenter")
            var numberedOffset = 0
            // The numbered offset applies only beyond section 20, or 21 when `d` is set. It then
            // adds `b[index]` for every name whose first two characters parse to more than 19. The
            // first one or two names are skipped depending on `c` and `e`.
            val sectionNames = if (sectionIndex > (if (hasExtraSection) 21 else 20)) indexScrollPresenter.indexTitles else null
            if (sectionNames != null) {
                val length = sectionNames.size
                var start = if (indexScrollPresenter.hasHeader) 1 else 0
                if (indexScrollPresenter.hasFrequent) {
                    start++
                }
                for (index in start until length) {
                    if (indexScrollPresenter.indexTitles[index].length > 2 &&
                        Integer.parseInt(indexScrollPresenter.indexTitles[index].substring(0, 2)) > 19
                    ) {
                        numberedOffset += indexScrollPresenter.indexCounts[index]
                    }
                }
            }
            val counts = indexScrollPresenter.strokeCounts
            var extraRows = 0
            var emptySections = 0
            // Each earlier empty section takes one off the position, and each earlier section with
            // n > 1 items adds n - 1. For counts [0, 3, 1, 2] and section 3, emptySections = 1 and
            // extraRows = 2. With no other adjustments the position is 3 + 2 - 1 = 4.
            for (index in 0 until sectionIndex) {
                val count = counts[index]
                if (count == 0) {
                    emptySections++
                } else if (count > 1) {
                    extraRows += count - 1
                }
            }
            if (adapter?.enabled == true) {
                extraRows++
            }
            if (sectionIndex > 0 && indexScrollPresenter.hasFrequent) {
                extraRows += indexScrollPresenter.frequentCount
            }
            // `j` is added only for sections after the first. Section 0 gets only the adapter row
            // and its own adjustments.
            consumer.accept(
                sectionIndex + (if (sectionIndex > 0) extraRows + indexScrollPresenter.indexExtraRows else extraRows) -
                    emptySections + numberedOffset,
                0
            )
        }
    }

    override fun onReleased(y: Float) {
        (primary as IndexScrollPresenter).updateScrollVisibility(1)
    }


}

// The rows IndexScrollPresenter.getIndexCount adds beyond the header: groups, recent and birthday
// rows (a guess, from that count).
private val IndexScrollPresenter.indexExtraRows: Int
    get() = groupsCount + recentCount + birthdayCount
