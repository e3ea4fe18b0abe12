/*
 * Supplies the preview dialog's pager with up to two pages, a profile card (view type 0) and a
 * picture (view type 1). Both are worked out from the view model's current state on every call
 * rather than from a stored list. With a valid card and a photo there are two pages, card then
 * picture. With only one of them there is one page of that type, and with neither there are none.
 * Binding reads the same state plus the remove_animations system setting, and view creation picks
 * the layout and the picture padding.
 */
package app.fragment

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R
import app.ui2.DialerUiUtils
import app.common.DeviceSpec
import app.DisplayDeviceUtil
import app.regex.StringUtils
import app.search.DispatchingLambda
import dialer.ui.async.PreviewDialogViewModel
import app.fragment.PresenterClickListener as PreviewItemClickListener
import settings.SystemSettingsSource

class PreviewPagerAdapter(
    val viewModel: PreviewDialogViewModel,
    @JvmField
    val pictureLoader: () -> Any?
) : RecyclerView.Adapter<ProfileViewHolder>() {

    /**
     * Read only when a view holder is created, so a change affects only holders made afterwards.
     */
    var displayType: ButtonsLayout = ButtonsLayout.BAR_TYPE
    /**
     * Indexed by view type: 0 for the card layout, 1 for the picture layout.
     */
    val layoutIds: List<Int> = listOf(
        R.layout.profile_card_preview_page_card_item,
        R.layout.profile_card_preview_page_picture_item
    )

    override fun getItemCount(): Int {
        val hasCard = !viewModel.profileCardData.isInvalid
        val hasPhoto = viewModel.photoState.value != null
        return (if (hasCard) 1 else 0) + (if (hasPhoto) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // An invalid card makes every position a picture page, so a photo-only preview shows the
        // picture at position 0.
        if (viewModel.profileCardData.isInvalid) {
            return 1
        }
        return if (position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val deviceSpec = DeviceSpec.getInstance()
                val isPhone = !deviceSpec.isFold && !deviceSpec.isTablet
                val isCoverDisplay = DisplayDeviceUtil.isCoverDisplayDevice()
                val isWindowWide = DialerUiUtils.isWindowWiderThanTall()
                // An empty card is hidden on wide windows of phones and cover displays.
                val hideCard = viewModel.profileCardData.isInvalid && isWindowWide && (isPhone || isCoverDisplay)
                val previewView = holder.profileCardView
                if (previewView != null) {
                    // The card page binds the view model's card data and whether remove_animations
                    // equals 1.
                    previewView.bindProfileCardData(
                        viewModel.profileCardData,
                        Settings.System.getInt(viewModel.repository.store.resolverHolder.contentResolver, "remove_animations", 0) == 1
                    )
                }
                if (previewView != null) {
                    previewView.alpha = if (viewModel.profileCardData.isInvalid) 0.6f else 1.0f
                }
                if (previewView != null) {
                    previewView.setVisibility(if (hideCard) View.GONE else View.VISIBLE)
                }
                if (previewView != null) {
                    if (viewModel.profileCardData.isInvalid) {
                        previewView.setOnClickListener(PreviewItemClickListener(this, 0))
                    } else {
                        previewView.setOnClickListener(null)
                        previewView.setClickable(false)
                    }
                }
            }
            1 -> {
                val photoView = holder.profilePictureView
                if (photoView != null) {
                    // Shows the current photo bytes over the view model's default background.
                    photoView.showPhoto(
                        viewModel.photoState.value,
                        viewModel.defaultBackgroundRes,
                        Settings.System.getInt(viewModel.repository.store.resolverHolder.contentResolver, "remove_animations", 0) == 1
                    )
                }
                // An empty picture is clickable through a listener holding this adapter and index
                // 1, and its container is dimmed to 60% alpha. When there is a photo, the listener
                // is removed and clicks are disabled.
                if (photoView != null) {
                    if (viewModel.photoState.value == null) {
                        photoView.setOnClickListener(PreviewItemClickListener(this, 1))
                    } else {
                        photoView.setOnClickListener(null)
                        photoView.setClickable(false)
                    }
                }
                val container = holder.profilePictureContainer
                if (container != null) {
                    container.alpha = if (viewModel.photoState.value == null) 0.6f else 1.0f
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProfileViewHolder {
        val view = StringUtils.inflateView(parent, layoutIds[viewType], parent, false)
        if (viewType == 1) {
            // Only picture pages get extra padding. Ordinal 1 and ordinal 4 of the display type
            // each use their own dimension for equal top and bottom padding, and every other
            // ordinal sets the padding to zero.
            when (displayType.ordinal) {
                1 -> {
                    val padding = view.resources.getDimensionPixelSize(
                        R.dimen.preview_dialog_content_picture_additional_padding_bar_type_landscape
                    )
                    view.setPadding(0, padding, 0, padding)
                }
                4 -> {
                    val padding = view.resources.getDimensionPixelSize(
                        R.dimen.preview_dialog_content_picture_additional_padding_flip_cover
                    )
                    view.setPadding(0, padding, 0, padding)
                }
                else -> {
                    view.setPadding(0, 0, 0, 0)
                }
            }
        }
        return ProfileViewHolder(view)
    }
}
