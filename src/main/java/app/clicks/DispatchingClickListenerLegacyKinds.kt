/*
 * Routes a view click by type to one handler, casting target and extra to the classes that type
 * expects. Types cover a dialpad widget link and a preferred-group pick (8, 0), call history
 * two-pane card actions (12 to 14), a fade-and-shrink of an item (24), a voicemail delete icon
 * (6), search row clicks (1, 2) and a tab switch in a view pager app bar (19). A target or extra
 * of the wrong class throws ClassCastException at the click; a type with no branch does nothing.
 */
package app.clicks

import android.view.View
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import app.Logger2
import app.contacts.grouplist.GroupListItem
import app.contactlist.ui.ContactListItemViewHolder
import app.dialer.search2.ContactItemViewHolder
import app.dialer.search2.BelveRoAdapter
import app.accessibility3.ItemClickCallback as ItemClickListener
import app.dialer.ContextHolder
import com.google.android.material.appbar.model.view.ViewPagerAppBarView
import ui.SearchListAdapter
import ui.TabItemClickListener
import app.calls.ui2.VoicemailPlayerView
import android.widget.Button
import android.widget.ImageView
import app.place.review.CallUtils
import app.viewitem.CpLogoItem as ContactInfoItem
import calllog.ui.CallHistoryFragment
import calllog.ui.TwoPaneCommunicationCardAdapter
import app.dialpad.DialpadWidgetViewHolder
import app.dialpad.state.ContactRow

// Kinds 0 and 8 only by DialpadWidgetSearchListAdapter, which nothing constructs (the running list is app.view.PreferredGroupListAdapter,
// whose group click is ClickDispatcher 19). Kinds 1 and 2 are constructed only by the older search copy (app.dialer.search2.BelveRoAdapter), kind 6 only by the lesser voicemail copy (app.calls.ui2.VoicemailPlayerView), kinds 19 and 24 by nothing;
// kinds 12-14 only by calllog.ui.TwoPaneCommunicationCardAdapter, which nothing constructs (the
// running card adapter is app.callhistory's); this file stays out of the build.
internal class DispatchingClickListenerLegacyKinds(val target: Any?, val type: Int, val extra: Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            8 -> {
                // Kind 8 hands the whole click to the view holder's static web-link handler, with
                // the clicked ContactRow.
                DialpadWidgetViewHolder.handleWebLinkClick(target as DialpadWidgetViewHolder, extra as ContactRow)
            }
            0 -> {
                target as DialpadWidgetSearchListAdapter
                extra as GroupListItem
                // indexOf gives -1 when the clicked item is not in the adapter's list; position is
                // only logged, so -1 changes nothing but the log line.
                val position = target.items.indexOf(extra)
                // The adapter's host is the preferred-group fragment it was built for.
                val itemData = target
                val groupInfo = extra.groupInfo
                // Only group type 14 opens the group detail screen; every other type just closes
                // the picker below. The subtitle, when present, is set as the title before
                // groupInfo is put in the bundle.
                if (groupInfo.getGroupType() == 14) {
                    val subtitle = extra.subtitle
                    if (subtitle != null) {
                        groupInfo.setTitle(subtitle)
                    }
                    val host = itemData.host as PreferredGroupFragment
                    // The requesting package is the hosting activity's own package name, sent as
                    // requesting_package.
                    val storedPackageName = host.requireActivity().getPackageName()
                    val intent = Intent("com.samsung.contacts.action.SHOW_GROUP_DETAIL")
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.setPackage(Logger2.appContext().getPackageName())
                    val bundle = Bundle()
                    if (storedPackageName != null) {
                        bundle.putString("requesting_package", storedPackageName)
                    }
                    bundle.putParcelable("BaseGroupIno", groupInfo)
                    bundle.putInt("GroupType", groupInfo.getGroupType())
                    // The group info and its type travel nested in a Bundle under GroupInfo, not
                    // as top-level extras.
                    intent.putExtra("GroupInfo", bundle)
                    // An intent holds one package, so this replaces the one set above and the
                    // intent resolves in the contacts app.
                    intent.setPackage("com.samsung.android.app.contacts")
                    try {
                        // pickerLauncher!! throws NullPointerException when the fragment has no
                        // launcher, and that is not caught; only ActivityNotFoundException from
                        // launch is logged and dropped.
                        val targetLauncher = host.pickerLauncher!!
                        targetLauncher.launch(intent)
                    } catch (e: ActivityNotFoundException) {
                        Logger2.warn("PreferredGroupFragment", "No activity found : $e")
                    }
                }
                // The picker fragment is found by tag and dismissed after each click, whether or
                // not the detail screen was launched.
                val fm = (target.host as PreferredGroupFragment).requireActivity().supportFragmentManager
                val fragment = fm.findFragmentByTag("PreferredGroupFragment") as PreferredGroupFragment?
                if (fragment != null) {
                    fragment.dismiss()
                }
                Logger2.info("PreferredGroupListAdapter", "view clicked, position =$position , title =" + extra.title + ", type =" + extra.viewType)
            }
            12 -> {
                target as TwoPaneCommunicationCardAdapter
                val eventId3 = "1571"
                CallUtils.logError(eventId3)
                val callback = target.requestHandler
                // When requestHandler is null, the click does nothing more. The event has already
                // been logged here, unlike type 13, which logs only inside the check.
                if (callback != null) {
                    extra as ContactInfoItem
                    // The item's provider URI is the page the history fragment opens.
                    val uri = extra.providerUri
                    val groupAdapterKtImpl = callback.owner as CallHistoryFragment
                    groupAdapterKtImpl.openRallaTorPage(uri)
                }
            }
            13 -> {
                target as TwoPaneCommunicationCardAdapter
                extra as ImageView
                val callback = target.requestHandler
                if (callback != null) {
                    val eventId4 = "1801"
                    CallUtils.logError(eventId4)
                    val groupAdapterKtImpl = callback.owner as CallHistoryFragment
                    val callbacks = groupAdapterKtImpl.presenter!!
                    // Kind 13 gets an add-contact intent from the presenter and starts it as a
                    // pop-over for result with request code 2, anchored to the clicked ImageView;
                    // event 1801 is logged only when a handler exists.
                    val intent = callbacks.createAddContactIntent(0, true)
                    groupAdapterKtImpl.startPopOverForResult(intent, 2, extra)
                }
            }
            14 -> {
                target as TwoPaneCommunicationCardAdapter
                val callback = target.requestHandler
                if (callback != null) {
                    // The nullable cast lets a null extra through, and !! then throws
                    // NullPointerException for it.
                    val button = (extra as Button?)!!
                    val fragment = callback.owner as CallHistoryFragment
                    val callbacks = fragment.presenter!!
                    callbacks.reportNumberAsSpam(button)
                }
            }
            24 -> {
                target as SimpleItemViewHolder
                extra as DelegatingHandler
                val targetView = target.rootView
                // The three animators run together: alpha 1 to 0 over 150 ms, and both scales 1 to
                // 0.95 over 250 ms on the decelerate curve, so the view is already fully
                // transparent for the last 100 ms of shrinking. AnimatorCallbacks kind 10 on the
                // fade gets the handler; kind 11 on scaleX gets the holder.
                val fadeAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1.0f, 0.0f)
                fadeAnimator.setDuration(150L)
                val callbacks = AnimatorCallbacks(10, extra)
                fadeAnimator.addListener(callbacks)
                val scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, 0.95f)
                scaleX.setDuration(250L)
                val interpolator = AnimationCurves.decelerateCurve
                scaleX.setInterpolator(interpolator)
                val scaleXCallbacks2 = AnimatorCallbacks(11, target)
                scaleX.addListener(scaleXCallbacks2)
                val scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, 0.95f)
                scaleY.setDuration(250L)
                scaleY.setInterpolator(interpolator)
                val set = AnimatorSet()
                set.play(fadeAnimator).with(scaleX).with(scaleY)
                set.start()
            }

            6 -> {
                // Kind 6 passes both the extra view and the clicked view to the voicemail player's
                // delete handler.
                VoicemailPlayerView.onDeleteIconClick(target as VoicemailPlayerView, extra as View, v)
            }

            1 -> {
                target as BelveRoAdapter
                extra as ContactListItemViewHolder
                // Kind 1 reads the row's position from the holder and calls the adapter's listener
                // with a null view; bindingAdapterPosition is NO_POSITION (-1) when the holder is
                // not bound, and is passed on as it is.
                val pos = extra.bindingAdapterPosition
                target.clickListener.onItemClick(null, pos)
            }
            2 -> {
                target as ContactItemViewHolder
                extra as ItemClickListener
                // Kind 2 swaps the roles of kind 1: the holder is the target, the listener is the
                // extra, and the clicked view is passed along.
                val pos = target.bindingAdapterPosition
                extra.onItemClick(v, pos)
            }
            19 -> {
                target as TabItemClickListener
                extra as SearchListAdapter
                val items = extra.tabViews
                // The page index is the clicked view's place in tabViews, so that list must be in
                // the same order as the pager's pages.
                val idx = items.indexOf(v)
                // The same target is also cast to ContextHolder to reach its owner, so it must
                // implement both types; a null viewpager skips the switch.
                val host = (target as ContextHolder).owner
                val viewpager = (host as ViewPagerAppBarView).viewpager
                viewpager?.setCurrentItem(idx)
            }
        }
    }
}
