/*
 * Restyles four buttons on a contact card whenever the FlexboxLayout it watches wraps into a
 * different number of lines. On each layout change it counts the flex lines and compares the count
 * with the one stored in the layout's tag. Only when they differ does it restyle: end-button
 * backgrounds for two or more lines, or compact backgrounds sized to the anchor view's height for
 * one line. It then stores the new count in the tag, so later layouts with the same count do
 * nothing.
 */
package contactdetail

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import app.text.DebugLog
import com.google.android.flexbox.FlexboxLayout
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView2 as ContactInfoCardView

class FlexLayoutChangeListener(
    val cardView: ContactInfoCardView,
    firstButton: ImageButton,
    secondButton: ImageButton,
    thirdButton: ImageButton,
    fourthButton: ImageButton,
    val anchorView: View
) : View.OnLayoutChangeListener {
    /**
     * The buttons are kept typed as ImageView because both card styling calls accept an ImageView.
     */
    val firstButton: ImageView = firstButton
    val secondButton: ImageView = secondButton
    val thirdButton: ImageView = thirdButton
    val fourthButton: ImageView = fourthButton

    override fun onLayoutChange(
        flexboxLayout: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (flexboxLayout != null) {
            // The cast throws if this listener is attached to anything other than a FlexboxLayout.
            val flexLines = (flexboxLayout as FlexboxLayout).flexLines.size

            // The tag holds the line count of the last handled layout
            if (flexboxLayout?.tag == null ||
                flexboxLayout.tag as Int != flexLines
            ) {
                DebugLog.logWithValue(
                    "flexboxLayout layout changed. flexLineCount : ",
                    flexLines,
                    "ContactInfoCardView"
                )
                // For example, if the buttons wrap onto two rows, the count is 2 and this branch
                // runs.
                if (flexLines > 1) {
                    // 로우 2줄 이상
                    cardView.setEndButtonBackground(firstButton, false)
                    cardView.setEndButtonBackground(secondButton, false)
                    // Only the third button is styled as the end button in either branch.
                    cardView.setEndButtonBackground(thirdButton, true)
                    cardView.setEndButtonBackground(fourthButton, false)
                } else {
                    // 로우 1줄
                    val height = anchorView.height
                    // The height is read when the callback runs, so it reflects the anchor's
                    // current layout.
                    cardView.setIconHeight(height, firstButton, false)
                    cardView.setIconHeight(height, secondButton, false)
                    cardView.setIconHeight(height, thirdButton, true)
                    cardView.setIconHeight(height, fourthButton, false)
                }
                // The count is stored only after restyling, so it always matches the styling last
                // applied.
                flexboxLayout.tag = flexLines
            }
        }
    }
}

/** The card's compact styling under the name this listener calls it by. */
private fun ContactInfoCardView.setIconHeight(height: Int, view: ImageView?, isEnd: Boolean) =
    setCompactButtonBackground(height, view, isEnd)
