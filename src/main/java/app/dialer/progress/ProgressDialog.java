/*
 * Dialog showing a title and a progress bar from a custom layout, full width over a transparent
 * window background.
 */
package app.dialer.progress;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import androidx.appcompat.app.AppCompatDialog;

import java.util.Objects;

public final class ProgressDialog extends AppCompatDialog {
    public TextView titleView;
    public ProgressBar progressBar;
    public View rootView;

    public ProgressDialog(Context context) {
        super(context, 0);
        rootView = View.inflate(context, R.layout.custom_progress_dialog_layout, null);
        titleView = rootView.findViewById(R.id.dialog_title);
        ViewStub progressBarStub = rootView.findViewById(R.id.custom_progressbar);
        // The stub is inflated here, once, and the bar is looked up inside the inflated view; a
        // ViewStub can be inflated only a single time.
        progressBar = progressBarStub.inflate().findViewById(R.id.progressbar);
        TextView progressPercent = rootView.findViewById(R.id.progress_percent);
        TextView dialogText = rootView.findViewById(R.id.dialog_text);
        setContentView(rootView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; requireNonNull throws if the dialog has no
        // window.
        Objects.requireNonNull(getWindow()).setLayout(-1, -2);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        titleView = null;
        rootView = null;
        progressBar = null;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(getContext().getResources().getText(titleId));
        titleView.setVisibility(View.VISIBLE);
    }
}
