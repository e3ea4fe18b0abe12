package rcs

import app.Logger2
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface

/**
 * Chat (RCS messaging) availability: the carrier's IMS service set turns RCS messaging on for the
 * first SIM. Whether the user has chat switched on is the setting model's isChatSettingOn.
 */
class ChatModel(private val imsModel: ImsModelInterface) {

    fun isChatEnabled(): Boolean {
        val enabled = imsModel.isRcsMessageEnabled()
        Logger2.info("RCS-ChatModel", "isChatEnabled : $enabled")
        return enabled
    }
}
