/*
 * Maps an integer kind to one part of an expanded call-log row, looked up in the holder's
 * expandContainer. Most kinds are a plain findViewById and can yield null. Kinds 10 and 13 inflate
 * a ViewStub and set a flag on the holder. Kind 15 builds a new animator. An inflated ViewStub
 * leaves its parent, so those two kinds can succeed only once per holder.
 */
package app.callduration

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.calllog.animation.CallLogExpandAnimator2
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.history.view.AiEffectLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogExpandButtonLayout
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout

/**
 * kind is fixed at construction, so an instance always resolves the same part; any value outside 0
 * to 27, negatives included, falls to the last branch.
 */
class CallLogExpandViewFactory(
    val holder: CallLogExpandController,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Kinds 0 to 9, 11, 12, 14 and 16 to 27 only query the tree and create nothing;
                // they return null when the id is not under expandContainer.
                holder.expandContainer.findViewById<View>(R.id.container_call_log_expand_data)
            }

            1 -> {
                holder.expandContainer
                    .findViewById<TextView>(R.id.text_call_log_expand_time)
            }

            2 -> {
                holder.expandContainer
                    .findViewById<LinearLayout>(R.id.container_expand_call_type)
            }

            3 -> {
                holder.expandContainer
                    .findViewById<FrameLayout>(R.id.call_summary_container)
            }

            4 -> {
                holder.expandContainer
                    .findViewById<AiEffectLayout>(R.id.call_summary_effect_target)
            }

            5 -> {
                holder.expandContainer
                    .findViewById<TextView>(R.id.call_summary_text)
            }

            6 -> {
                holder.expandContainer
                    .findViewById<ImageView>(R.id.call_summary_icon)
            }

            7 -> {
                holder.expandContainer
                    .findViewById<LinearLayout>(R.id.call_brief_container)
            }

            8 -> {
                holder.expandContainer
                    .findViewById<TextView>(R.id.call_brief_text)
            }

            9 -> {
                holder.expandContainer
                    .findViewById<TextView>(R.id.text_view_expand_call_duration)
            }

            10 -> {
                // initialized is set before the stub is inflated, so it stays true even if inflate
                // throws.
                holder.also { instance ->
                    instance.initialized = true
                    // This return exits invoke with the inflated view, not with the holder; a
                    // second call throws, because an inflated ViewStub has no parent left.
                    return instance.expandStub.inflate()
                }
            }

            11 -> {
                holder.expandContainer
                    .findViewById<TextView>(R.id.text_view_expand_ai_duration)
            }

            12 -> {
                holder.expandContainer
                    .findViewById<TextView>(R.id.text_view_expand_app_description)
            }

            13 -> {
                // After a first inflation the stub is gone from expandContainer, so a repeat call
                // fails at the !! with a NullPointerException.
                holder.also { instance ->
                    return instance.expandContainer
                        .findViewById<ViewStub>(R.id.expand_player_stub)!!
                        .inflate().also {
                            // playerShown is set before the cast, so a layout of another type
                            // still leaves the flag true while the cast throws.
                            instance.playerShown = true
                        } as VoicemailPlayerLayout
                }
            }

            14 -> {
                holder.expandContainer
                    .findViewById<ImageView>(R.id.image_view_expand_call_type)
            }

            15 -> {
                // Unlike the lookups, this branch creates a new animator on every call, bound to
                // the holder's context.
                CallLogExpandAnimator2(holder.context)
            }

            16 -> {
                holder.expandContainer
                    .findViewById<CallLogExpandButtonLayout>(R.id.container_expand_button)
            }

            17 -> {
                holder.expandContainer
                    .findViewById<View>(R.id.container_expand_bottom)
            }

            18 -> {
                holder.expandContainer
                    .findViewById<View>(R.id.container_expand_block_this_number)
            }

            19 -> {
                holder.expandContainer
                    .findViewById<TextView>(R.id.text_view_expand_block_this_number)
            }

            20 -> {
                holder.expandContainer
                    .findViewById<View>(R.id.container_add_to_contact)
            }

            21 -> {
                holder.expandContainer
                    .findViewById<View>(R.id.container_expand_extra_button)
            }

            22 -> {
                holder.expandContainer
                    .findViewById<TextView>(R.id.text_view_add_to_contact)
            }

            23 -> {
                holder.expandContainer
                    .findViewById<TextView>(R.id.text_view_add_tag)
            }

            24 -> {
                holder.expandContainer
                    .findViewById<ImageView>(R.id.image_view_direct_voicemail)
            }

            25 -> {
                holder.expandContainer
                    .findViewById<ImageView>(R.id.image_view_ai_answer_extra)
            }

            26 -> {
                holder.expandContainer
                    .findViewById<ImageView>(R.id.image_view_call_note)
            }

            27 -> {
                holder.expandContainer
                    .findViewById<ImageView>(R.id.image_view_call_assist)
            }

            else -> {
                holder.expandContainer
                    .findViewById<ImageView>(R.id.image_view_rtt)
            }
        }
    }
}
