package rcs

import app.Logger2
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface

/**
 * The RCS state the call history screen asks about, read from the IMS model: whether RCS
 * (Universal Profile) is up for the first SIM, and the name this device goes by. The no-slot
 * forms of the IMS model answer for SIM1, as here.
 */
class RcsModelImpl(private val imsModel: ImsModelInterface) {

    /** RCS is usable: the carrier supports RCS UP and the device is registered with it. */
    fun isRcsEnabled(): Boolean {
        val enabled = imsModel.isRcsUpSupported() && imsModel.isRcsRegistered()
        Logger2.info(TAG, "isRcsEnabled : $enabled")
        return enabled
    }

    /**
     * RCS carries video for the first SIM: the IMS settings give it the RCS video capability
     * (rcs_support_video_capability), so video calls can go over RCS when plain IMS video can't.
     */
    fun isVideoCapable(): Boolean = imsModel.isSupportVideoCapability(0)

    /**
     * The SIM slots (0 and 1) on which RCS is usable, checked as isRcsEnabled checks SIM1; the
     * list presenters hand it to the search list (DialerListPresenter.getRcsList).
     */
    fun getRcsList(): List<Int> {
        val slots = (0..1).filter { imsModel.isRcsUpSupported(it) && imsModel.isRcsRegistered(it) }
        Logger2.info(TAG, "getRcsList : $slots")
        return slots
    }

    /** The device name the user set (the name other CMC devices see), or null when none is set. */
    fun getDeviceName(): String? = Logger2.getDeviceName()

    companion object {
        private const val TAG = "RCS-RcsModel"
    }
}
