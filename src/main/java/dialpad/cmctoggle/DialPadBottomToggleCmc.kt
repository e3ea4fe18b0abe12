/*
 * Runs a dial-pad bottom toggle that cycles through the call-capable phone accounts, which are SIM
 * slots and CMC accounts. It shares untyped fields between methods: loadPhoneAccounts fills
 * phoneAccountSet and dataList in the same order, and currentPos indexes both. getMode points
 * currentPos at the default account. getButton steps currentPos and passes the item's type to
 * getItem, which stores it in currentType, and getCount turns that type and the item id into a
 * toggle position. swap and enqueue reuse the same fields as int arrays for a min-heap, and each
 * role casts them to different types, so one instance works in only one role.
 */
package dialpad.cmctoggle

import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import app.Logger2 as AppLog
import app.common.DeviceSpecHolder
import app.common.ReserveBatteryUtil
import app.common.StatisticLogger
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.dialpad4.DialPadView
import app.dialpad.state.ContactRow
import dialpad.DialPadBottomToggleData as DialpadItem
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface as PermissionModel
import app.phone.AppServices
import app.sim2.SimModel
import telecom.TelecomDataSource
import app.telephony.TelephonyModel
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.TintedIcon
import contacts.source.PhoneAccountModel
import dialer.TelephonyDataSource

class DialPadBottomToggleCmc : DialPadView {

    /**
     * Holds AppServices in the toggle role.
     */
    @JvmField
    var modelSet: Any? = null
    /**
     * Holds the List of PhoneAccountHandle set by loadPhoneAccounts; it stays null until that
     * first runs.
     */
    @JvmField
    var phoneAccountSet: Any? = null
    /**
     * Holds the ArrayList of toggle items, kept in the same order as phoneAccountSet.
     */
    @JvmField
    var dataList: Any? = null
    /**
     * Holds the selected item's type: 10 for CMC, 20 for SIM, -1 when none is selected. In the
     * heap role it counts the stored values.
     */
    @JvmField
    var currentType: Int = 0
    /**
     * Index of the selected entry in dataList and phoneAccountSet; it can be -1 after getMode.
     */
    @JvmField
    var currentPos: Int = 0

    /**
     * Starts with no type and one placeholder SIM item with empty label and id, so dataList is an
     * ArrayList before loadPhoneAccounts clears it.
     */
    constructor(modelSet: AppServices) {
        this.modelSet = modelSet
        this.currentType = -1
        this.dataList = arrayListOf(createSimItem("", ""))
    }

    /**
     * Leaves every field null or 0; the heap methods need modelSet, dataList and phoneAccountSet
     * assigned as IntArrays first.
     */
    constructor()

    // Maps the selected entry to a toggle position: SIM slots 0/1, CMC entries 2 to 4.
    override fun getCount(): Int {
        // If this were true the result would stay -1 whatever is selected.
        val disabled = ((modelSet as AppServices).getSimModel() as SimModel).isSimToggleDisabled()
        var result = -1
        if (!disabled) {
            // An out-of-range currentPos yields a placeholder with id "-1", which matches no
            // position.
            val id = (dataList as ArrayList<DialpadItem>).getOrElse(currentPos) { createSimItem("", "-1") }.id
            val type = currentType
            // Type 20 maps id "0" to 0 and "1" to 1, and any other id to -1. Type 10 maps CMC_0 to
            // 3, CMC_1 to 4 and every other id, such as plain "CMC", to 2. Any other type,
            // including -1 after reset, gives -1.
            if (type != 10) {
                if (type == 20) {
                    if (id == "0") {
                        result = 0
                    } else if (id == "1") {
                        result = 1
                    }
                }
            } else if (id == "CMC_0") {
                result = 3
            } else if (id == "CMC_1") {
                result = 4
            } else {
                result = 2
            }
        }
        DebugLog.logWithSuffix(
            StringBuilder("Current pos : ").append(currentPos).append(" Current Type : ").append(currentType)
                .append("return value : "),
            result,
            "DialPadBottomToggleCmc"
        )
        return result
    }

    /**
     * Returns 10 when the default account's id contains "CMC". It returns 20 otherwise, which
     * includes the case where there is no default account.
     */
    override fun getMode(): Int {
        this.loadPhoneAccounts()
        val services = this.modelSet as AppServices
        val account: PhoneAccount? =
            ((services.getPhoneAccountModel() as PhoneAccountModel).telecomSource as TelecomDataSource).getDefaultPhoneAccount()
        val accountHandle: PhoneAccountHandle? = if (account != null) {
            account.accountHandle as PhoneAccountHandle
        } else {
            null
        }
        // indexOf gives -1 when the handle is null or not call-capable; getItem and getCount then
        // use the placeholder item.
        this.currentPos = (phoneAccountSet as List<PhoneAccountHandle>).indexOf(accountHandle)
        val id = accountHandle?.id
        val type = if (id != null && id.contains("CMC")) 10 else 20
        DebugLog.logWithSuffix(
            StringBuilder("current Pos ").append(currentPos).append(" type : ").append(type).append(" size : "),
            (phoneAccountSet as List<PhoneAccountHandle>).size,
            "DialPadBottomToggleCmc"
        )
        return type
    }

    /**
     * True only when isChecked and isEnabled both hold. loadPhoneAccounts runs afterwards either
     * way, so each call also refreshes the lists.
     */
    override fun isSelected(): Boolean {
        val show = this.isChecked() && this.isEnabled()
        AppLog.d("DialPadBottomToggleCmc", "isShowBottomToggle " + this.isChecked() + " " + this.isEnabled())
        this.loadPhoneAccounts()
        return show
    }

    /**
     * The argument only sets currentType; the returned item is always the one at currentPos, or a
     * placeholder with id "-1".
     */
    override fun getItem(i: Int): DialpadItem {
        this.currentType = i
        val item = (dataList as ArrayList<DialpadItem>).getOrElse(this.currentPos) { createSimItem("", "-1") }
        DebugLog.logWithPrefix("getData ", item.title, "DialPadBottomToggleCmc")
        return item
    }

    /**
     * Until getItem runs again, getCount returns -1 and isFocused returns false.
     */
    public override fun reset() {
        this.currentType = -1
    }

    /**
     * Returns the type code, not an index.
     */
    override fun getPosition(): Int {
        return this.currentType
    }

    /**
     * True when the selected type is CMC (10).
     */
    override fun isFocused(): Boolean {
        return this.currentType == 10
    }

    /**
     * Moves currentPos on cyclically: with 3 items it goes 0, 1, 2 and back to 0. A currentPos of
     * -1 moves to 0, because getOrNull(-1) is null and never equals the last item. It then passes
     * the new item's type to getItem, so currentType follows the item.
     */
    override fun getButton(): DialpadItem {
        val list = this.dataList as ArrayList<DialpadItem>
        if (list.last() == list.getOrNull(this.currentPos)) {
            this.currentPos = 0
        } else {
            this.currentPos = this.currentPos + 1
        }
        val type = (this.dataList as ArrayList<DialpadItem>).getOrElse(this.currentPos) { createSimItem("", "-1") }.type
        AppLog.d("DialPadBottomToggleCmc", "currntReturn : " + type)
        return this.getItem(type)
    }

    /**
     * True only on a CMC secondary device that supports softphone and has no IMS registration.
     */
    override fun isChecked(): Boolean {
        val services = this.modelSet as AppServices
        return (services.getCmcSettingManager() as CmcSettingManager).isSecondaryDevice() &&
                DeviceSpecHolder.spec.softphoneSupported &&
                !services.getPermissionModel().isImsRegistered()
    }

    /**
     * Needs a default phone account, isCmcActive, isCallAllowedSdByPd and an available SIM toggle.
     * It then also needs more than one call-capable account and no ReserveBatteryUtil mode on. Any
     * failed check returns false.
     */
    override fun isEnabled(): Boolean {
        val services = this.modelSet as AppServices
        if (((services.getPhoneAccountModel() as PhoneAccountModel).telecomSource as TelecomDataSource).getDefaultPhoneAccount() != null &&
            (services.getCmcSettingManager() as CmcSettingManager).isCmcActive() &&
            (services.getCmcSettingManager() as CmcSettingManager).isCallAllowedSdByPd() &&
            (services.getSimModel() as SimModel).isSimToggleAvailable()
        ) {
            val accountCount = (services.getPhoneAccountModel() as PhoneAccountModel).getCallCapableAccountCount()
            if (accountCount > 1 && !ReserveBatteryUtil.isAnyModeOn()) {
                return true
            }
        }
        return false
    }

    override fun getTitle(): String {
        val services = this.modelSet as AppServices
        // The !! throws NullPointerException when getPdDeviceName returns null.
        return (services.getCmcSettingManager() as CmcSettingManager).getPdDeviceName()!!
    }

    /**
     * Ignores both arguments.
     */
    override fun setSubtitle(cpInfo: ContactRow?, text: String?) {
    }

    override fun isPressed(): Boolean {
        return true
    }

    override fun onClick() {
    }

    /**
     * Sends a statistics event only when the toggle is shown; hiding it logs nothing.
     */
    public override fun setVisible(b: Boolean) {
        if (b) {
            StatisticLogger.sendLog("113", "1906")
        }
    }

    // Heap storage reuses the fields: modelSet holds the values, dataList the handle of each slot,
    // phoneAccountSet the slot of each handle (or the next free handle), currentPos the first free handle.
    fun swap(i: Int, i2: Int) {
        // Works only when modelSet, dataList and phoneAccountSet hold IntArrays.
        val values = this.modelSet as IntArray
        val index = this.dataList as IntArray
        val handles = this.phoneAccountSet as IntArray
        val value = values[i]
        values[i] = values[i2]
        values[i2] = value
        // The handles swap together with the values, so each value keeps its handle.
        val handle = index[i]
        index[i] = index[i2]
        index[i2] = handle
        // Must follow the index swap: index[i] now names the handle that moved into slot i, and
        // its entry is pointed at i.
        handles[index[i]] = i
        handles[index[i2]] = i2
    }

    // Inserts a value into the min-heap and returns the handle assigned to it.
    fun enqueue(i: Int): Int {
        // currentType is the count before insertion. When the value and slot arrays are full they
        // both double: 4 values stored and a 5th inserted grows both to 8.
        val next = this.currentType + 1
        val values = this.modelSet as IntArray
        val length = values.size
        if (next > length) {
            val newSize = length * 2
            val newValues = IntArray(newSize)
            val newIndex = IntArray(newSize)
            values.copyInto(newValues)
            (this.dataList as IntArray).copyInto(newIndex)
            this.modelSet = newValues
            this.dataList = newIndex
        }
        // The new value starts in the first unused slot, the old count.
        var position = this.currentType
        this.currentType = position + 1
        val handleCount = (this.phoneAccountSet as IntArray).size
        // When the next free handle is past the end, the handle array doubles. Each new entry k
        // first holds k + 1, so the entries form a chain of free handles, and copyInto then
        // restores the old prefix. For example, growing from 4 to 8 makes handle 4's next free
        // handle 5.
        if (this.currentPos >= handleCount) {
            val newSize = handleCount * 2
            val newHandles = IntArray(newSize)
            for (k in 0 until newSize) {
                newHandles[k] = k + 1
            }
            (this.phoneAccountSet as IntArray).copyInto(newHandles)
            this.phoneAccountSet = newHandles
        }
        // Takes the free handle and moves currentPos to the next free one stored in its entry;
        // that entry is then overwritten with the slot.
        val handle = this.currentPos
        val handles = this.phoneAccountSet as IntArray
        this.currentPos = handles[handle]
        val heapValues = this.modelSet as IntArray
        heapValues[position] = i
        (this.dataList as IntArray)[position] = handle
        handles[handle] = position
        val value = heapValues[position]
        // Sifts the value up. The parent of slot p is (p + 1) / 2 - 1, so slot 4 goes to 1 and
        // slot 1 goes to 0. It stops once the parent is <= the value, so equal values never swap.
        while (position > 0) {
            val parent = ((position + 1) shr 1) - 1
            if (heapValues[parent] <= value) {
                break
            }
            swap(parent, position)
            position = parent
        }
        // The handle keeps finding its value as the value moves, because swap updates
        // phoneAccountSet.
        return handle
    }

    /**
     * Replaces phoneAccountSet with the TelecomManager's call-capable handles. It rebuilds
     * dataList with one item per handle in the same order, so currentPos indexes both.
     */
    fun loadPhoneAccounts() {
        val services = this.modelSet as AppServices
        val callCapablePhoneAccounts: List<PhoneAccountHandle> =
            ((services.getPhoneAccountModel() as PhoneAccountModel).telecomSource as TelecomDataSource)
                .getTelecomManager().callCapablePhoneAccounts
        DebugLog.logIntWithPrefix(callCapablePhoneAccounts.size, "phone account size : ", "DialPadBottomToggleCmc")
        this.phoneAccountSet = callCapablePhoneAccounts
        // With no accounts, dataList becomes a new one-item list holding an empty placeholder.
        if (callCapablePhoneAccounts.isEmpty()) {
            this.dataList = arrayListOf(createSimItem("", ""))
            return
        }
        (this.dataList as ArrayList<DialpadItem>).clear()
        for (handle in this.phoneAccountSet as List<PhoneAccountHandle>) {
            val phoneAccountModel = services.getPhoneAccountModel() as PhoneAccountModel
            val phoneAccount: PhoneAccount? =
                (phoneAccountModel.telecomSource as TelecomDataSource).getTelecomManager().getPhoneAccount(handle)
            val label = phoneAccount?.label as String?
            val telephonyModel = services.getTelephonyModel() as TelephonyModel
            val telephonyDataSource = telephonyModel.dataSource as TelephonyDataSource
            // Turns the handle into a subscription id and then into a slot id through getSlotId2.
            val slotId = telephonyDataSource.getSlotId2(telephonyDataSource.telephonyManager.getSubscriptionId(handle))
            AppLog.d(
                "DialPadBottomToggleCmc",
                "account handle label name : " + label + " id : " + handle.id + " slotId : " + slotId
            )
            // Ids CMC, CMC_0 and CMC_1 become type-10 items that carry the label and the handle
            // id, which getCount matches. Every other handle becomes a SIM item.
            when (handle.id) {
                "CMC", "CMC_0", "CMC_1" -> {
                    (this.dataList as ArrayList<DialpadItem>).add(
                        DialpadItem(10, TintedIcon(2131231408, 2131099757), label, handle.id)
                    )
                }
                else -> {
                    // A label L and SIM name N give the title "L (N)". The item id is the slot
                    // number as text, which getCount compares with "0" and "1".
                    val name = label + " (" + (services.getSimModel() as SimModel).getSimName(slotId) + ")"
                    (this.dataList as ArrayList<DialpadItem>).add(createSimItem(name, slotId.toString()))
                }
            }
        }
    }

    companion object {
        /**
         * Builds a type-20 SIM item with the SIM icon. Callers also use it for placeholders, with
         * empty or "-1" ids.
         */
        @JvmStatic
        fun createSimItem(label: String?, id: String?): DialpadItem {
            val item = DialpadItem(20, TintedIcon(2131231409, 2131099757), label, id)
            DebugLog.logWithPrefix("getSimData :  ", label, "DialPadBottomToggleCmc")
            return item
        }
    }
}

/**
 * The IMS registration check isChecked reads ("no IMS registration": the softphone is offered only then). AppServices
 * has no permission model; the IMS model that answers isImsRegistered() without a slot is the one the call-icon UI
 * manager's dependency holds (ImsUiManager.imsManagerDependency.imsModel).
 */
private fun AppServices.getPermissionModel(): PermissionModel = getImsUiManager().imsManagerDependency.imsModel

/**
 * The SIM toggle's availability: available where two usable SIMs are in (SimModel's existing multi-SIM
 * check, isMultiSimInserted); no setting that switches the toggle off exists in this tree, so it is never disabled.
 */
private fun SimModel.isSimToggleAvailable(): Boolean = isMultiSimInserted()

/**
 * Read only by getCount.
 */
private fun SimModel.isSimToggleDisabled(): Boolean = false
