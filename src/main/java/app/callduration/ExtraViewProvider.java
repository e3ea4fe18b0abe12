/*
 * Finds one child view of a CallLogExtraLayout, picked by the type given at construction. The
 * child is an icon, for example log type, indicator, SIM, notes, satellite or spam report, or a
 * text: group call count, dual number or extra type. Every invoke runs findViewById again, and
 * nothing is kept here. Each cast only narrows what is returned as Object. A view of another class
 * under one of these ids throws ClassCastException.
 */
package app.callduration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.calllog.view.widget.CallLogExtraLayout;

import kotlin.jvm.functions.Function0;

public final class ExtraViewProvider implements Function0 {
    public final CallLogExtraLayout layout;
    public final int type;

    public ExtraViewProvider(final CallLogExtraLayout layout, final int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        // Types 0 to 14 map to one id each; 7, 9 and 13 are TextViews, and 5, the group call
        // container, is the only one returned as a plain View.
        switch (this.type) {
            case 0: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_log_type);
            }
            case 1: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_indicator_icon);
            }
            case 2: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_third_icon);
            }
            case 3: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_sim_icon);
            }
            case 4: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_notes_taken);
            }
            case 5: {
                return (View) this.layout.findViewById(R.id.container_call_log_group_call);
            }
            case 6: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_group_call_icon);
            }
            case 7: {
                return (TextView) this.layout.findViewById(R.id.text_call_log_group_call_count);
            }
            case 8: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_dual_number_icon);
            }
            case 9: {
                return (TextView) this.layout.findViewById(R.id.text_call_log_dual_number);
            }
            case 10: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_satellite_icon);
            }
            case 11: {
                return (ImageView) this.layout.findViewById(R.id.image_switched_call_log_type_icon);
            }
            case 12: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_answering_message_icon);
            }
            case 13: {
                return (TextView) this.layout.findViewById(R.id.text_call_log_extra_type);
            }
            case 14: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_spam_report_icon);
            }
            // Any other value, such as 15 or -1, resolves to the call assist icon.
            default: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_call_assist_icon);
            }
        }
    }
}
