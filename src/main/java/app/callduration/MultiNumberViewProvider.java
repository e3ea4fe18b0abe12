/*
 * Finds one view of a CallLogMultiNumberLayout per invoke, chosen by the constructor's type. The
 * view is the multi number text, its type text, the next image or the validation icon. The lookup
 * by id is repeated on every call, and nothing is stored here.
 */
package app.callduration;

import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.calllog.view.widget.CallLogMultiNumberLayout;

import kotlin.jvm.functions.Function0;

public final class MultiNumberViewProvider implements Function0 {
    public final CallLogMultiNumberLayout layout;
    public final int type;

    public MultiNumberViewProvider(final CallLogMultiNumberLayout layout, final int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                return (TextView) this.layout.findViewById(R.id.text_view_expand_multi_number);
            }
            case 1: {
                return (TextView) this.layout.findViewById(R.id.text_view_expand_multi_number_type);
            }
            case 2: {
                return (ImageView) this.layout.findViewById(R.id.image_view_expand_next);
            }
            // Any type above 2 or below 0 lands here and returns the validation icon.
            default: {
                return (ImageView) this.layout.findViewById(R.id.image_call_log_validation_icon);
            }
        }
    }
}
