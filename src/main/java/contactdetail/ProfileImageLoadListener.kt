/*
 * Reports the outcome of loading the profile image from url. Success and failure each post a
 * ProfileImageReadyTask onto the image view's message queue, with 1 for ready and 0 for failed.
 * Success also logs the data source name and notifies the content view right away.
 */
package contactdetail

import android.graphics.drawable.Drawable
import android.widget.ImageView
import datasource.DataSourceNames
import imageerror.ImageLoadException
import imagerequest.ImageRequestListener
import imagetarget.ImageTarget
import app.Logger2 as DialerLog

class ProfileImageLoadListener(
    val imageView: ImageView,
    val holder: ProfileCardController,
    val url: String,
) : ImageRequestListener<Drawable> {
    override fun onImageReady(dataSource: Int, resource: Drawable, model: Any): Boolean {
        val profileImageReadyTask = ProfileImageReadyTask(holder, url, 1)
        imageView.post(profileImageReadyTask)
        DialerLog.d("ProfileCardController", "profile card image ready from " + DataSourceNames.toName(dataSource))
        holder.contentView.onProfileImageReady()
        return false
    }

    override fun onImageFailed(exception: ImageLoadException?, target: ImageTarget<Drawable>) {
        val profileImageReadyTask = ProfileImageReadyTask(holder, url, 0)
        imageView.post(profileImageReadyTask)
    }
}
