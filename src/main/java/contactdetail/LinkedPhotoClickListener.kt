package contactdetail

import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.dialer.support.DelegatingAdapter
import android.content.Intent
import android.view.View
import com.samsung.android.dialtacts.common.contactdetail.view.LinkedPhotoCardView
import app.Logger2

/**
 * Implementation of View.OnClickListener.
 * Handles click events for LinkedPhotoCardView in the contact detail screen — opens the
 * linked photo in Gallery3D, either as a gallery shortcut or in the image quick view, with
 * task flags chosen from the target package name.
 *
 * @param host The DelegatingAdapter whose delegate is the ContactDetailFragment
 * @param photoView The LinkedPhotoCardView that was clicked
 * @param targetPackage The target package name for Gallery3D vs other gallery apps
 * @param action Which click action to perform (see when branches below)
 */
class LinkedPhotoClickListener(val host: DelegatingAdapter, val photoView: LinkedPhotoCardView, val targetPackage: String?, val action: Int) : View.OnClickListener {

    /**
     * Action 0 opens the person shortcut view. Any other value opens the photo's media URI in the
     * quick view.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {

                val intent = Intent("com.android.gallery.action.SHORTCUT_VIEW")
                intent.setClassName("com.sec.android.gallery3d",
                    "com.samsung.android.gallery.app.activity.external.GalleryExternalActivity")
                // creature_type is fixed at 0, and the person id comes from the clicked card's
                // linked photo data.
                intent.putExtra("creature_type", 0)
                val data = photoView.linkedPhotoData
                intent.putExtra("creature_id", data.personId)
                // The first flag value applies only when targetPackage equals the gallery package.
                // A null or different package gets the second value.
                intent.flags =
                    if ("com.sec.android.gallery3d" == targetPackage) 335544320 else 268468224
                (host.delegate as ContactDetailFragment)
                    .eventLogger.logEvent("5913")
                (host.delegate as ContactDetailFragment).launchIntentWithOptions(intent,
                    true, view, 19)
            }
            else -> {

                // The caller's own package name is sent as "caller-package" alongside the image
                // URI.
                val intent2 = Intent("android.intent.action.VIEW")
                intent2.setClassName("com.sec.android.gallery3d",
                    "com.samsung.android.gallery.app.activity.external.ImageQuickViewActivity")
                intent2.putExtra("caller-package", Logger2.getContext().packageName)
                val data = photoView.linkedPhotoData
                intent2.setDataAndType(data.mediaUri, "image/*")
                intent2.flags =
                    if ("com.sec.android.gallery3d" == targetPackage) 335544320 else 268468224
                (host.delegate as ContactDetailFragment)
                    .eventLogger.logEvent("5914")
                (host.delegate as ContactDetailFragment).launchIntentWithOptions(intent2,
                    true, view, 19)
            }
        }
    }
}
