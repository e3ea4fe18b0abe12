package util

import app.Logger2
import app.beldenia.DuoUiVideoCall
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency

/**
 * Hands the IMS video call UI factories the controllers they share. The Duo (Meet) controller is
 * built per call on the IMS dependency and the application context, as ImsUiManager builds its own.
 */
object ImsControllers {

    @JvmStatic
    fun getDuoCallController(dependency: ImsManagerDependency): DuoUiVideoCall =
        DuoUiVideoCall(dependency, Logger2.getContext())
}
