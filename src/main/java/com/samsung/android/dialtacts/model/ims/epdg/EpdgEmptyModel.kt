package com.samsung.android.dialtacts.model.ims.epdg

import com.samsung.android.ims.SemImsManager
import com.samsung.android.scloud.lib.setting.HashCombiner

/**
 * No-op ePDG model used when the ePDG api is not available
 */
class EpdgEmptyModel : EpdgModelInterface {

    /**
     * Only logs the slot. The listener is never stored, so updateListener is never called back.
     */
    override fun setEpdgListener(imsManager: SemImsManager, slotId: Int, updateListener: EpdgModelInterface.EpdgUpdateListener) {
        HashCombiner.logAppended(StringBuilder("EpdgEmptyModel setEpdgListener slotId : "), slotId, TAG)
    }

    companion object {
        private const val TAG = "RCS-EpdgEmptyModel"
    }
}
