package app.contacts.list2

import account3.AccountInfo
import app.ui2.PermissionUtils
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import app.text.DebugLog
import app.Logger2
import pde.PdeData

class ContactListFunction(val owner: ContactListUiModel, val kind: Int) :
    kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * Kind 0 returns a Boolean and kind 1 returns Unit. Every other kind treats param as an
     * AccountInfo (kind 2 counts its contacts as a Flowable).
     */
    override fun invoke(param: Any?): Any? = when (kind) {
        0 -> {
            val favoriteContact = param as FavoritePhotoSuggestionData
            val nameRawContactUuid = favoriteContact.nameRawContactUuid
            val name = favoriteContact.name
            var candidates: List<PdeData> = owner.components.getPdeModule().getUnlinkedPersonDataByName(nameRawContactUuid, name)
            // Without media permissions the list is left unfiltered, so entries with no face
            // bitmap can still be attached.
            if (PermissionUtils.hasAllPermissions(Logger2.appContext(), PermissionUtils.MEDIA_PERMISSIONS)) {
                // keep only entries that carry a face bitmap
                candidates = candidates.filter { it.faceBitmap != null }
            }
            val list = candidates.take(3)
            val hasPdeData: Boolean
            // pdeList is written only when the list is non-empty. An empty result leaves any
            // earlier pdeList in place and returns false.
            if (!list.isEmpty()) {
                favoriteContact.pdeList = list
                hasPdeData = true
            } else {
                hasPdeData = false
            }
            hasPdeData
        }
        1 -> {
            val count = param as Int
            DebugLog.logWithInt("smsMaxRecipient2 : ", count, "ContactListUiModel")
            owner.smsMaxRecipient = count
            Unit
        }
        // Kind 2 (the Samsung Cloud backup tip, TipsObserver): the number of contacts an account holds,
        // counted off the list's own data source; a failed count reads 0.
        2 -> {
            val account = param as AccountInfo
            io.reactivex.rxjava3.core.Flowable.fromCallable(
                app.contacts.source.ContactCountCallable(
                    owner.components.getContactListDataSource().searchHelper,
                    AccountFilter(account.type, account.name, account.dataSet),
                    false,
                    1
                )
            )
        }
        else -> {
            val account = param as AccountInfo
            // The filter copies type, name and dataSet from the account as they are.
            // Saved through the list's filter model, the one dataModel reads the filter from.
            owner.filterModel
                .setFilter(AccountFilter(account.type, account.name, account.dataSet))
        }
    }
}
