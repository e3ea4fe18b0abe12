package com.samsung.android.dialtacts.common.contactslist.util

import app.reflect.DialerHelper
import app.dialer.data.PreferenceModel
import app.ims.factory.ContactPhotoHelper
import kotlin.jvm.internal.Lambda

/**
 * Index 0 reads three of the owner's lazy values on first use. Any other index forces
 * presenterStore and throws if it is not a PresenterModel.
 */
class DependencyProvider(
    val owner: ContactsListDependencies,
    val index: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return when (index) {
            // This runs only when the lazy holder is first read, after the owner has finished
            // construction.
            0 -> DialerHelper.createAccountTypeDecorator(
                owner.baseMarker,
                owner.contactRepository.value as PreferenceModel,
                owner.featureLifecycle
            )
            // Index 1 (built only by an init block that never reads its lazy) is in DependencyProviderLegacyKinds.
            else -> throw IllegalArgumentException("no dependency of index $index")
        }
    }
}
