package app.image

import api.addtocontacts.DialogHolder
import app.calllog.viewitem.PhotoInfo

/**
 * Base of the call history photo providers (contact, call-plus, yellow page, voicemail ...):
 * each one builds the PhotoInfo of one header in getPhoto(). As a DialogHolder the provider is
 * what CommunicationViewItemGenerator asks for the photo, so getDialog() hands back getPhoto().
 * kind tells the merged roles apart (18 = photo provider); cached says whether the result may be
 * kept by the caller.
 */
abstract class ImageCacheStore(
    @JvmField val kind: Int,
    @JvmField val cached: Boolean
) : DialogHolder {

    abstract fun getPhoto(): PhotoInfo

    override fun getDialog(): PhotoInfo = getPhoto()
}
