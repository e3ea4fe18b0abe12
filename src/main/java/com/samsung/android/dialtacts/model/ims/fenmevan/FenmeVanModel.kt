/*
 * Implements FenmeVanModelInterface by forwarding each call to one FenmeVanWithSimInterface, which
 * the given creator builds with slot -1. Every method drops its slotId argument, so all slots
 * share that single model.
 */
package com.samsung.android.dialtacts.model.ims.fenmevan

import android.content.Intent
import android.os.Bundle
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.util.ArrayList

class FenmeVanModel(private val modelCreator: (Int) -> FenmeVanWithSimInterface) : FenmeVanModelInterface {

    /**
     * The lazy delegate runs the creator on the first call of any method, dispose included, so
     * disposing an unused model still creates it first.
     */
    private val fenmeVanWithSimModel: FenmeVanWithSimInterface by lazy { modelCreator.invoke(-1) }

    override fun dispose() {
        fenmeVanWithSimModel.dispose()
    }

    /**
     * slotId is accepted to satisfy the interface but not passed on; the call goes to the model
     * built for slot -1.
     */
    override fun getAvailableCrane(number: String?, subscribeType: Int, slotId: Int): Boolean {
        return fenmeVanWithSimModel.getAvailableCrane(number, subscribeType)
    }

    override fun getFenmeVanButton(number: String?, subscribeType: Int, slotId: Int): TintedIcon? {
        return fenmeVanWithSimModel.getFenmeVanButton(number, subscribeType)
    }

    override fun getFenmeVanIntent(number: String?, slotId: Int): Intent? {
        return fenmeVanWithSimModel.getFenmeVanIntent(number)
    }

    override fun getFenmeVanSharedContentsIntent(
        number: String?,
        needToCheckGallery: Boolean,
        slotId: Int
    ): Intent? {
        return fenmeVanWithSimModel.getFenmeVanSharedContentsIntent(number, needToCheckGallery)
    }

    override fun getEnableCrane(number: String?, subscribeType: Int, slotId: Int): Boolean {
        return fenmeVanWithSimModel.getEnableCrane(number, subscribeType)
    }

    override fun getReadUriPermissions(bundle: Bundle): Bundle {
        return fenmeVanWithSimModel.getReadUriPermissions(bundle)
    }

    override fun isEnableCrane(slotId: Int): Boolean {
        return fenmeVanWithSimModel.isEnableCrane()
    }

    override fun isSharedContentsEnabled(number: String?, slotId: Int): Boolean {
        return fenmeVanWithSimModel.isSharedContentsEnabled(number)
    }

    override fun refreshConfiguration(slotId: Int) {
        fenmeVanWithSimModel.refreshConfiguration()
    }

    override fun reserveCheckCapability(
        phoneNumbers: ArrayList<String>,
        type: Int,
        slotId: Int
    ) {
        fenmeVanWithSimModel.reserveCheckCapability(phoneNumbers, type)
    }
}
