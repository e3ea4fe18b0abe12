/*
 * Answers contact-detail questions for the UI using the shared AppGraph. It builds a display
 * string from a number or a name, decides whether a contact is displayable or restricted, and
 * checks and performs number blocking. Block checks go to the graph's database once per number
 * string, and the answers are then kept in the SimState's blockInfoMap. Disposing this model
 * disposes the whole graph it was given.
 */
package app.actions

import accounttype.model.AccountTypeModel
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextDirectionHeuristics
import app.sim2.SimModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.common.FloatingFeatureUtil
import app.Logger2
import app.PhoneNumbers
import channels.BufferChannel
import app.contactdetail.ContactDetailUtils
import app.text.DebugLog
import app.di.AppGraph
import app.di.ContactDetailContract
import app.filter.BackupProfileData
import app.filter.ContactData2 as ContactData
import java.util.concurrent.TimeUnit
import app.lifecycle.Disposable
import app.settings.SettingModel

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import provider.uris.ContactsUris
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.view.SemWindowManager
import device.config.DeviceConfigurationModel

class ContactDetailUiModel(val dependencies: AppGraph) : Disposable {
    /**
     * Each model has its own SimState, so the cached answers from isBlocked last only as long as
     * this model does.
     */
    val simState: SimState = SimState()

    /** The card generators read the shared graph as appGraph; it is the same object as [dependencies]. */
    val appGraph: AppGraph
        get() = dependencies

    /**
     * Returns "" unless both number and prettyName are non-empty. If the display-order setting is
     * 1, the number is used; any other value uses prettyName. The chosen text is wrapped as
     * left-to-right when displayNameIndex is 20 or the text is dialable. For example, with order 2
     * and index 20, prettyName comes back wrapped whatever its characters.
     */
    fun wrapDisplayText(number: String?, displayNameIndex: Int, prettyName: String?): String {
        val name = if (number != null && number.isNotEmpty() && prettyName != null && prettyName.isNotEmpty())
            if ((dependencies.scheduler as SettingModel).displayOrder == 1) number else prettyName
        else return ""
        return if (displayNameIndex == 20 || PhoneNumbers.isDialable(name))
            ContactDetailUtils.wrapWithDirection(name, TextDirectionHeuristics.LTR) else name
    }

    override fun dispose() {
        dependencies.dispose()
    }

    /**
     * A contact that isDisplayable rejects is never restricted. Otherwise bit 64 (0x40) of its
     * flags decides, so flags 0x41 gives true and 0x01 gives false.
     */
    fun isRestricted(contact: ContactData): Boolean{
        if(!isDisplayable(contact))
            return false
        return contact.flags and 64 != 0
    }

    /**
     * The cache is keyed by the number alone, so countryIso only matters on the first lookup of
     * that string. Later calls return the stored answer without querying the database.
     */
    fun isBlocked(number: String, countryIso: String?): Boolean {
        if (simState.blockInfoMap.containsKey(number)) {
            val cached = simState.blockInfoMap[number] == true
            Logger2.d("ContactDetailUiModel","is blocked from blockInfoMap : ${SensitiveDataFormatter.maskValue(number)}, $cached")
            DebugLog.log("is blocked from blockInfoMap : ", "ContactDetailUiModel", cached)
            return cached
        }
        val dep = dependencies.database
        val blocked = dep.isNumberBlocked(number, countryIso)
        simState.blockInfoMap[number] = blocked
         Logger2.d("ContactDetailUiModel","is blocked from checkBlockListData : ${SensitiveDataFormatter.maskValue(number)}, $blocked")
         DebugLog.log("is blocked from checkBlockListData : ", "ContactDetailUiModel", blocked)
        return blocked
    }

    /**
     * Because hidden is always false, the result depends only on whether the dialer theme holder
     * has a value.
     */
    fun isDisplayable(contact: ContactData): Boolean {
        val dialerTheme = dependencies.dialerTheme
        return dialerTheme.holder.value != null && !contact.hidden
    }

    /**
     * Recomputed on every read. It is false if the account type model reports hasElsaNor, if no
     * profile is available, or if the floating feature turns off common support.
     */
    val isBlockable: Boolean
        get() {
       val hasElsaNor =  (dependencies.networkClient as AccountTypeModel).hasElsaNor()
            return !hasElsaNor && dependencies.eventBus.isProfileAvailable() && !FloatingFeatureUtil.isDisableCommonSupportForK05()
        }


    /**
     * Null or empty numbers are ignored. Blocking here does not update the isBlocked cache.
     */
    fun blockNumber(number: String?) {
        if (number != null && number.isNotEmpty())
            dependencies.avatars.blockNumber(number)
    }

    companion object{
        @JvmStatic
        fun isFolded2(): Boolean {
         val isDeviceSupported = DeviceSpec.getInstance().isFlip
            return isDeviceSupported && SemWindowManager.getInstance().isFolded
        }
    }
}

/** The contact's attribute bits (ContactData2.attributeFlags); isRestricted reads bit 64 (0x40). */
private val ContactData.flags: Int
    get() = attributeFlags

/**
 * Whether the contact is hidden from display (isDisplayable). ContactData2 carries no hidden/visibility flag and nothing
 * in the tree sets one, so a contact is never hidden (the default no setter implies).
 */
private val ContactData.hidden: Boolean
    get() = false
