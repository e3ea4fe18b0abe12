/*
 * Returns one view of the profile card screen, chosen by index, each time invoke is called. Index
 * 0 creates a new AvatarImageView. Indexes 1 to 3 and 5 to 7 look up views in the controller's
 * contactDetailView, and any other index returns the app bar. Index 4 also restyles the loading
 * view on every call with rounded outlines and blurred gradient glow and streak backgrounds, then
 * returns it hidden.
 */
package contactdetail

import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview

class ProfileCardViewSupplier(
    val holder: ProfileCardController,
    val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                val context = holder.context
                AvatarImageView(context)
            }
            1 -> holder.contactDetailView.findViewById<LinearLayout>(R.id.contact_detail_container)
            2 -> holder.contactDetailView.findViewById<ProfileCardPreview>(R.id.profile_card)
            3 -> holder.contactDetailView.findViewById<FrameLayout>(R.id.profile_card_blur_layer)
            4 -> {
                // These !! lookups throw if the layout lacks any of the ids, unlike the other
                // indexes, which can return null.
                holder.contactDetailView.findViewById<View>(R.id.game_loading_view)!!.also { view ->
                    val density = holder.context.resources.displayMetrics.density

                    // One outline provider is shared by the loading view and the glow container,
                    // so both get the same corner radius; at density 3 that radius is about 44.2
                    // px.
                    val avatarOutlineProvider =
                        RoundRectOutlineProvider(14.747f * density)
                    view.outlineProvider = avatarOutlineProvider

                    val bgContainer = view.findViewById<View>(R.id.soft_glow_container)!!
                    bgContainer.outlineProvider = avatarOutlineProvider
                    // Clipping the container to the outline keeps the blurred glow inside the
                    // rounded corners.
                    bgContainer.clipToOutline = true

                    // Blur radius of the glow, scaled by density: 15 px at density 3.
                    val padding = 5f * density

                    val glowView = view.findViewById<View>(R.id.soft_glow_view)!!
                    GradientDrawable().apply {
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT
                        setColors(
                            intArrayOf(0, -1711276033, -1711276033, 0),
                            floatArrayOf(0.0f, 0.33f, 0.67f, 1.0f)
                        )
                    }.let(glowView::setBackground)
                    // RenderEffect.createBlurEffect requires API level 31 or later.
                    glowView.setRenderEffect(
                        RenderEffect.createBlurEffect(
                            padding, padding, Shader.TileMode.DECAL
                        )
                    )

                    // The streak is blurred much less than the glow: 4.5 px at density 3.
                    val streakPadding = 1.5f * density

                    val streakView = view.findViewById<View>(R.id.light_streak_view)!!
                    GradientDrawable().apply {
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT
                        setColors(
                            intArrayOf(0, 1090519039, -1711276033, 1090519039, 0),
                            floatArrayOf(0.0f, 0.3f, 0.5f, 0.7f, 1.0f)
                        )
                    }.let(streakView::setBackground)
                    streakView.setRenderEffect(
                        RenderEffect.createBlurEffect(
                            streakPadding, streakPadding, Shader.TileMode.DECAL
                        )
                    )

                    // The view is hidden after styling, so whatever shows it later gets a fully
                    // prepared view.
                    view.visibility = View.GONE
                }
            }
            5 -> holder.contactDetailView.findViewById<ImageView>(R.id.game_character_image_view)
            6 -> holder.contactDetailView.findViewById<ImageBackgroundView>(R.id.image_background_editor)
            7 -> holder.contactDetailView.findViewById<CommunicationCardView>(R.id.communication_card)
            else -> holder.contactDetailView.findViewById<AppBarLayout>(R.id.appbar_layout)
        }
    }
}
