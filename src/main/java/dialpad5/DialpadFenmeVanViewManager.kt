/*
 * Manages the dialpad's call-plus icon in three steps that share cached views and colors:
 * bindViews inflates the stub and resolves the views, colors and click listener; showFenmeVan sets
 * visibility, tint, enabled state and bottom padding; onClick turns the dialed number and account
 * handle type into an intent from the IMS call-plus model and launches it through the dialpad
 * view.
 */
package dialpad5

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.SaLogger
import app.calllog.history2.ViewUtils
import app.dialer.presenter.DialpadPresenter
import app.ims.ImsUiManager
import com.samsung.android.dialer.R
import app.dialpad5.DialpadFragment
import com.samsung.android.sem.semSetHoverPopupType

/**
 * Shows the call-plus icon on the dialpad and forwards its clicks to the IMS call-plus model.
 * bindViews must run before showFenmeVan or onClick, because the views are lateinit.
 */
class DialpadFenmeVanViewManager(
    private val context: Context,
    private val presenter: DialpadPresenter,
) : View.OnClickListener {
    private lateinit var containerView: LinearLayout
    lateinit var imageView: ImageView
    private var activeTintColor = 0
    private var dimTintColor = 0

    fun bindViews(parentView: View) {
        // After inflating, a ViewStub removes itself from the hierarchy, so a second bindViews
        // finds null and skips inflation while still finding the inflated views.
        val fenmeVanViewStub: ViewStub? = parentView.findViewById(R.id.dialpad_call_plus_view_stub)
        fenmeVanViewStub?.inflate()
        // The !! throws NullPointerException if the inflated layout lacks the container or icon
        // id.
        containerView = parentView.findViewById<LinearLayout>(R.id.dialpad_call_plus_container)!!
        imageView = parentView.findViewById<ImageView>(R.id.dialpad_call_plus_image_view)!!
        // Tint colors are resolved once here, and showFenmeVan only reuses them.
        activeTintColor = context.getColor(R.color.basic_token_sys_green)
        dimTintColor = context.getColor(R.color.call_plus_dim_icon_color)
        imageView.setOnClickListener(this)
        imageView.semSetHoverPopupType(1)
    }

    fun showFenmeVan(flipState: Int, show: Boolean, isActive: Boolean) {
        val paddingResourceId: Int
        ViewUtils.logBooleans("showFenmeVan : ", show, ", ", isActive, "DialpadFenmeVanViewManager")
        if (show) {
            val iconTintColor: Int
            // An inactive icon is dimmed and disabled, and a disabled view does not deliver
            // clicks, so onClick only runs while the icon is active.
            if (isActive) {
                iconTintColor = activeTintColor
                imageView?.imageTintList = ColorStateList.valueOf(iconTintColor)
                imageView?.isEnabled = true
            } else {
                iconTintColor = dimTintColor
                imageView?.imageTintList = ColorStateList.valueOf(iconTintColor)
                imageView?.isEnabled = false
            }
            // flipState equal to 110 selects the flip bottom padding; any other value selects the
            // default padding.
            val stack: Int = if (flipState == 110) {
                paddingResourceId = R.dimen.dialpad_edittext_digits_bottom_padding_flip
                context.resources.getDimensionPixelOffset(paddingResourceId)
            } else {
                paddingResourceId = R.dimen.dialpad_edittext_digits_bottom_padding
                context.resources.getDimensionPixelOffset(paddingResourceId)
            }
            containerView?.setPaddingRelative(0, 0, 0, stack)
            containerView?.visibility = android.view.View.VISIBLE
        } else {
            // Hiding changes only visibility; tint, enabled state and padding keep their last
            // values until showFenmeVan runs again with show true.
            containerView?.visibility = android.view.View.GONE
        }
    }

    override fun onClick(v: View) {
        val dialpadPresenter = presenter
        Logger2.i("DialpadPresenter", "onClickFenmeVan")
        val callHelper = dialpadPresenter.callButtonImpl()
        val numberText: String = dialpadPresenter.numberStore.first as String
        val number = numberText
        val searchMode = dialpadPresenter.bottomToggleHelper.getAccountHandleType()
        // An empty dialed number does nothing, not even the detail log.
        if (!number.isEmpty()) {
            SaLogger.sendDetailLog(
                "113",
                "3016",
                CscFeatureUtil.getOperatorCode()
            )
            val fenmeVanView = callHelper.injectData.view
            val imsDependencyInterface = callHelper.injectData.modelSet.getImsUiManager()
            val imsManagerInterface = imsDependencyInterface
            val fenmeVanModel = imsManagerInterface.imsDependency.fenmeVanModel
            val mode = searchMode
            // Account handle type 0 maps to 0 and 1 to 1; any other value, e.g. 2, maps to -1
            // before getFenmeVanIntent is asked for an intent.
            val codeByMode = if (mode == 0) {
                0
            } else if (mode == 1) {
                1
            } else {
                -1
            }
            val intent = fenmeVanModel.getFenmeVanIntent(number, codeByMode)
            val dialpadView = fenmeVanView
            // A null intent from the model is dropped without feedback, after the detail log has
            // already been sent.
            if (intent != null) {
                dialpadView.launchIntent(intent)
            }
        }
    }
}
