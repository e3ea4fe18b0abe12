package contactdetail

import android.content.Intent
import android.view.View
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment as SettledDetailFragment

/*
 * Members of the older detail fragment (contactdetail.ContactDetailFragment) under the names its
 * binders call, on the settled fragment (view.ContactDetailFragment, ruling 51): the same screen,
 * so each one is the settled fragment's own member under the older name.
 */

/** The older name of the settled fragment's launch with pop-over options and request code by card type. */
fun SettledDetailFragment.launchIntentWithOptions(intent: Intent, openAppAsPopOver: Boolean, anchorView: View?, cardType: Int) =
    launchIntent(intent, openAppAsPopOver, anchorView, cardType)

/** Cards are shown only while the fragment is visible: embedded, when not hidden; standalone, when resumed. */
fun SettledDetailFragment.canShowCards(): Boolean =
    if (isEmbedded) !isHidden && isVisible else isResumed && isVisible
