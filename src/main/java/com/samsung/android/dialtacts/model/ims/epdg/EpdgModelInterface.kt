/*
 * Declares how callers give an implementation an IMS manager, slot index and update callback.
 */
package com.samsung.android.dialtacts.model.ims.epdg

import com.samsung.android.ims.SemImsManager

interface EpdgModelInterface {
    /**
     * As a fun interface, this callback can be supplied as a Kotlin lambda.
     */
    fun interface EpdgUpdateListener {
        fun setNetworkValue()
    }

    fun setEpdgListener(imsManager: SemImsManager, slotId: Int, updateListener: EpdgUpdateListener)
}
