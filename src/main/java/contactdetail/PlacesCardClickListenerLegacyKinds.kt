/*
 * A click listener that opens and closes the detail panel of a call log item in the info view
 * controller. The panel is toggled only when the item needs no permission or already has it;
 * otherwise the audio permission is requested. Collapsing animates the panel out, stops any
 * recording player and hides the panel. Expanding animates it in, then binds and loads the item's
 * content. Both paths keep item.isExpanded, the panel's visibility, the expander icon and the
 * icon's content description in step.
 */
package contactdetail

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import fenmevan.FenmeVanInfoViewController
import call.history.CallLogItem
import com.samsung.android.dialer.R
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout
import app.ui2.PermissionUtils
import app.common.StatisticLogger as AnalyticsLogger
import app.Logger2 as DialerLog

// Kind 1 (the call plus info expander) is constructed by nothing here; moved unchanged from PlacesCardClickListener.kt.
internal class PlacesCardClickListenerLegacyKinds : View.OnClickListener {
    /**
     * The only constructor sets mode to 1, and onClick's when has only an else branch, so mode
     * never selects the path taken.
     */
    val mode: Int
    val target: Any?
    val dataId: Long
    /**
     * Holds the CallLogItem; onClick casts it back, so any other value would throw
     * ClassCastException.
     */
    val dependency: Any?

    constructor(controller: FenmeVanInfoViewController, item: CallLogItem, dataId: Long) {
        this.mode = 1
        this.target = controller
        this.dependency = item
        this.dataId = dataId
    }

    override fun onClick(view: View?) {
        when (this.mode) {
            else -> {
                val controller = this.target as FenmeVanInfoViewController
                val item = this.dependency as CallLogItem
                val context = controller.context as Context
                // Only items with itemType 1 need READ_MEDIA_AUDIO. Any other item gets an empty
                // array, which skips the permission check so the panel toggles at once.
                val ss = if (item.itemType == 1) arrayOf("android.permission.READ_MEDIA_AUDIO") else arrayOf()
                if (ss.isEmpty() || PermissionUtils.hasPermissions(context, ss)) {
                    val r2 = controller.container as ViewGroup
                    val image = controller.expandIcon as ImageView
                    val layout = controller.detailView as View
                    // The panel's visibility, not item.isExpanded, decides the direction: a
                    // visible panel is collapsed.
                    if (layout.visibility == View.VISIBLE) {
                        // The event's value is 1 when collapsing and 0 when expanding.
                        AnalyticsLogger.insertEventWithValue("111", "3506", 1L)
                        controller.expandListener?.onExpandChanged(true)
                        // The bounds change runs for 300 ms, and each fade starts at 100 ms and
                        // lasts 200 ms, so every part ends at 300 ms.
                        val changeBounds = ChangeBounds().apply {
                            duration = 300L
                        }
                        val fadeOut = Fade(Fade.OUT).apply {
                            duration = 200L
                            startDelay = 100L
                        }
                        val fadeIn = Fade(Fade.IN).apply {
                            duration = 200L
                            startDelay = 100L
                        }

                        val transitionSet = TransitionSet().apply {
                            addTransition(changeBounds)
                            addTransition(fadeOut)
                            addTransition(fadeIn)
                        }

                        // This must run before the visibility change below. It records the current
                        // layout and animates to the layout of the next frame; if called
                        // afterwards, nothing would animate.
                        TransitionManager.beginDelayedTransition(r2, transitionSet)
                        item.isExpanded = false
                        val voicemailPlayerLayout: VoicemailPlayerLayout
                        val fileUri = item.recordedFileUri as Uri?
                        val itemView = controller.itemView as View
                        // Only an item with a recorded file has a player to stop. The stub is
                        // inflated on first use. After that the stub id is gone from the view
                        // tree, so the player is found by its own id, and the !! throws if neither
                        // view exists.
                        if (fileUri != null) {
                            val viewStub =
                                itemView.findViewById<View>(R.id.voice_message_player_stub) as ViewStub?
                            voicemailPlayerLayout = if (viewStub != null) {
                                viewStub.inflate() as VoicemailPlayerLayout
                            } else {
                                itemView.findViewById<View>(R.id.recorded_file_player)!! as VoicemailPlayerLayout
                            }
                            val tag = "FenmeVanInfoViewController"
                            DialerLog.i(tag, "Stop player playing. File Uri: $fileUri")
                            val uri = fileUri
                            voicemailPlayerLayout.stopPlaying(uri)
                        }
                        image.setImageResource(R.drawable.tw_expander_open_mtrl_alpha)
                        layout.visibility = View.GONE
                    } else {
                        AnalyticsLogger.insertEventWithValue("111", "3506", 0L)
                        controller.expandListener?.onExpandChanged(false)
                        val changeBounds = ChangeBounds().apply {
                            duration = 300L
                        }

                        val fadeIn = Fade(Fade.IN).apply {
                            duration = 200L
                            startDelay = 100L
                        }

                        val transitionSet = TransitionSet().apply {
                            addTransition(changeBounds)
                            addTransition(fadeIn)
                        }

                        TransitionManager.beginDelayedTransition(r2, transitionSet)
                        // The flag is set before the content is bound and loaded, so both calls
                        // see the item as expanded.
                        item.isExpanded = true
                        image.setImageResource(R.drawable.tw_expander_close_mtrl_alpha)
                        layout.visibility = View.VISIBLE
                        controller.bindExpandedContent(item)
                        controller.loadExpandedContent(item, dataId)
                    }

                    // item.isExpanded is read after either branch has run. The description
                    // therefore names what the next tap will do: collapse when the panel is
                    // expanded, expand when it is collapsed.
                    val descriptionId =
                        if (item.isExpanded) R.string.collapse_description
                        else R.string.expand_description
                    val string = context.getString(descriptionId)
                    image.contentDescription = string
                } else {
                    // Here the panel is left unchanged. The context must be an Activity or the
                    // cast throws. The request uses request code 198 and the call history title.
                    PermissionUtils.requestPermissions(
                        context as Activity,
                        null,
                        ss,
                        198,
                        1,
                        context.getString(R.string.call_history),
                        false,
                        true
                    )
                }
            }
        }
    }
}
