/*
 * Shows a card of emergency details for a contact. bindData hides the whole card when the card
 * data has no view items. Otherwise it hides all three sections, then reshows only those whose
 * item title matches one of two MIME-type strings. Each section view comes from an
 * EmergencyInfoViewProvider built with its own index; it is created on first access and cast to
 * its layout type. Clicks on both sections go to the one ClickDispatcher2 passed in, and the
 * contacts section also carries the item's intent as a view tag.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import app.callhistory.ClickDispatcher2
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.contactdetail.ContactDetailUtils
import app.ui2.DialerUiUtils
import contactdetail.EmergencyInfoViewProvider
import com.samsung.android.dialer.R
import app.contactcard.EmergencyInfoCardData
import app.card.ContentsData

class EmergencyInfoCardView2(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    /**
     * Kotlin's lazy with an initializer is synchronized, so each provider runs at most once per
     * card and every later read returns the same view.
     */
    private val emergencyMedicalInfoLazy = lazy(
        EmergencyInfoViewProvider(
            this,
            0
        )
    )
    val emergencyMedicalInfoView
        get() = emergencyMedicalInfoLazy.value as LinearLayout

    private val emergencyContactsLazy = lazy(
        EmergencyInfoViewProvider(
            this,
            1
        )
    )
    val emergencyContactsView
        get() = emergencyContactsLazy.value as ConstraintLayout

    private val emergencyContactsDividerLazy = lazy(
        EmergencyInfoViewProvider(
            this,
            2
        )
    )
    val emergencyContactsDivider
        get() = emergencyContactsDividerLazy.value as View

    private val countTextLazy = lazy(
        EmergencyInfoViewProvider(
            this,
            3
        )
    )
    val countTextView
        get() = countTextLazy.value as TextView

    companion object {
        /**
         * Holds the same value as View.VISIBLE, so it is used alongside View.GONE when setting
         * visibility.
         */
        const val VISIBLE = 0

        @JvmStatic
        fun findCountText(view: EmergencyInfoCardView2): TextView {
            // Reading emergencyContactsView here forces that section's lazy view to be created;
            // the !! throws if the section has no R.id.count_text child.
            return view.emergencyContactsView.findViewById<TextView>(R.id.count_text)!!
        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        ContactDetailUtils.applyDarkBackground(findViewById<View>(R.id.my_emergency_info_card)!!)
    }

    fun bindData(emergencyInfoCardData: EmergencyInfoCardData,
                 clickDispatcher: ClickDispatcher2) {
        val viewItemList = emergencyInfoCardData.viewItems

        if (viewItemList.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = VISIBLE

            // All sections start hidden on every bind, so a section absent from the current item
            // list does not stay visible from an earlier bind.
            emergencyMedicalInfoView.visibility = View.GONE
            emergencyContactsView.visibility = View.GONE
            emergencyContactsDivider.visibility = View.GONE

            (viewItemList as List<ContentsData>).forEach {
                // Titles other than these two are ignored; a repeated title just rebinds and shows
                // the same section again.
                when (it.title) {
                    "myEmergencyMimeType" -> {
                        emergencyMedicalInfoView.setOnClickListener(clickDispatcher)
                        emergencyMedicalInfoView.visibility = VISIBLE
                    }

                    "iceContactsMimeType" -> {
                        emergencyContactsView.setTag(R.integer.tag_view_intent,
                                it.primaryIconInfo.intent)
                        emergencyContactsView.setOnClickListener(clickDispatcher)

                        emergencyContactsView.visibility = VISIBLE
                        emergencyContactsDivider.visibility = VISIBLE

                        // For example, 3 contacts set the label to the localized digits for "3"
                        // and the content description to the plural string for quantity 3 with 3
                        // formatted into it.
                        val num = emergencyInfoCardData.numberOfIceContacts
                        countTextView.text = DialerUiUtils.localizeDigits(num.toString())
                        countTextView.contentDescription = String.format(context.resources
                                    .getQuantityText(R.plurals.my_profile_emergency_contacts_count,
                                        num).toString(), num)
                    }
                }
            }
        }
    }
}
