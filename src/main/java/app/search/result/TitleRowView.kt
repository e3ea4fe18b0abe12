/*
 * A focusable horizontal row with a minimum height that holds one single-line title, ellipsized at
 * the end. The row itself takes focus. The title TextView is made neither focusable nor clickable,
 * so focus and clicks land on the row. The constructor shows titleRes straight away, and setTitle
 * can replace it later.
 */
package app.search.result

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import searchui.SearchResultViews

public class TitleRowView(
        context: Context,
        titleRes: Int,
) : LinearLayout(context) {
    @JvmField
    public val titleView: TextView

    init {
        setOrientation(HORIZONTAL)
        setGravity(Gravity.CENTER_VERTICAL)
        setFocusable(true)
        setMinimumHeight(
                getContext().getResources()
                        .getDimensionPixelSize(2131168210),
        )
        setPaddingRelative(0, 0, 0, 0)

        val textView: TextView = TextView(getContext())
        textView.setTextAppearance(2132017726)
        textView.setGravity(Gravity.CENTER_VERTICAL)
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
        textView.setFocusable(false)
        textView.setClickable(false)
        textView.setSingleLine()
        textView.setEllipsize(TextUtils.TruncateAt.END)
        SearchResultViews.setAccessibilityText(
                textView,
                getContext().getResources().getString(
                        2131952310,
                        "",
                ),
        )

        this.titleView = textView
        addView(textView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // setTitle runs last, after titleView is assigned, because it writes into that view.
        setTitle(titleRes)
    }

    public fun setTitle(titleRes: Int) {
        this.titleView.setText(titleRes)
    }
}
