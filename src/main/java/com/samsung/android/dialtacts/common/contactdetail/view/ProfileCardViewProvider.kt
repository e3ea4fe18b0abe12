/*
 * Lazy initializer behind ProfileCardController's view holders: index picks which view to look up
 * in the detail view, and index 4 creates a StatusBarHelper, for which the controller's context
 * must be an Activity. Any index outside 0 to 5 returns the content layout. A missing id yields
 * null, which the controller's casts then reject.
 */
package com.samsung.android.dialtacts.common.contactdetail.view
import com.samsung.android.dialer.R

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import kotlin.jvm.internal.Lambda

class ProfileCardViewProvider(
    val controller: ProfileCardController,
    val index: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> controller.contactDetailView.findViewById<CommunicationCardView>(R.id.profile_communication_card_view)
            1 -> controller.contactDetailView.findViewById<LinearLayout>(R.id.ll_profile_card_container)
            2 -> controller.contactDetailView.findViewById<ImageView>(R.id.iv_divider_card_and_toolbar)
            3 -> controller.contactDetailView.findViewById<PreviewLayout>(R.id.profile_card_preview_layout)
            4 -> StatusBarHelper(controller.context as Activity)
            5 -> controller.contactDetailView.findViewById<Toolbar>(R.id.toolbar_d)
            else -> controller.contactDetailView.findViewById<LinearLayout>(R.id.ll_content)
        }
    }
}
