package app.style

import android.graphics.Bitmap
import app.calllog4.BaseCallLog
import app.callhistory.CallHistoryModelSet
import app.Logger2
import app.common.PhoneNumberHelper
import app.lifeservice.YellowPageManager
import app.viewitem.IconStyle
import media.layout.ViewInfo as Completion
import app.nui2.framework.drawable.CustomDrawable
import loader.SizedBuffer
import java.io.ByteArrayOutputStream

/**
 * Photo helper that hands out the yellow-page logo of a number as PNG bytes.
 *
 * The voicemail number of the used subscription keeps the base photo.
 */
class BitmapPhotoLoader(
    model: CallHistoryModelSet,
    item: BaseCallLog,
    val phoneNumber: String?,
    completion: Completion
) : SizedBuffer(21, completion) {

    // Compute once during construction
    val shouldSkip: Boolean = run {
        // With several SIMs inserted, the call's own SIM card picks the voicemail number.
        // Otherwise the image loader's subscription does.
        val simMultiEnabled = model.callSettings.isMultiSimInserted
        val imageLoader = model.imageLoader
        val subId = if (simMultiEnabled) item.simCardId else imageLoader.subscriptionId
        val vmsNumber = imageLoader.getVoiceMailNumber2(subId)
        // This is evaluated once at construction, so later SIM or voicemail changes do not affect
        // this loader.
        PhoneNumberHelper.matchesNetworkPortion(vmsNumber, phoneNumber)
    }

    override fun loadPhoto(): IconStyle {
        // The voicemail number uses the base behavior
        if (shouldSkip) return super.loadPhoto()

        val number = phoneNumber
        // A null or empty number has no logo to look up.
        if (number.isNullOrEmpty()) return super.loadPhoto()

        // Get logo bitmap (may be null)
        val ypm = YellowPageManager.getInstance(Logger2.appContext())
        val logo: CustomDrawable? = ypm.getLogoForNumber(number)
        if (logo == null) return super.loadPhoto()

        // PNG-encode logo for the caller
        val baos = ByteArrayOutputStream()
        // This throws if the logo has no bitmap. PNG is lossless, so the quality value 100 has no
        // effect.
        logo.bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, baos)

        val iconStyle = IconStyle()
        iconStyle.photoBytes = baos.toByteArray()
        return iconStyle
    }
}

// The model set's telephony model reads the voicemail numbers (the SpeedDial presenter reads them the same way); its
// subscription is the default one, mapped to a slot as getVoiceMailNumber2 takes it.
private val CallHistoryModelSet.imageLoader: app.telephony.TelephonyModel get() = telephonyModel
private val app.telephony.TelephonyModel.subscriptionId: Int get() = getSlotSubscriptionId()
