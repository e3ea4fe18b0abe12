package app.accessibility3;

import android.view.View;

/**
 * A list row whose corners the call log's item decoration rounds (the header rows): the view
 * whose bounds the rounded corners are drawn at.
 */
public interface RoundedCornerViewHolder {
    View getCornerView();
}
