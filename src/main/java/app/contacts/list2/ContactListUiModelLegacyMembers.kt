/*
 * Builds the video call icon data for a list of search results. It reaches the shared IMS UI
 * manager, filters the results to numbers through the manager's ZenreRoModel, fetches those
 * numbers' capability map and hands both to the manager's icon builder.
 */
package app.contacts.list2

import app.ims.ImsUiManager
import app.telvoria.ZenreRoModel
import com.samsung.android.dialtacts.model.data.VideoCallIconData

// ContactListUiModel members nothing in this tree calls (their ZenreRoModel / ImsUiManager members exist nowhere);
// moved aside unchanged.
internal class ContactListUiModelLegacyMembers {
    fun getVideoCallIconData(searchResultMap: ArrayList<Any?>): VideoCallIconData {
        val imsUiManager = app.phone.AppServices.shared.getImsUiManager() as ImsUiManager
        val imsManagerDependency = imsUiManager.imsManagerDependency
        val emptyIconData = VideoCallIconData()
        // An empty list returns a fresh default VideoCallIconData and never touches the
        // ZenreRoModel.
        if (searchResultMap.isEmpty()) {
            return emptyIconData
        }
        val numbers = (imsManagerDependency.zenreRoModel as ZenreRoModel).filterNumbers(searchResultMap)
        return imsUiManager.buildVideoCallIconData(
            numbers,
            (imsManagerDependency.zenreRoModel as ZenreRoModel).getCapabilityMap("", numbers, false),
            8,
            false,
            false
        )
    }
}
