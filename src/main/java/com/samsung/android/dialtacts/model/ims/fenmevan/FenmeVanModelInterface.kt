/*
 * Declares the contract for these models, plus a listener that is notified when their state
 * changes. Most queries come in pairs: a default method without slotId that passes -1, and an
 * abstract one that takes the slot. Implementers therefore write only the slot-taking forms, and
 * -1 is the slot used when a caller gives none. refreshConfiguration has only the slot-taking
 * form, and getReadUriPermissions and dispose take no slot.
 */
package com.samsung.android.dialtacts.model.ims.fenmevan

import android.content.Intent
import android.os.Bundle
import app.lifecycle.Disposable
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.util.ArrayList

interface FenmeVanModelInterface : Disposable {
    /**
     * Being a fun interface, the listener can be given as a Kotlin lambda.
     */
    fun interface FenmeVanStateChangedListener {
        fun onFenmeVanStateChanged()
    }

    fun getAvailableCrane(number: String?, subscribeType: Int): Boolean {
        return getAvailableCrane(number, subscribeType, -1)
    }

    fun getAvailableCrane(number: String?, subscribeType: Int, slotId: Int): Boolean

    fun getFenmeVanButton(number: String?, subscribeType: Int): TintedIcon? {
        return getFenmeVanButton(number, subscribeType, -1)
    }

    fun getFenmeVanButton(number: String?, subscribeType: Int, slotId: Int): TintedIcon?

    fun getFenmeVanIntent(number: String?): Intent? {
        return getFenmeVanIntent(number, -1)
    }

    fun getFenmeVanIntent(number: String?, slotId: Int): Intent?

    fun getFenmeVanSharedContentsIntent(number: String?, needToCheckGallery: Boolean): Intent? {
        return getFenmeVanSharedContentsIntent(number, needToCheckGallery, -1)
    }

    fun getFenmeVanSharedContentsIntent(
        number: String?,
        needToCheckGallery: Boolean,
        slotId: Int
    ): Intent?

    fun getEnableCrane(number: String?, subscribeType: Int): Boolean {
        return getEnableCrane(number, subscribeType, -1)
    }

    fun getEnableCrane(number: String?, subscribeType: Int, slotId: Int): Boolean

    override fun dispose()

    fun getReadUriPermissions(bundle: Bundle): Bundle

    fun isEnableCrane(): Boolean {
        return isEnableCrane(-1)
    }

    fun isEnableCrane(slotId: Int): Boolean

    fun isSharedContentsEnabled(number: String?): Boolean {
        return isSharedContentsEnabled(number, -1)
    }

    fun isSharedContentsEnabled(number: String?, slotId: Int): Boolean

    /**
     * No no-slot default exists here, so callers must pass a slot explicitly.
     */
    fun refreshConfiguration(slotId: Int)

    fun reserveCheckCapability(phoneNumbers: ArrayList<String>, type: Int) {
        reserveCheckCapability(phoneNumbers, type, -1)
    }

    fun reserveCheckCapability(phoneNumbers: ArrayList<String>, type: Int, slotId: Int)
}
