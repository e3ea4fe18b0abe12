package app.dialer

import actions.IntentHandler
import android.content.Context
import android.net.Uri
import app.Logger2
import app.action.ContactInfo
import app.action.ListActionData
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.dialer.types.DialerItemInfo
import app.phone.AppServices
import app.reflect.DialerHelper
import com.samsung.android.dialer.R
import java.util.Locale

/**
 * The dialer's action helper. Several roles share this class; each caller uses the members of its
 * own role:
 *  - action helper (context, listener = IntentHandler, modelSet = AppServices): the actions of the
 *    list and keypad buttons, by the action ids the list helpers give their entries (10 call,
 *    12/13 call on SIM 1/2, 16 alternative call entry, 20/21 message, 30 video call, 31 RTT call,
 *    33/34 video call on SIM 1/2, 50/51 voicemail); other ids (group calls 80-82) are only
 *    logged; the carrier variations (actions.VariantActionHelper ...) extend it, built by
 *    actionfactory.ActionHandlerFactory;
 *  - preferred group presenter (fragment, dialerHelper, groupList, preferredGroupList);
 *  - contacts provider helper (context, uri, authority, baseUri);
 *  - select-all header of an action mode (selectAllLayout, checkBox, textView, fontTextView);
 *  - places category presenter (fragment, contactsHelper, placesModel, locationModel);
 *  - contact list disambiguation helper (view, uiModel).
 */
open class ActionHelper() {
    @JvmField var context: Any? = null
    @JvmField var listener: Any? = null
    @JvmField var modelSet: Any? = null
    @JvmField var intentHandler: Any? = null
    lateinit var services: AppServices

    // Preferred group presenter.
    @JvmField var fragment: Any? = null
    lateinit var dialerHelper: DialerHelper
    lateinit var groupList: ArrayList<Any?>
    lateinit var preferredGroupList: ArrayList<Any?>

    // Contacts provider helper.
    @JvmField var uri: Uri? = null
    @JvmField var authority: String? = null
    @JvmField var baseUri: Uri? = null

    // Select-all header.
    @JvmField var selectAllLayout: Any? = null
    @JvmField var checkBox: Any? = null
    @JvmField var textView: Any? = null
    @JvmField var fontTextView: Any? = null

    // Places category presenter.
    @JvmField var contactsHelper: Any? = null
    @JvmField var placesModel: Any? = null
    @JvmField var locationModel: Any? = null

    // Contact list disambiguation helper.
    @JvmField var view: Any? = null
    @JvmField var uiModel: Any? = null

    constructor(context: Context, listener: IntentHandler, modelSet: AppServices) : this() {
        this.context = context
        this.listener = listener
        this.intentHandler = listener
        this.modelSet = modelSet
        this.services = modelSet
    }

    constructor(fragment: Any?, contactsHelper: Any?, placesModel: Any?, locationModel: Any?) : this() {
        this.fragment = fragment
        this.contactsHelper = contactsHelper
        this.placesModel = placesModel
        this.locationModel = locationModel
    }

    val appServices: Any?
        get() = modelSet

    private fun callModel(): CallModelUiManager = (modelSet as AppServices).getPreferencesHolder()!!

    private fun calleeOf(info: ContactInfo): Callee =
        Callee(info.phoneNumber ?: "", null, info.name, info.photoUri, true, context as Context?)

    private fun calleeOf(item: DialerItemInfo): Callee =
        Callee(item.phoneNumber ?: "", item.contactId, item.name, null, true, context as Context?)

    /** Runs the action [action] (an entry id of the list helpers) for the number of [data]. */
    fun handleAction(action: Int, data: Any?) {
        // Voicemail (50, 51) comes without data; every other action carries the number's info.
        val info = data as ContactInfo?
        Logger2.info("ActionHelperCommon", "handleAction : $action")
        when (action) {
            10 -> callModel().placeCall(calleeOf(info!!))
            12, 13 -> callModel().placeCallWithSlotId(calleeOf(info!!), action - 12, null)
            16 -> callModel().placeCall(calleeOf(info!!))
            20, 21 -> callModel().sendMessage(context as Context?, info!!.phoneNumber ?: "")
            30 -> (intentHandler as IntentHandler).handleIntent(callModel().createVideoCallIntent(calleeOf(info!!)))
            31 -> callModel().placeCallWithRtt(calleeOf(info!!), null, null, (data as? app.action.ActionData)?.simCardId)
            33, 34 -> callModel().placeVideoCallWithAccount(calleeOf(info!!), action - 33)
            50, 51 -> placeVvm()
            else -> Logger2.warn("ActionHelperCommon", "handleAction : unknown action $action")
        }
    }

    /** The keypad's and dialogs' name for [handleAction]; same action ids. */
    fun performAction(action: Int, data: Any?) = handleAction(action, data)

    /** Entry id 16 (the list helpers' alternative call entry): a call through the call model. */
    fun handleSimChoice(item: ListActionData) {
        handleAction(16, item)
    }

    open fun placeCall(selectedHistoryItem: DialerItemInfo?) {
        if (selectedHistoryItem == null) return
        callModel().placeCall(calleeOf(selectedHistoryItem))
    }

    open fun sendMessage(selectedHistoryItem: DialerItemInfo) {
        callModel().sendMessage(context as Context?, selectedHistoryItem.phoneNumber ?: "")
    }

    open fun placeCallWithSubNumber(selectedHistoryItem: DialerItemInfo) {
        callModel().placeCallWithSubNumber(context as Context, calleeOf(selectedHistoryItem), null)
    }

    /**
     * North American builds also pass the number's type label to the contact editor (the insert
     * intent's phone_type extra), as ActionHelperCommon.addRegionalExtras does for list entries.
     */
    fun addOpStyleExtras(intent: android.content.Intent, item: DialerItemInfo) {
        intent.putExtra("phone_type", item.type)
    }

    /** Voicemail by the call model; the carrier variations open their voicemail app first. */
    open fun placeVvm() {
        callModel().placeVvmCall(null)
    }

    /** No voicemail app of its own in the base variation; carrier variations check theirs. */
    open fun isVvmInstalled(): Boolean = false

    /**
     * The video call app chosen in the video call method dialog, which returns it as the
     * "selected_video_call_method_name" extra; "" when the intent carries no choice.
     */
    fun getVideoMethod(intent: android.content.Intent?): String =
        intent?.getStringExtra("selected_video_call_method_name") ?: ""

    /** The extras of the intent that opened the keypad, passed on with a call started from it. */
    fun callExtras(intent: android.content.Intent?): android.os.Bundle? = intent?.extras

    /**
     * Select-all header: the box follows the all/none state and the text shows the number of
     * selected entries.
     */
    fun updateSelectAll(checkAllState: Boolean, isUnCheckAllState: Boolean, selectedIds: Array<String>?, selectedDeleteIds: String?) {
        val box = checkBox as android.widget.CheckBox?
        if (box != null) {
            if (checkAllState) box.isChecked = true else if (isUnCheckAllState) box.isChecked = false
        }
        val countView = (fontTextView ?: textView) as android.widget.TextView? ?: return
        val count = selectedIds?.size ?: 0
        countView.text = if (count > 0) {
            countView.context.getString(R.string.Nitems_selected).format(Locale.getDefault(), count)
        } else {
            countView.context.getString(R.string.select_items)
        }
    }
}
