/*
 * Deferred child-view lookup: invoke() calls findViewById on the stored view, picking the
 * sub-header container for id 0, the type text for 1, the icon for 2 and the radio button for any
 * other id. CallLogViewHolder2 wraps ids 1 to 3 in Lazy.
 */
package app.calllog10;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.calllog.view.widget.FlexibleSidePaddingLinearLayout;

import kotlin.jvm.functions.Function0;

public final class ViewFinder implements Function0 {
    public final int classId;
    public final View view;

    public ViewFinder(View view, int classId) {
        this.classId = classId;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch(this.classId) {
            case 0:
                return (FlexibleSidePaddingLinearLayout)this.view.findViewById(R.id.container_call_log_sub_header);
            case 1:
                return (TextView)this.view.findViewById(R.id.type_text);
            case 2:
                return (ImageView)this.view.findViewById(R.id.icon);
            default:
                // A missing id returns null.
                return (RadioButton)this.view.findViewById(R.id.radio_button);
        }
    }
}
