/*
 * Handles clicks on rows of several card types, with kind deciding how both layout and data are
 * cast. Kind 0 launches data as an intent through the communication card's fragment. Kind 1
 * requests a trusted contact for an IconCardItem. Kinds 2 and 3 log an optional EVENT_ID extra and
 * then launch the intent. Any other kind starts the QuantumContactsItem's intent from the card's
 * own context. Only kind 2 checks which package would handle the intent, and uses that to choose
 * between the two launch forms of the fragment.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import app.Logger2
import app.contactcard.IconCardItem
import app.contactcard.QuantumContactsItem
import contactdetail.presenter.ContactDetailPresenter
import app.device.PackageManagerHolder
import app.tracking.TaggedHandler

class IntentClickListener(
    private val layout: LinearLayout,
    private val data: Any?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val cardView = layout as CommunicationCardView
                val listener = cardView.listener
                // A null card listener drops the click.
                if (listener != null) {
                    ((listener as TaggedHandler).target as ContactDetailFragment).launchIntent(data as Intent)
                }
            }
            1 -> {
                val cardView = layout as ContactInfoCardView
                // The item's timestamp is the id passed to requestTrustedContact.
                val timestamp = (data as IconCardItem).timestamp
                ((cardView.presenter.delegate as ContactDetailFragment)
                    .presenter as ContactDetailPresenter)
                    .requestTrustedContact(timestamp)
            }
            2 -> {
                val presenter = (layout as ContactInfoCardView).presenter
                val intent = data as Intent
                Logger2.logDebug("ContactDetailFragment", "onHandleIntent: $intent")
                val eventId = intent.getStringExtra("EVENT_ID")
                // A missing or empty EVENT_ID is not logged, which also keeps the !! below from
                // ever seeing null.
                val empty = TextUtils.isEmpty(eventId)
                val fragment = presenter.delegate as ContactDetailFragment
                if (!empty) {
                    fragment.screenLogger.logEvent(eventId!!)
                }
                // MATCH_DEFAULT_ONLY limits resolution to activities that accept the default
                // category, the same set a plain startActivity considers.
                val info =
                    PackageManagerHolder.packageManager
                        .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                // When nothing resolves, the plain launch is still attempted, and the outcome is
                // left to launchIntent.
                if (info == null) {
                    fragment.launchIntent(intent)
                } else {
                    val packageName = info.activityInfo.applicationInfo.packageName
                    // Only activities resolved to the contacts or dialer package open through
                    // the pop-over launch. Every other package uses the plain launch.
                    if (TextUtils.equals("com.samsung.android.app.contacts", packageName) ||
                        TextUtils.equals("com.samsung.android.dialer", packageName)
                    ) {
                        fragment.launchIntent(intent, true, v, 6)
                    } else {
                        fragment.launchIntent(intent)
                    }
                }
            }
            3 -> {
                val callback = (layout as PlacesCardView).callback
                val intent = data as Intent
                Logger2.logDebug("ContactDetailFragment", "onHandleIntent: $intent")
                val eventId = intent.getStringExtra("EVENT_ID")
                val empty = TextUtils.isEmpty(eventId)
                val fragment = callback.target as ContactDetailFragment
                if (!empty) {
                    fragment.screenLogger.logEvent(eventId!!)
                }
                // Unlike kind 2, this branch never checks the target package and always uses the
                // plain launch.
                fragment.launchIntent(intent)
            }
            else -> {
                val cardView = layout as QuantumContactsCardView
                val item = data as QuantumContactsItem
                // Only the two caught exceptions are logged and swallowed; any other exception
                // still propagates out of the click.
                try {
                    cardView.context.startActivity(item.intent)
                } catch (e: NullPointerException) {
                    Logger2.logError(TAG, e.message)
                } catch (e: ActivityNotFoundException) {
                    Logger2.logError(TAG, e.message)
                }
            }
        }
    }

    companion object {
        /**
         * Used only by the last branch's error logging.
         */
        private const val TAG = "QuantumContactsCardView"
    }
}
