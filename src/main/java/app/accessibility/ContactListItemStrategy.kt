/*
 * Customizes how contact list rows are drawn and bound for two variants, chosen by the
 * constructor's type. Each override switches on type and either applies its own behaviour or
 * defers to the base strategy. For type 0 that behaviour mostly depends on DeviceSpec.isTabletUi.
 * Other types depend on a tablet check against the hosting activity or on
 * ContactListStyle.isEnabled, and type 1 alone changes logging, prefix color and layout.
 * bindContactItem is the full bind path: it runs corners, text, colors, header, optional views,
 * background, view states, divider and bottom margin, then onBindFinished, in that order.
 */
package app.accessibility

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import app.factory3.CommonUtils
import app.common.DeviceSpec
import app.SaLogger
import app.accessibility3.BaseViewHolder
import app.accessibility3.ItemClickCallback
import app.zenlarel.ViewFinder
import calllog.CallLogType
import app.contact.ContactViewHolder
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListItemStrategy as CallLogItemType
import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.ContactUtils as LayoutUtils
import app.contacts.ui.ContactListItemStrategy as ListItemViewUtils
import app.search.RoundedCornerTarget
import app.style.ContactListStyle
import app.ui2.DialerUiUtils
import app.ui2.ScreenUtils
import app.util.ActivityUtils

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ContactInfo

/**
 * Type 0 behaves as the responsive two-pane expanded contact list item,
 * any other type as the integrated search item.
 */
class ContactListItemStrategy(@JvmField val type: Int) : CallLogItemType() {
    /**
     * For type 0 a null itemLayout makes this a no-op. Off tablet UI it defers to the base. On
     * tablet UI the foreground is always the recoil drawable, and the background is a selected
     * drawable when either the selected flag or the item's isSelectedColor is set, otherwise
     * transparent.
     */
    override fun updateBackground(item: ContactListItem, selected: Boolean, holder: ContactViewHolder) {
        when (type) {
            0 -> {
                if (null != holder.itemLayout) {
                    DeviceSpec.getInstance()
                    if (DeviceSpec.getInstance().isTabletUi(holder.itemLayout.context)) {
                        holder.itemLayout.foreground =
                            CommonUtils.getAppContext().getDrawable(R.drawable.contact_recoil_bg_radius)
                        // The drawable is picked in priority order: the feature flag wins, then
                        // the legacy layout picks the desktop variant, otherwise the plain
                        // selected drawable is used.
                        if (selected || item.isSelectedColor) {
                            holder.itemLayout.setBackground(
                                CommonUtils.getAppContext().getDrawable(
                                    if (DialerUiUtils.isFeatureEnabled()) {
                                        R.drawable.contact_list_selected_bg_theme
                                    } else {
                                        if (LayoutUtils.isLegacyLayout()) R.drawable.contact_list_selected_bg_desktop
                                        else R.drawable.contact_list_selcted_bg
                                    },
                                ),
                            )
                        } else {
                            holder.itemLayout.setBackgroundColor(
                                CommonUtils.getAppContext().getColor(
                                    android.R.color.transparent,
                                ),
                            )
                        }
                    } else {
                        super.updateBackground(item, selected, holder)
                    }
                }
            }

            else -> {
                // Other types take the tablet decision from the activity that hosts contentGroup,
                // not from a bare context, so a view with no resolvable activity logs a warning
                // and falls back to the base background.
                val group = holder.contentGroup
                val activity = ActivityUtils.getActivity(group)
                val responsiveUiSupported: Boolean
                if (activity == null) {
                    CommonUtils.warn(
                        "BelveRoItemStrategy",
                        "isResponsiveUiSupported always false because context is not activity",
                    )
                    responsiveUiSupported = false
                } else {
                    responsiveUiSupported = DeviceSpec.getInstance().isTabletUi(activity)
                }
                if (responsiveUiSupported) {
                    if (selected) {
                        // The checked background is tinted and applied only if the resource loads
                        // as a GradientDrawable; any other drawable type leaves the current
                        // background untouched.
                        val drawable = CommonUtils.getAppContext().getDrawable(R.drawable.contact_list_checked_bg)
                        if (drawable is GradientDrawable) {
                            // mutate gives this drawable its own state, so the setColor below does
                            // not recolor other drawables loaded from the same resource.
                            drawable.mutate()
                            val context = CommonUtils.getAppContext()
                            // The tint is chosen in priority order: feature flag first, then
                            // wallpaper theme, then the default checked color.
                            drawable.setColor(
                                context.getColor(
                                    if (DialerUiUtils.isFeatureEnabled()) {
                                        R.color.contact_list_selected_bg_color
                                    } else if (DialerUiUtils.isWallpaperThemeOn()) {
                                        R.color.list_item_checked_bg_color_theme
                                    } else {
                                        R.color.list_item_checked_bg
                                    },
                                ),
                            )
                            holder.itemLayout.setBackground(drawable)
                        }
                    } else if (item.isSelectedColor) {
                        // This case is not selected but has isSelectedColor set. Tablet UI is
                        // checked again, this time against contentGroup's own context; a
                        // non-tablet result clears the background to null instead of making it
                        // transparent.
                        val context = holder.contentGroup.context
                        DeviceSpec.getInstance()
                        if (DeviceSpec.getInstance().isTabletUi(context)) {
                            holder.itemLayout.setBackground(
                                CommonUtils.getAppContext().getDrawable(R.drawable.contact_list_selcted_bg),
                            )
                        } else {
                            holder.itemLayout.setBackground(null)
                        }
                    } else {
                        // An item that is neither selected nor flagged with isSelectedColor gets a
                        // transparent color background.
                        holder.itemLayout.setBackgroundColor(
                            CommonUtils.getAppContext().getColor(android.R.color.transparent),
                        )
                    }
                } else {
                    super.updateBackground(item, selected, holder)
                }
            }
        }
    }

    override fun setItemClickListener(
        view: View,
        info: ContactListItem,
        listener: ContactListListener,
        position: Int,
    ) {
        when (type) {
            // Type 0 installs its own click listener, and other types keep the base listener.
            // Type 0 (built only by app/util/AppUtilsLibraryCopy, out of reach) stands in ContactListItemStrategyLegacyKinds.kt.

            else -> super.setItemClickListener(view, info, listener, position)
        }
    }

    /**
     * Rounds the view with the contact_list_item_corner_radius dimension in two cases: type 0 on
     * tablet UI, or other types with ContactListStyle enabled. Every other case keeps the base
     * corner handling.
     */
    override fun applySelectableLayoutCorners(holder: ContactViewHolder, view: View) {
        when (type) {
            0 -> {
                DeviceSpec.getInstance()
                if (DeviceSpec.getInstance().isTabletUi(view.context)) {
                    ListItemViewUtils.applyCornerRadius(
                        view,
                        15,
                        view.resources.getDimension(R.dimen.contact_list_item_corner_radius),
                    )
                } else {
                    super.applySelectableLayoutCorners(holder, view)
                }
            }

            else -> {
                if (ContactListStyle.isEnabled(view.context)) {
                    ListItemViewUtils.applyCornerRadius(
                        view,
                        15,
                        view.resources.getDimension(R.dimen.contact_list_item_corner_radius),
                    )
                } else {
                    super.applySelectableLayoutCorners(holder, view)
                }
            }
        }
    }

    /**
     * Type 1 sends the same 104/1522 analytics event with a det value chosen by item id: -105
     * gives fav, -101 gives fsc, and any other id or a null item gives contact.
     */
    override fun logItemClick(info: ContactListItem?) {
        when (type) {
            1 -> {
                if (info != null && info.id == -105L) {
                    SaLogger.sendDimenLog("104", "1522", mutableMapOf("det" to "fav"))
                } else if (info != null && info.id == -101L) {
                    SaLogger.sendDimenLog("104", "1522", mutableMapOf("det" to "fsc"))
                } else {
                    SaLogger.sendDimenLog("104", "1522", mutableMapOf("det" to "contact"))
                }
            }

            else -> super.logItemClick(info)
        }
    }

    /**
     * Binds one contact row completely. Corners come first and onBindFinished comes last, and the
     * background is applied after bindOptionalViews, so reordering these calls changes what each
     * later step sees on the holder.
     */
    fun bindContactItem(
        holder: ContactViewHolder,
        data: ContactListItem,
        nameFormattedQuery: String?,
        numberFormattedQuery: String?,
        callLogSelectionEnabled: Boolean,
        selected: Boolean,
        disableLongPress: Boolean,
        disableMapViewForAccessibility: Boolean,
        appendAddToCallsVisibility: Boolean,
        opType: CallLogType?,
    ) {
        // This is the overridden updateListLayoutCorners below, so the corner rule depends on
        // type.
        updateListLayoutCorners(data, holder.listLayout)

        if (null != holder.nameText) {
            // An empty main text shows the missing-name string with no highlighting. When both
            // queries are empty the text is shown plain. Otherwise setHighlightedText receives
            // both queries, so a number-only query still goes through the highlighting path.
            if (TextUtils.isEmpty(data.mainText)) {
                holder.nameText.setText(R.string.missing_name)
            } else if (TextUtils.isEmpty(numberFormattedQuery) && TextUtils.isEmpty(nameFormattedQuery)) {
                holder.nameText.setText(data.mainText)
            } else {
                setHighlightedText(
                    data.mainText,
                    nameFormattedQuery,
                    numberFormattedQuery,
                    holder.nameText,
                )
            }
            updateTextSelectionState(callLogSelectionEnabled, selected, true, holder.nameText)
            // The selected flag is stored as contentGroup's tag, and only when nameText exists.
            holder.contentGroup.tag = selected
        }
        if (null != holder.subtitleText) {
            holder.setSubtitle(data.subText)
            // The subtitle is highlighted only for a non-empty name query, and the highlighting is
            // given nameText as well as subtitleText.
            if (!TextUtils.isEmpty(nameFormattedQuery)) {
                setHighlightedSubText(holder.nameText, holder.subtitleText, data.subText, nameFormattedQuery)
            }
        }

        // Update text color
        val context = holder.itemView.context
        // The delta main-text color applies only when ContactListStyle is enabled and the
        // wallpaper theme is off; any other combination uses the primary text color. The subtitle
        // always gets the secondary color.
        if (ContactListStyle.isEnabled(context) && !DialerUiUtils.isWallpaperThemeOn()) {
            holder.nameText.setTextColor(
                context.getColor(R.color.contact_list_main_text_color_delta),
            )
        } else {
            holder.nameText.setTextColor(
                context.getColor(R.color.primary_text_color),
            )
        }
        holder.subtitleText.setTextColor(
            context.getColor(R.color.secondary_text_color),
        )

        if (null != holder.header) {
            // The header is shown only when hasHeader is set, but its heading text is assigned
            // either way.
            holder.header.setVisibility(if (data.hasHeader) View.VISIBLE else View.GONE)
            holder.header.setHeadingText(data.headerName)
        }

        if (holder.iconImage != null) {
            // The icon image is always hidden in this bind path, whatever the item holds.
            holder.iconImage.setVisibility(View.GONE)
        }
        bindOptionalViews(holder, data, disableMapViewForAccessibility, opType, false)
        // The background is set after the optional views are bound, through this class's
        // type-specific updateBackground.
        updateBackground(data, selected, holder)

        ListItemViewUtils.updateViewStates(holder, appendAddToCallsVisibility)
        // Long press stays enabled unless disableLongPress is true.
        holder.itemLayout.isLongClickable = !disableLongPress

        if (holder.dividerView != null) {
            // The divider is always hidden here, independently of the showDivider handling in
            // updateDividerVisibility.
            holder.dividerView.setVisibility(View.GONE)
        }
        if (holder.listLayout != null) {
            val containerContext = holder.contentGroup.context
            DeviceSpec.getInstance()
            val isTablet = DeviceSpec.getInstance().isTabletUi(containerContext)
            // The bottom margin is 1dp converted to pixels on tablet UI and 0 otherwise, measured
            // against contentGroup's context.
            val marginBottom = ScreenUtils.dpToPx(
                if (isTablet) 1f else 0f,
                CommonUtils.getAppContext(),
            )
            (holder.listLayout.layoutParams as ViewGroup.MarginLayoutParams).run {
                bottomMargin = marginBottom
            }
        }

        onBindFinished(holder)
    }

    /**
     * Nothing changes unless both photoView and textContainer exist. Screens wider than
     * wideLayoutMinWidth take the wide branch and return early; narrower screens fall through to
     * the 9dp margins.
     */
    fun updateItemMargins(holder: ContactViewHolder, isSelectionMode: Boolean) {
        val context = holder.listLayout.context
        if (holder.photoView != null && holder.textContainer != null) {
            // Wide screens use larger start margins and re-resolve the layout direction
            if (ScreenUtils.getScreenWidth(context) > wideLayoutMinWidth) {
                // Wide example: the text container gets 16dp. In selection mode the photo gets
                // 14dp and the checkbox 6dp on tablet UI or 16dp otherwise; outside selection mode
                // the photo gets 12dp on tablet UI or 16dp otherwise.
                applyStartMargin(context, holder.textContainer, 16f)
                DeviceSpec.getInstance()
                val isTablet = DeviceSpec.getInstance().isTabletUi(context)
                if (isSelectionMode) {
                    if (isTablet) {
                        applyStartMargin(context, holder.photoView, 14f)
                        applyStartMargin(context, holder.checkBox, 6f)
                    } else {
                        applyStartMargin(context, holder.photoView, 14f)
                        applyStartMargin(context, holder.checkBox, 16f)
                    }
                } else if (isTablet) {
                    applyStartMargin(context, holder.photoView, 12f)
                } else {
                    applyStartMargin(context, holder.photoView, 16f)
                }
                (holder.photoView.layoutParams as ViewGroup.MarginLayoutParams).resolveLayoutDirection(2)
                (holder.checkBox.layoutParams as ViewGroup.MarginLayoutParams).resolveLayoutDirection(2)
                (holder.textContainer.layoutParams as ViewGroup.MarginLayoutParams).resolveLayoutDirection(2)
                return
            }
            // Narrow example: every margin this branch sets is 9dp. The checkbox is touched only
            // in selection mode.
            applyStartMargin(context, holder.textContainer, 9f)
            if (isSelectionMode) {
                applyStartMargin(context, holder.photoView, 9f)
                applyStartMargin(context, holder.checkBox, 9f)
                return
            }
            applyStartMargin(context, holder.photoView, 9f)
        }
    }

    /**
     * Uses the same conditions as applySelectableLayoutCorners. When the custom style applies,
     * corners are set to 0, but only on a RoundedCornerTarget; a view of any other class is left
     * as is.
     */
    override fun updateListLayoutCorners(info: ContactListItem, view: View) {
        when (type) {
            0 -> {
                DeviceSpec.getInstance()
                if (!DeviceSpec.getInstance().isTabletUi(view.context)) {
                    super.updateListLayoutCorners(info, view)
                } else if (view is RoundedCornerTarget) {
                    (view as RoundedCornerTarget).setRoundedCorners(0)
                }
            }

            else -> {
                if (!ContactListStyle.isEnabled(view.context)) {
                    super.updateListLayoutCorners(info, view)
                } else if (view is RoundedCornerTarget) {
                    (view as RoundedCornerTarget).setRoundedCorners(0)
                }
            }
        }
    }

    /**
     * Type 0 runs the full base bind first, then overwrites the name and subtitle colors with the
     * same rule bindContactItem uses. The holder must be a ContactViewHolder, or the cast throws
     * ClassCastException.
     */
    override fun bind(
        holder: BaseViewHolder,
        data: ContactListItem,
        listener: ContactListListener,
        selected: Boolean,
        callLogSelectionEnabled: Boolean,
        position: Int,
    ) {
        when (type) {
            0 -> {
                super.bind(holder, data, listener, selected, callLogSelectionEnabled, position)
                (holder as ContactViewHolder).let {
                    val context = holder.itemView.context
                    if (ContactListStyle.isEnabled(context) && !DialerUiUtils.isWallpaperThemeOn()) {
                        holder.nameText.setTextColor(
                            context.getColor(R.color.contact_list_main_text_color_delta),
                        )
                    } else {
                        holder.nameText.setTextColor(
                            context.getColor(R.color.primary_text_color),
                        )
                    }
                    holder.subtitleText.setTextColor(
                        context.getColor(R.color.secondary_text_color),
                    )
                }
            }

            else -> super.bind(holder, data, listener, selected, callLogSelectionEnabled, position)
        }
    }

    override fun onItemClick(activity: AppCompatActivity, listener: ContactListListener, position: Int) {
        when (type) {
            // Type 0 (built only by app/util/AppUtilsLibraryCopy, out of reach) stands in ContactListItemStrategyLegacyKinds.kt.

            else -> super.onItemClick(activity, listener, position)
        }
    }

    /**
     * Type 0 ignores showDivider. Off tablet UI it hides action_mode_divider if the row has one.
     * On tablet UI it hides the holder's divider and shows action_mode_divider in its place.
     */
    override fun updateDividerVisibility(holder: ContactViewHolder, showDivider: Boolean) {
        when (type) {
            0 -> {
                DeviceSpec.getInstance()
                val view = holder.itemView
                if (!DeviceSpec.getInstance().isTabletUi(view.context)) {
                    val divider = view.findViewById<View>(R.id.action_mode_divider)
                    divider?.visibility = View.GONE
                } else {
                    holder.dividerView.visibility = View.GONE
                    view.findViewById<View>(R.id.action_mode_divider)?.visibility = View.VISIBLE
                }
            }

            else -> super.updateDividerVisibility(holder, showDivider)
        }
    }

    /**
     * For type 0 on tablet UI, the name's text appearance is set after the base update runs, so it
     * replaces whatever the base applied: SemiBold for isSelectedColor items, Regular for the
     * rest.
     */
    override fun updateSelection(holder: ContactViewHolder, contactInfo: ContactListItem, lastSelectedPosition: Int) {
        when (type) {
            0 -> {
                super.updateSelection(holder, contactInfo, lastSelectedPosition)
                DeviceSpec.getInstance()
                if (DeviceSpec.getInstance().isTabletUi(holder.photoView.context)) {
                    if (contactInfo.isSelectedColor) {
                        holder.nameText.setTextAppearance(R.style.SemiBold)
                    } else {
                        holder.nameText.setTextAppearance(R.style.Regular)
                    }
                }
            }

            else -> super.updateSelection(holder, contactInfo, lastSelectedPosition)
        }
    }

    override fun bindSelection(
        holder: ContactViewHolder,
        info: ContactListItem,
        listener: ContactListListener,
        haveMissingNameLed: Boolean,
        lastSelectedPosition: Int,
    ) {
        when (type) {
            // Type 0 (built only by app/util/AppUtilsLibraryCopy, out of reach) stands in ContactListItemStrategyLegacyKinds.kt.

            else -> super.bindSelection(holder, info, listener, haveMissingNameLed, lastSelectedPosition)
        }
    }

    /**
     * Type 1 reads its own prefix highlight color from the application resources with a null
     * theme.
     */
    override fun getPrefixHighlightColor(): Int =
        when (type) {
            1 -> CommonUtils.getAppContext().resources.getColor(R.color.list_item_prefix_highlight_color, null)

            else -> super.getPrefixHighlightColor()
        }

    override fun getLayoutResId(): Int =
        when (type) {
            // Type 1 inflates the integrated search row layout; every other type uses the base
            // layout.
            1 -> R.layout.integrated_search_list_contact_item

            else -> super.getLayoutResId()
        }

    override fun onShortcutItemClick(listener: ContactListListener, contactInfo: ContactInfo, shortcutType: Int) {
        when (type) {
            // Type 0 (built only by app/util/AppUtilsLibraryCopy, out of reach) stands in ContactListItemStrategyLegacyKinds.kt.

            else -> super.onShortcutItemClick(listener, contactInfo, shortcutType)
        }
    }

    override fun createViewHolder(
        parent: ViewGroup,
        listener: ContactListListener,
        itemClickCallback: ItemClickCallback,
        viewFinder: ViewFinder,
    ): ContactViewHolder = super.createViewHolder(parent, listener, itemClickCallback, viewFinder)

    companion object {
        // Converts marginDp to pixels against the given context and writes it as marginStart. The
        // view's layoutParams must be MarginLayoutParams, or the cast throws ClassCastException.
        @JvmStatic
        fun applyStartMargin(context: Context, view: View, marginDp: Float) {
            (view.layoutParams as ViewGroup.MarginLayoutParams).run {
                marginStart = ScreenUtils.dpToPx(marginDp, context)
            }
        }
    }
}
