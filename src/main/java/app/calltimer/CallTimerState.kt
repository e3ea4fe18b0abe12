package app.calltimer

import android.view.View
import android.widget.TextView
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout

/**
 * The views of the call duration screen, which CallDurationFragment finds once when it builds the
 * screen and the duration result then fills. The four rows are the last, dialled, received and
 * all calls: the first..fourth texts show the voice durations and the sub texts the video ones.
 * The plain layout has one card per row (the card holds both texts); the life-timer layout has one
 * card for the voice texts (timerCardOne) and one for the video texts (timerCardTwo).
 */
class CallTimerState {
    lateinit var rootView: View
    lateinit var scrollView: View

    // Life-timer layout.
    lateinit var timerCardOne: RoundedCornerLinearLayout
    lateinit var timerCardTwo: RoundedCornerLinearLayout

    // Plain layout.
    lateinit var firstCard: RoundedCornerLinearLayout
    lateinit var secondCard: RoundedCornerLinearLayout
    lateinit var thirdCard: RoundedCornerLinearLayout
    lateinit var fourthCard: RoundedCornerLinearLayout

    lateinit var firstText: TextView
    lateinit var secondText: TextView
    lateinit var thirdText: TextView
    lateinit var fourthText: TextView
    lateinit var firstSubText: TextView
    lateinit var secondSubText: TextView
    lateinit var thirdSubText: TextView
    lateinit var fourthSubText: TextView

    // The same views under the names the duration result's reader uses.
    val container: View get() = rootView
    /** The plain layout's scroll view; the life-timer layout has none. */
    val focusView: View? get() = if (this::scrollView.isInitialized) scrollView else null
    val lastVoiceText: TextView get() = firstText
    val dialText: TextView get() = secondText
    val receivedText: TextView get() = thirdText
    val allText: TextView get() = fourthText
    val lastVideoText: TextView get() = firstSubText
    val dialVideoText: TextView get() = secondSubText
    val receivedVideoText: TextView get() = thirdSubText
    val allVideoText: TextView get() = fourthSubText
    /** The rows' cards, whose bottom separators show when video durations are listed. */
    val lastVideoContainer: View get() = firstCard
    val dialVideoContainer: View get() = secondCard
    val receivedVideoContainer: View get() = thirdCard
    val allVideoContainer: View get() = fourthCard
}
