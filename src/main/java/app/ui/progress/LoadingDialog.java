/*
 * Progress dialog built from the progress_dialog layout: a title line above a progress bar
 * inflated from a stub, shown in a full-width, wrap-height window with a transparent background.
 */
package app.ui.progress;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.dialer.R;
import androidx.appcompat.app.AppCompatDialog;

public final class LoadingDialog extends AppCompatDialog
{
    public final TextView titleView;
    public final ProgressBar progressBar;

    @Override
    public final void setTitle(CharSequence title)
    {
        // A null or empty title hides the title view and keeps its previous text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setTitle(int resId)
    {
        // The resource overload always shows the view, even when the resource text is empty.
        CharSequence title = getContext().getResources().getText(resId);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public LoadingDialog(Context context)
    {
        super(context, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = View.inflate(context, R.layout.progress_dialog, null);

        titleView = (TextView) view.findViewById(R.id.title);
        ViewStub progressStub = (ViewStub) view.findViewById(R.id.progress_stub);
        // The progress bar lives in the stub's layout, so the stub must be inflated before the bar
        // can be found.
        View progressView = progressStub.inflate();

        progressBar = (ProgressBar) progressView.findViewById(R.id.progress_bar);
        TextView percentage = (TextView) view.findViewById(R.id.percentage);
        TextView counter = (TextView) view.findViewById(R.id.progress_counter);

        setContentView(view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
        getWindow().setLayout(-1, -2);
        // Color 0 is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
