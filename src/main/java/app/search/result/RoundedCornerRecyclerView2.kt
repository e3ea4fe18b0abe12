package app.search.result

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.L0
import androidx.recyclerview.widget.M0
import com.samsung.android.dialtacts.common.widget.CardDecorator
import androidx.recyclerview.widget.O0
import app.session.SwitchLambda

public class RoundedCornerRecyclerView2(
        context: Context,
) : RecyclerView(context, null) {
    private val roundedCorner: CardDecorator
    /**
     * The initializer must return a Number. Lazy resolves it once, even though it is read twice
     * below and again on every draw.
     */
    private val sidePadding: Lazy<Any?> =
            lazy(SwitchLambda(15, this))

    init {
        val cardDecorator = CardDecorator(context)
        // The same 15 goes to the corner set, the corner color and the padding provider, so change
        // them together.
        cardDecorator.setRoundedCorners(15)
        cardDecorator.setRoundedCornerColor(15, context.getResources().getColor(2131099941, null))
        this.roundedCorner = cardDecorator
        O0(true)
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY)
        setVerticalScrollBarEnabled(true)
        // The side padding is the same left and right, with none at the top or bottom.
        setPadding(getSidePadding(), 0, getSidePadding(), 0)
        L0()
        setBackgroundColor(context.getResources().getColor(2131100748, null))
    }

    /** Whether dispatchDraw paints the rounded corners over the list (PlacesFragment2 sets it); on, as init sets them up. */
    var roundedEnabled: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * SESL's go-to-top button (M0, seslSetGoToTopEnabled), on where the screen is tall enough for it:
     * PlacesCategoriesFragment passes ScreenUtils.isTallScreen, as the other lists pass it to M0.
     */
    fun setTallScreen(tall: Boolean) = M0(tall)

    private fun getSidePadding(): Int {
        return (sidePadding.value as Number).toInt()
    }

    /**
     * Corners are drawn after the children so they overlay item content. They span from the left
     * padding to the width minus the side padding.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!roundedEnabled) return
        this.roundedCorner.drawRoundedCorner(
                canvas,
                Rect(
                        getPaddingLeft(),
                        0,
                        getWidth() - getSidePadding(),
                        getHeight(),
                ),
        )
    }
}
