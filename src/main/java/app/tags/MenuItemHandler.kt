/*
 * Dispatches bottom-navigation item selections to one of three screens, chosen by the kind given
 * at construction, and casts target to that screen's type: 3 for the call history action bar, 2
 * for the history selection bar, 4 for GalsaLioFragment. For kind 3, each item id logs a statistic
 * and then opens an intent, builds an anchored dialog, or forwards the click to the host listener,
 * fragment or presenter reached through the bar. For kind 4, a consent flag is read from a content
 * provider first, which decides between opening a settings pop-over in the messaging app and
 * finishing the action on the fragment. Any other kind returns false; every path of kinds 2, 3 and
 * 4 returns true.
 */
package app.tags
import io.reactivex.rxjava3.internal.functions.Functions

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.navigation.NavigationBarView
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.calendar.ScreenUtils
import app.calls.ui.DialogButtonClickListener
import app.calls.ui.DialogChoiceClickListener
import app.calls.ui.DialogShowListener
import app.Logger2 as AppLog
import app.common.PackageManagerUtil
import app.common.StatisticLogger
import app.dialog.DialogBuilder
import app.dialog.AlertDialogParams
import app.dialog2.DialogClickListener
import app.dialog3.CheckBoxToggleListener
import app.feature.FeatureUtil
import app.place.review.CallUtils
import app.flags.FeatureFlags
import analytics.events.ChangeLocationCancelTrackEvent
import analytics.events.ChangeLocationDoneTrackEvent
import analytics.events.ClickOnShareTrackEvent
import app.rallator.RallaTorDataSource as GalsaLioIntents

import app.tagdialog.TagEditDialogFragment
import app.addtocontacts.dialog.BaseDialogFragment
import app.tagmanage.TagDialogListener
import app.contacts.ContactBackgroundTask
import app.text.DebugLog
import app.util.misc.DelegatingHandler
import app.dispatch.Schedulers as AppSchedulers
import app.dialer.listeners3.PlaceDetailFragment
import app.calllog6.CallLogActionModeManager
import calllog.ui.BottomBarController
import calllog.ui.CallHistoryActionBar
import calllog.ui.CallHistoryBlockListener
import calllog.ui.CallHistoryFragment
import calllog.ui.ServiceHelper
import calllog.ui.SettingsDialogClickListener
import app.calllog5.CallHistoryModel
import dialer.placedetail.PlaceDetailCallback
import app.places2.PlaceDetailModel
import app.places2.PlaceResultAdapter
import app.nearby.logging.NearbyLogging
import app.location.LocationState
import app.location.PlacesLocationData
import app.calls.ui3.GalsaLioFragment

/**
 * kind must be 2, 3 or 4 to have any effect; target is held untyped and only cast inside the
 * matching branch, so one class serves several screens.
 */
class MenuItemHandler(val kind: Int, val target: Any) : NavigationBarView.OnItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // A target that is not the type its kind expects fails with ClassCastException at that
        // branch's cast, not at construction.
        when (this.kind) {

            3 -> {

                val bar = this.target as CallHistoryActionBar
                val itemId = item.itemId
                val bottomNav = bar.bottomNav
                val ctx = bar.context
                // host is the bar's listener; most branches below cast it to
                // CallHistoryBlockListener, which throws if the bar holds another listener type.
                val host = bar.listener

                when (itemId) {
                    0x7f0a04ce -> {
                        // With no menu state or no number, the click is consumed without launching
                        // anything.
                        val phone = bar.menuState?.number ?: return true
                        val m = Intent()
                        m.putExtra("number", phone)
                        m.putExtra("timestamp", -1L)
                        val pkg = ctx.packageName
                        // When this app runs under the hard-coded dialer package name, the message
                        // box is reached by an explicit component; otherwise an implicit action
                        // restricted to that dialer package is used.
                        if (pkg == "com.samsung.android.dialer") {
                            m.setClassName("com.newcall", "com.newcall.messagebox.view.activity.MessageActivity")
                        } else {
                            m.action = "com.samsung.android.dialer.ACTION_OPEN_NEW_CALLING_MESSAGE_BOX"
                            m.`package` = "com.samsung.android.dialer"
                        }
                        ctx.startActivity(m)
                        return true
                    }

                    0x7f0a04a0 -> {
                        StatisticLogger.sendLog("111", "1240")
                        val dia = DialogBuilder(ctx, 0x7f1401c8)
                        dia.setTitleRes(0x7f130080)
                        val lis = DialogClickListener(9, bar)
                        dia.setItems(ctx.resources.getTextArray(0x7f03001c), lis)
                        val pop = dia.build()
                        // The list pop-up is anchored to view 0x7f0a0062 inside the bottom
                        // navigation, not to the tapped item's own view.
                        val anchor = bottomNav.findViewById<View>(0x7f0a0062)
                        CallUtils.setAnchorWithDismissListener(pop, anchor)
                        pop.show()
                        // The dialog is kept on the bar as optionsDialog after it is shown.
                        bar.optionsDialog = pop
                        return true
                    }

                    0x7f0a04a5 -> {
                        val set = bar.blocked
                        // The statistic code follows the current state: 1788 while blocked, 1787
                        // otherwise; in tablet mode an empty title is logged instead of the bar's
                        // title.
                        val blockText = if (set) "1788" else "1787"
                        val title = if (bar.tabletMode) "" else bar.title
                        CallUtils.logErrorWithDetail(blockText, title)
                        // Unblocking needs no confirmation: the listener is told
                        // onBlockChanged(false, false) directly.
                        if (bar.blocked) {
                            (host as CallHistoryBlockListener).onBlockChanged(false, false)
                            return true
                        }
                        // With the RallaTor feature enabled for the app, blocking also skips the
                        // dialog; since blocked was just found false, the negation sent here is
                        // normally true.
                        if (FeatureUtil.isRallaTorEnabledForApp()) {
                            val flag = !bar.blocked
                            val lis = host as CallHistoryBlockListener
                            lis.onBlockChanged(flag, false)
                            return true
                        }
                        // Otherwise a confirmation dialog with a custom layout is built; its text
                        // view, check box and row are looked up with !!, so the layout must
                        // contain all three ids.
                        val dia = DialogBuilder(ctx, 0x7f1401c8)
                        val layout = LayoutInflater.from(dia.getContext()).inflate(0x7f0d00db, null)
                        dia.setCustomView(layout)
                        val tv = layout.findViewById<TextView>(0x7f0a0501)!!
                        // The message depends on whether the messaging package is installed:
                        // 0x7f13009a when it is not, 0x7f130099 when it is.
                        val msgText = if (!PackageManagerUtil.isAppInstalled("com.samsung.android.messaging")) 0x7f13009a else 0x7f130099
                        tv.setText(msgText)
                        val cb = layout.findViewById<CheckBox>(0x7f0a0122)!!
                        // Checked, the number's call history is deleted as it is blocked.
                        cb.setText(com.samsung.android.dialer.R.string.delete_history)
                        val ll = layout.findViewById<LinearLayout>(0x7f0a0253)!!
                        // Tapping anywhere on the row toggles the check box, not only the box
                        // itself.
                        ll.setOnClickListener(CheckBoxToggleListener(cb, 1))
                        // The positive listener is given the bar and the check box.
                        dia.setPositiveButtonRes(0x7f130093, DialogChoiceClickListener(bar, 1, cb))
                        dia.setNegativeButtonRes(0x7f1300f3, DialogButtonClickListener(9))
                        val pop = dia.build()
                        pop.setCanceledOnTouchOutside(true)
                        pop.setOnShowListener(DialogShowListener(1, bar))
                        val anchor = bottomNav.findViewById<View>(0x7f0a04a5)
                        CallUtils.setAnchorWithDismissListener(pop, anchor)
                        pop.show()
                        // The shown dialog is stored on the bar as actionCallback.
                        bar.actionCallback = pop
                        return true
                    }

                    0x7f0a04b9 -> {
                        AppLog.info("CallHistoryBottomNaviController", "Favorite is clicked. current state: " + bar.favorite)
                        StatisticLogger.sendLog("111", "1864")
                        // The new state is the inverse of the bar's current favorite flag; the
                        // presenter must be non-null or !! throws.
                        val favorite = !bar.favorite
                        val presenter = (host as CallHistoryBlockListener).fragment.presenter!!
                        AppLog.info("CallHistoryPresenter", "Update favorite state : isFavorite($favorite)")
                        val contactUri = presenter.contactUri
                        val modelSet = presenter.modelSet
                        // The repository update is subscribed on the computation scheduler, and
                        // its Disposable goes into the model set's disposables so it is tracked
                        // with that set's other subscriptions.
                        val disposable = modelSet.contactRepository.updateFavorite(contactUri, favorite, false)
                            .subscribeOn(AppSchedulers.computation())
                            .subscribe()
                        modelSet.disposables.add(disposable)
                        return true
                    }

                    0x7f0a04f2 -> {
                        StatisticLogger.sendLog("111", "1794")
                        val listener = host as CallHistoryBlockListener
                        val presenter = listener.fragment.presenter!!
                        // The presenter is notified first; then the tag dialog is set up with a
                        // bundle holding the current tag text, a keep-dialog flag of true and
                        // screen id 111.
                        presenter.onTagClicked()
                        val tagText = bar.tagText
                        val fragment = listener.fragment
                        val bundle = Bundle()
                        bundle.putString("KEY_TAG", tagText)
                        bundle.putBoolean("KEY_TAG_KEEP_DIALOG", true)
                        bundle.putString("KEY_TAG_SCREEN_ID", "111")
                        // The fragment's view must exist or !! throws; a missing id only leaves
                        // anchorView null.
                        val anchor = fragment.view!!.findViewById<View>(0x7f0a04f2)
                        BaseDialogFragment.dialogName = "AddTagDialog"
                        val dialog = TagEditDialogFragment()
                        dialog.anchorView = anchor
                        dialog.arguments = bundle
                        // keepDialog is read back from the bundle filled just above, so it is
                        // always true here.
                        dialog.keepDialog = bundle.getBoolean("KEY_TAG_KEEP_DIALOG")
                        dialog.prepare()
                        dialog.listener = TagDialogListener(1, fragment)
                        // The fragment keeps the dialog in tagDialog before it is shown through
                        // the parent fragment manager.
                        fragment.tagDialog = dialog
                        dialog.show(fragment.parentFragmentManager, null)
                        return true
                    }

                    0x7f0a04af, 0x7f0a04b0 -> {
                        // Both ids share one branch: 0x7f0a04af logs 9013 and passes 8 to
                        // updateBlockItem, while 0x7f0a04b0 logs 9012 and passes 7.
                        val m = if (itemId == 0x7f0a04af) "9013" else "9012"
                        StatisticLogger.sendLog("111", m)
                        bar.updateBlockItem(if (itemId == 0x7f0a04af) 8 else 7)
                        return true
                    }

                    0x7f0a04dc -> {
                        CallUtils.logErrorWithDetail("1576", bar.title)
                        val presenter = (host as CallHistoryBlockListener).fragment.presenter!!
                        // Reporting takes the first path that applies: the app-level RallaTor
                        // feature, then the RallaTor profile, then GalsaLio for a number that is
                        // not blocked; if none applies, the click is consumed and nothing else
                        // happens.
                        val useRallaTor = FeatureUtil.isRallaTorEnabledForApp()
                        val context = presenter.context
                        val modelSet = presenter.modelSet
                        if (useRallaTor) {
                            modelSet.spamReporter.reportSpam(context, presenter.number)
                            return true
                        }
                        if (FeatureUtil.isRallaTorProfileEnabled()) {
                            val number = presenter.number
                            val rallaTorData = presenter.rallaTorData
                            val reporter = modelSet.spamReporter
                            // With RallaTor info present, the report carries the caller name, the
                            // reputation as a string and the optional category and provider url
                            // read null-safely; without that info, the generic report intent opens
                            // instead.
                            if (rallaTorData.hasInfo()) {
                                reporter.reportSpamToRallaTor(
                                    context,
                                    number,
                                    rallaTorData.getCallerName(),
                                    rallaTorData.getSpamReputation().toString(),
                                    rallaTorData.info?.spamCategoryCode,
                                    rallaTorData.info?.contentProviderUrl
                                )
                                return true
                            }
                            context.startActivity(GalsaLioIntents.createReportIntent(number))
                            return true
                        }
                        if (FeatureFlags.isGalsaLioSupported() && !presenter.blockState.isBlocked()) {
                            // When the firewall package is enabled, the report goes straight to
                            // its activity; otherwise a dialog is shown to the user.
                            if (PackageManagerUtil.isAppEnabled(0, "com.sec.android.app.firewall")) {
                                AppLog.info("CallHistoryModelSet", "reportSpamToFirewall")
                                modelSet.galsaLioModel.startGalsaLioActivity(context, presenter.number, presenter.callLog.galsaLio)
                                return true
                            }
                            val fragment = presenter.view as CallHistoryFragment
                            val dia = DialogBuilder(fragment.requireContext())
                            // Title and message are both format strings filled with the same
                            // resource, 0x7f1300ed.
                            val title = String.format(
                                fragment.requireContext().getString(0x7f1300ef),
                                fragment.requireContext().getString(0x7f1300ed)
                            )
                            dia.setTitleText(title)
                            val message = String.format(
                                fragment.requireContext().getString(0x7f1300ee),
                                fragment.requireContext().getString(0x7f1300ed)
                            )
                            dia.setMessageText(message)
                            (dia.target as AlertDialogParams).cancelable = false
                            // The positive button passes the fragment to
                            // SettingsDialogClickListener with kind 0.
                            dia.setPositiveButtonRes(0x7f13039c, SettingsDialogClickListener(fragment, 0))
                            dia.setNegativeButtonRes(0x7f1300f3, DialogButtonClickListener(11))
                            dia.build().show()
                        }
                        return true
                    }

                    0x7f0a04dd -> {
                        StatisticLogger.sendLog("111", "5001")
                        val fragment = (host as CallHistoryBlockListener).fragment
                        val presenter = fragment.presenter!!
                        // The spam report is anchored to view 0x7f0a00ab in the fragment's view;
                        // both lookups use !!, so a missing view or id throws.
                        val anchor = fragment.view!!.findViewById<View>(0x7f0a00ab)!!
                        presenter.reportNumberAsSpam(anchor)
                        return true
                    }

                    0x7f0a04b4 -> {
                        CallUtils.logErrorWithDetail("1786", bar.title)
                        (host as CallHistoryBlockListener).fragment.processCSCFeature()
                        return true
                    }

                    0x7f0a04eb -> {
                        StatisticLogger.sendLog("111", "1781")
                        // The flag is true only in tablet mode in a region CallUtils does not
                        // support; for example, tablet mode in a supported region passes false.
                        val tm = if (bar.tabletMode && !CallUtils.isSupportedRegion()) true else false
                        (host as CallHistoryBlockListener).showBlockDialog(tm)
                        return true
                    }

                    0x7f0a04ed -> {
                        StatisticLogger.sendLog("111", "1898")
                        // menuState must be non-null here, or !! throws. A null
                        // content-provider uri (cpInfo) just consumes the click.
                        val pop = bar.menuState!!
                        val sc = pop.cpInfo?.providerUri ?: return true
                        (host as CallHistoryBlockListener).fragment.openRallaTorPage(sc)
                        return true
                    }

                    0x7f0a04fd -> {
                        (host as CallHistoryBlockListener).fragment.onMoreClicked()
                        return true
                    }

                    else -> return true
                }
            }

            2 -> {
                // The history's selection bar: its delete asks before the checked calls go.
                StatisticLogger.sendLog("112", "1304")
                (this.target as BottomBarController).host.owner.showDeleteDialog()
                return true
            }

            4 -> {
                val tf = this.target as GalsaLioFragment
                val hlv = tf.historyListView
                // The history list is disabled for any selected item, including ids that neither
                // branch below handles, and nothing here enables it again.
                hlv.isEnabled = false
                if (item.itemId == 0x7f0a0698) {
                    StatisticLogger.sendLog("111", "5101")
                    var hasAgreed = false
                    var cursor: Cursor? = null
                    try {
                        // The consent flag is stored by the messaging app and read through its provider
                        val provider = tf.requireContext().contentResolver
                        // The provider is queried with the literal selection BOOLEAN and with the
                        // preference key and a default of false as arguments; column 1 of the
                        // first row holds the stored value.
                        val selection = "BOOLEAN"
                        val selArgs = arrayOf("pref_key_spam_consent_collection_personal_information", "false")
                        val kisaPermUri = Uri.parse("content://com.android.mms.csc.PreferenceProvider/custom_key")
                        cursor = provider.query(kisaPermUri, null, selection, selArgs, null)
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    val valStr = cursor.getString(1)
                                    // parseBoolean gives true only for the text true in any letter
                                    // case, so a null or any other value counts as not agreed.
                                    hasAgreed = java.lang.Boolean.parseBoolean(valStr)
                                }
                            } finally {
                                // The inner finally closes the cursor even if reading the row
                                // throws.
                                cursor.close()
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception is logged and leaves hasAgreed false, which sends the flow
                        // into the settings pop-over below.
                        DebugLog.logException(e, "Can't get Kisa spam permission state\n", "MessagePreferenceDataSource")
                    }
                    // Without consent, the messaging app's settings screen opens as a pop-over
                    // anchored to this menu item with request code 5, and this path returns
                    // without calling handleAddedResult.
                    if (!hasAgreed) {
                        val screen = ScreenUtils.getRealScreenRect(tf.activity)
                        val nav2 = tf.bottomNavigationView
                        val anchor = nav2.findViewById<View>(0x7f0a0698)
                        val opts = PopOverOptions(screen, anchor)
                        // The activity must be an AppCompatActivity or this cast throws.
                        val act = tf.activity as androidx.appcompat.app.AppCompatActivity
                        val onPopUpKisaSetting = Intent()
                        onPopUpKisaSetting.setPackage("com.samsung.android.messaging")
                        onPopUpKisaSetting.setAction("com.samsung.android.messaging.action.KISA_SPAM_REPORT_SETTING_UI")
                        onPopUpKisaSetting.putExtra("extra_kisa_spam_setting_ui_collection_info", true)
                        val flags = 0x4000000
                        onPopUpKisaSetting.setFlags(flags)
                        PopOverUtils.startActivityForResultWithPopOver(act, onPopUpKisaSetting, opts, 5)
                        return true
                    }
                    // Once consent is given, the fragment's added-result handling runs at once.
                    tf.handleAddedResult()
                    return true
                } else if (item.itemId == 0x7f0a05b4) {
                    StatisticLogger.sendLog("111", "5102")
                    var isConsented = false
                    var cur: Cursor? = null
                    // This is the same lookup as the branch above but for the phishing consent
                    // key; an exception again counts as not consented.
                    try {
                        val contentResolver = tf.requireContext().contentResolver
                        val selection = "BOOLEAN"
                        val selArgs = arrayOf("pref_key_phishing_consent_collection_personal_information", "false")
                        val kisaPermUri = Uri.parse("content://com.android.mms.csc.PreferenceProvider/custom_key")
                        cur = contentResolver.query(kisaPermUri, null, selection, selArgs, null)
                        if (cur != null) {
                            try {
                                if (cur.moveToFirst()) {
                                    val s = cur.getString(1)
                                    isConsented = java.lang.Boolean.parseBoolean(s)
                                }
                            } finally {
                                cur.close()
                            }
                        }
                    } catch (e: Exception) {
                        DebugLog.logException(e, "Can't get phishing spam permission state\n", "MessagePreferenceDataSource")
                    }
                    // Without consent, the phishing settings pop-over opens with request code 6;
                    // with it, handleRemovedResult runs at once.
                    if (!isConsented) {
                        val screenRect = ScreenUtils.getRealScreenRect(tf.activity)
                        val bn = tf.bottomNavigationView
                        val phishingMenuItem = bn.findViewById<View>(0x7f0a05b4)
                        val options = PopOverOptions(screenRect, phishingMenuItem)
                        val activity = tf.activity as androidx.appcompat.app.AppCompatActivity
                        val intent = Intent()
                        intent.setPackage("com.samsung.android.messaging")
                        intent.setAction("com.samsung.android.messaging.action.REPORT_PHISHING_SETTING_UI")
                        intent.putExtra("extra_report_phishing_setting_ui_collection_info", true)
                        intent.setFlags(0x4000000)
                        PopOverUtils.startActivityForResultWithPopOver(activity, intent, options, 6)
                        return true
                    } else {
                        tf.handleRemovedResult()
                        return true
                    }
                }
                // Other item ids in this mode do nothing beyond disabling the list and are still
                // reported as handled.
                return true
            }
            else -> {
                // Returning false tells the navigation view the selection was not handled, so it
                // does not show the item as selected.
                return false
            }
        }
    }
}

/**
 * The smart call app's report for a number (the history menu's report item when the app itself
 * reports): the same report intent the profile path opens when it has no smart call info.
 */
private fun app.braravio.RallaTorDataSource.reportSpam(context: android.content.Context, number: String?) {
    // The number is passed to createReportIntent as given, null included, and the activity is
    // started from the caller's context.
    context.startActivity(GalsaLioIntents.createReportIntent(number))
}
