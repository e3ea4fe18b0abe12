/*
 * Returns one part of a CallLogItemLayout for the type set in the constructor. The part is the
 * primary or secondary container, the expand layout, the time text, the type icon, the content or
 * text group, or the time extra container. Only type 2 builds something, through
 * CallLogItemLayout.createExpandLayout; the rest search the layout by id on each invoke. Type 0
 * also adjusts the paint flags of the primary layout's texts before returning it.
 */
package app.callduration;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout;
import com.samsung.android.dialer.calllog.view.widget.CallLogPrimaryLayout;
import com.samsung.android.dialer.calllog.view.widget.CallLogSecondaryLayout;

import kotlin.jvm.functions.Function0;

public final class ItemViewProvider implements Function0 {
    public final CallLogItemLayout layout;
    public final int type;

    public ItemViewProvider(final CallLogItemLayout layout, final int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                CallLogPrimaryLayout callLogPrimaryLayout = (CallLogPrimaryLayout) this.layout.findViewById(R.id.container_call_log_primary);
                // 64 is Paint.SUBPIXEL_TEXT_FLAG
                TextView text = callLogPrimaryLayout.getMainText();
                // OR-ing keeps every paint flag already set and adds only this one, so running it
                // again changes nothing; the count text gets the same treatment below.
                text.setPaintFlags(text.getPaintFlags() | 64);
                text = callLogPrimaryLayout.getCountText();
                text.setPaintFlags(text.getPaintFlags() | 64);
                return callLogPrimaryLayout;
            }
            case 1: {
                return (CallLogSecondaryLayout) this.layout.findViewById(R.id.container_call_log_secondary);
            }
            case 2: {
                return CallLogItemLayout.createExpandLayout(this.layout);
            }
            case 3: {
                return (TextView) this.layout.findViewById(R.id.text_call_log_time);
            }
            case 4: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_type_icon);
            }
            case 5: {
                return (ViewGroup) this.layout.findViewById(R.id.container_call_log_content);
            }
            case 6: {
                return (ViewGroup) this.layout.findViewById(R.id.container_call_log_text);
            }
            // Types above 6, or negative ones, return this container as a plain View with no cast.
            default: {
                return this.layout.findViewById(R.id.continer_call_log_time_extra);
            }
        }
    }
}
