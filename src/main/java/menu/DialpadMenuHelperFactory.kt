/*
 * Creates the toolbar listener and menu helper for one of three fragments, selected by menuType.
 * Type 0 treats the fragment as a ContactListView, type 1 as a DialpadFragment, and any other
 * value as a YellowPageFragment, so a mismatched fragment fails with a ClassCastException. For the
 * dialpad, the helper class is chosen from CscFeatureUtil settings. In US operator styles that
 * choice uses the IMS style code, the operator variation and the sales code; elsewhere it uses the
 * presenter's dialpad mode. The dialpad helper is cached on the presenter, while the other helpers
 * are rebuilt on each call.
 */
package menu

import android.view.Menu
import androidx.fragment.app.Fragment
import app.Logger2
import app.common.StatisticLogger
import app.dialer.controller.ForwardingDelegate
import app.dialer.ui.ContactMenuExecutor
import app.dialpad.menu.ChmDialpadMenuHelper
import app.dialpad.menu.CmfMenuHelper
import app.dialpad.menu.DialpadMenuHelper
import app.dialpad.menu.ExtendedDialpadMenuHelper
import app.dialpad.menu.KoreanMenuHelper
import app.dialpad.menu.LgtMenuHelper
import app.dialpad.menu.NumberSyncMenuHelper
import app.dialpad.menu.SendMessageMenuHelper
import app.dialpad.menu.VoicemailDialpadMenuHelper
import app.dialpad.menu.VvmMenuHelper
import app.dialpad5.DialpadFragment
import app.menu.LimitedMenuHelper
import app.menu.MenuCallback
import app.phone.AppServices
import app.reflect.DialerHelper
import app.recyclerview.RecyclerViewUpdater
import app.ui.callback.ToolbarListener
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contacts.menu.ContactsMenuItems
import app.dialer.presenter.DialpadPresenter
import app.welnetix.WelnetixRequestHandler
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import sysprops.SystemPropertyReader
import yellowpage.fragment.YellowPageFragment

class DialpadMenuHelperFactory(val menuType: Int, val fragment: Fragment) : MenuHelperFactory() {

    /**
     * Types 0 and 1 each send their own statistics log, then refresh the current helper if one
     * exists. Other types send no log and refresh nothing.
     */
    override fun refresh() {
        var menuCallback: MenuCallback?
        when (menuType) {
            0 -> {
                StatisticLogger.sendLog("120", "0")
                menuCallback = menuHelper
                menuCallback?.refreshVisibility()
            }
            1 -> {
                StatisticLogger.sendLog("113", "0")
                menuCallback = menuHelper
                menuCallback?.refreshVisibility()
            }
            else -> {
                fragment as YellowPageFragment
            }
        }
    }

    /**
     * Each call returns a new listener bound to this factory's fragment through a
     * listener-specific property. Type 0 also receives the activity.
     */
    override fun createPresenter(activity: AppCompatActivity): ToolbarListener? {
        when (menuType) {
            0 -> {
                val contactListView = fragment as ContactListView
                val listener = ContactMenuExecutor()
                listener.activity = activity
                listener.contactListFragment = contactListView
                return listener
            }
            1 -> {
                // ForwardingDelegate is built with code 15 and a null second argument.
                val listener = ForwardingDelegate(15, null)
                listener.target = fragment as DialpadFragment
                return listener
            }
            else -> {
                val yellowPageContextMenuHandler =
                    WelnetixRequestHandler(13, false)
                yellowPageContextMenuHandler.yellowPageFragment = fragment as YellowPageFragment
                return yellowPageContextMenuHandler
            }
        }
    }

    override fun createMenuHelper(menu: Menu, activity: AppCompatActivity, modelSet: AppServices): MenuCallback? {
        when (menuType) {
            0 -> {
                // The contact-list helper is rebuilt on every call with mode 0, and its selection
                // is set to the list view's presenter.
                val presenter = (fragment as ContactListView).presenter
                val contactsMenuItems = ContactsMenuItems(activity, menu, modelSet, 0)
                contactsMenuItems.selection = presenter
                return contactsMenuItems.apply { menuHelper = this }
            }
            1 -> {
                val presenter = (fragment as DialpadFragment).presenter
                // The dialpad helper is built only once per presenter. While
                // presenter.dialpadListener is set, menu recreation reuses it and skips all of the
                // selection below. The presenter itself must be non-null.
                if (presenter!!.dialpadListener == null) {
                    val imsOpStyle = DialerHelper.getImsOpStyleCode()
                    val context = presenter.context
                    val preferences = presenter.preferences
                    val dep = presenter.dep
                    val isOpStyleUSA = CscFeatureUtil.isOpStyleUSA()
                    val dialpadMode = presenter.dialpadMode
                    var dialpadMenuHelper: DialpadMenuHelper? = null
                    // In US operator styles the IMS style code decides first. 12 or 15 choose
                    // NumberSyncMenuHelper, 11 chooses VoicemailDialpadMenuHelper with mode 1, and
                    // 14 chooses it with mode 0. Any other code falls through to the sales-code
                    // check.
                    if (isOpStyleUSA) {
                        val opStyleVariation = CscFeatureUtil.getOpStyleVariation()
                        Logger2.info("DialpadMenuHelperFactory", "createUSAMenuHelper variation($opStyleVariation) imsType($imsOpStyle)")
                        dialpadMenuHelper = when (imsOpStyle) {
                            12, 15 -> NumberSyncMenuHelper(context, menu, preferences, dep).apply { bindMenuItems() }
                            11 -> VoicemailDialpadMenuHelper(context, menu, preferences, dep, 1).apply { bindMenuItems() }
                            14 -> VoicemailDialpadMenuHelper(context, menu, preferences, dep, 0).apply { bindMenuItems() }
                            else -> {
                                // The sales code is only looked at when the dialpad mode is not 14
                                val isNotDsh = if (dialpadMode != 14) {
                                    dep.getDeviceModel()
                                    "DSH" != SystemPropertyReader.getSalesCode()?.uppercase(Locale.ROOT)
                                } else {
                                    false
                                }
                                // Example: with a dialpad mode other than 14, a sales code that is
                                // not DSH in any letter case, and variation XAA, the voicemail
                                // helper gets mode 2. The same without XAA gives VvmMenuHelper. A
                                // DSH sales code or dialpad mode 14 gives mode 0. A null sales
                                // code counts as not DSH.
                                if (isNotDsh && opStyleVariation == "XAA") {
                                    VoicemailDialpadMenuHelper(context, menu, preferences, dep, 2).apply { bindMenuItems() }
                                } else if (isNotDsh) {
                                    VvmMenuHelper(context, menu, preferences, dep).apply { bindMenuItems() }
                                } else {
                                    VoicemailDialpadMenuHelper(context, menu, preferences, dep, 0).apply { bindMenuItems() }
                                }
                            }
                        }
                    } else {
                        when (dialpadMode) {
                            20, 22 -> dialpadMenuHelper =
                                KoreanMenuHelper(context, menu, preferences, dep).apply { bindMenuItems() }
                            21 -> dialpadMenuHelper =
                                CmfMenuHelper(context, menu, preferences, dep).apply {
                                    bindMenuItems()
                                    bindMenuItems()
                                }
                            23 -> dialpadMenuHelper =
                                LgtMenuHelper(context, menu, preferences, dep).apply {
                                    bindMenuItems()
                                    bindMenuItems()
                                }
                            30 -> {
                                dialpadMenuHelper = SendMessageMenuHelper(context, menu, preferences, dep)
                            }
                            31 -> dialpadMenuHelper = ChmDialpadMenuHelper(context, menu, preferences, dep)
                            42 -> dialpadMenuHelper = ExtendedDialpadMenuHelper(context, menu, preferences, dep)
                            else -> dialpadMenuHelper = DialpadMenuHelper(context, menu, preferences, dep)
                        }
                    }
                    // Every branch above assigns a helper, so the !! on the next line holds. The
                    // helper is stored on the presenter and receives a RecyclerViewUpdater over
                    // that same presenter as its callback.
                    presenter.dialpadListener = dialpadMenuHelper
                    dialpadMenuHelper!!.callback = RecyclerViewUpdater(presenter)
                }
                // apply records the presenter's cached helper as menuHelper before returning it,
                // so refresh acts on that instance.
                return presenter.dialpadListener.apply { menuHelper = this }
            }
            else -> {
                // Other types get a fresh LimitedMenuHelper on each call, with mode 1 where
                // DefaultMenuFactory uses 0.
                menuHelper = LimitedMenuHelper(activity, menu, modelSet, 1)
                return menuHelper
            }
        }
    }
}

/** The IMS operator style code (11 to 15 for the US IMS operators, else 0): the dialpad style. */
private fun DialerHelper.Companion.getImsOpStyleCode(): Int = DialerHelper.getDialpadStyle()

/** The device model the US branch fetches before reading the sales code (value unused): the device capability model (guess). */
private fun AppServices.getDeviceModel() = getDeviceCapabilityModel()
