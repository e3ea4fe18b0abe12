/*
 * Keeps the content view and margin view, each found lazily on first access, together with a show
 * animation and a hide animation loaded from resources. Each animation gets a
 * VisibilityAnimationListener: mode 1 for show and mode 0 for hide. Those listeners switch the
 * content's visibility, adjust the margin view's bottom margin and update isShown. Construction
 * also sets up the rounded corners of a child of the content view.
 */
package app.tags

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import lazyutil.Lazies

class BorderAnimator(context: Context, rootView: View) {
    public val context: Context = context
    public val rootView: View = rootView
    /**
     * Set only by the animation listeners: true when the show animation starts, false when the
     * hide animation starts.
     */
    public final var isShown: Boolean = false
    private final val extraView: Lazy<View> = Lazies.lazy(ViewFinder(this, 0))
    private final val marginView: Lazy<View> = Lazies.lazy(ViewFinder(this, 2))
    private final val contentView: Lazy<View> = Lazies.lazy(ViewFinder(this, 1))
    /**
     * Both animations are initialized before the init block, which needs them to attach its
     * listeners.
     */
    final val showAnimation: Animation =
        AnimationUtils.loadAnimation(context, 2130772147)
    final val hideAnimation: Animation =
        AnimationUtils.loadAnimation(context, 2130772148)

    init {
        showAnimation.setAnimationListener(VisibilityAnimationListener(this, 1))
        hideAnimation.setAnimationListener(VisibilityAnimationListener(this, 0))
        // This call resolves the lazy content view during construction, so the view must already
        // be findable.
        val view = getContentView().findViewById<View>(2131361962)
        val roundedCorner = view as BorderlessRoundedCornerView
        roundedCorner.setRoundedCorners(12)
        roundedCorner.setCornerRadius(
            context.getColor(2131099941)
        )
    }

    public fun getContentView(): View {
        return contentView.getValue()
    }

    public fun getMarginView(): View {
        return marginView.getValue()
    }
}
