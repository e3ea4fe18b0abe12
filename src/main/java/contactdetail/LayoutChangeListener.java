package contactdetail;

import android.view.View;
import android.widget.ImageView;

import app.calllog.TaskDispatcher;
import app.contactphoto.ContactItemHolder;
import app.contactphoto.FavoriteCardAdapter;
import app.contactphoto.HeaderItemHolder;
import androidx.appcompat.app.AlertDialog;
import app.listener2.LongPressSimSelectionDialog;
import logging.LogFormatter;
import welnetix.search.NodeUtils;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView2;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

/**
 * One layout listener shared by five uses, where action decides how first and second are cast. 0
 * is image view and info card, 1 adapter and item holder, and 2 header holder and adapter. 3 is
 * dialog and SIM selection dialog, and any other value is list fragment and bottom layout. A wrong
 * pairing throws ClassCastException.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int action;
    public final Object first;
    public final Object second;

    public LayoutChangeListener(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int action = this.action;
        Object second = this.second;
        Object first = this.first;
        switch (action) {
            case 0:
                ImageView targetImageView = (ImageView) first;
                ContactInfoCardView2 cardView = (ContactInfoCardView2) second;

                int defaultIndex = ContactInfoCardView2.DEFAULT_INDEX;
                if (v != null) {
                    int oldHeight = oldBottom - oldTop;
                    int newHeight = bottom - top;
                    // Reacts only to height changes, so relayouts that change only width or
                    // position leave the image alone.
                    if (oldHeight != newHeight) {
                        LogFormatter.logChange(oldHeight, newHeight, "itemContainer height changed : ", " -> ", "ContactInfoCardView");
                        // Visibility 0 is View.VISIBLE. A hidden image keeps its current height.
                        if (targetImageView != null && targetImageView.getVisibility() == 0) {
                            cardView.updateImageHeight(v.getHeight(), targetImageView, true);
                        }
                    }
                }
                break;
            case 1:
                FavoriteCardAdapter adapter = (FavoriteCardAdapter) first;
                ContactItemHolder currentHolder = (ContactItemHolder) second;
                adapter.updateTranslationX(currentHolder);
                break;
            case 2:
                HeaderItemHolder holder = (HeaderItemHolder) first;
                FavoriteCardAdapter adapter2 = (FavoriteCardAdapter) second;
                int oldWidth = oldRight - oldLeft;
                int newWidth = right - left;

                // Only width changes matter for the header.
                if (oldWidth != newWidth) {
                    // An old width of 0 means the view had no size yet, so text resizing is posted
                    // to run after this layout pass.
                    if (oldWidth == 0) {
                        View view = holder.itemView;
                        TaskDispatcher task = new TaskDispatcher(12, adapter2, holder);
                        view.post(task);
                    } else {
                        adapter2.getClass();
                        FavoriteCardAdapter.adjustTextSize(holder);
                    }

                    // The blur kind follows the holder's state. An existing render effect gets the
                    // default blur, and otherwise gradient blur is used if enabled.
                    if (holder.renderEffect != null) {
                        adapter2.getClass();
                        FavoriteCardAdapter.applyDefaultBlur(holder);
                    } else if (holder.gradientBlurEnabled) {
                        adapter2.getClass();
                        FavoriteCardAdapter.applyGradientBlur(holder);
                    }

                    View container = holder.labelContainer;
                    // With gradient blur on, the label container's visibility is left as it is.
                    if (!holder.gradientBlurEnabled) {
                        View recycler = adapter2.recyclerView;
                        if (recycler != null) {
                            // A list narrower than 221 dp makes the label invisible (4) but keeps
                            // its space. At 221 dp or more it is shown.
                            if (recycler.getWidth() < NodeUtils.dpToPx(221)) {
                                container.setVisibility(4);
                            } else {
                                container.setVisibility(0);
                            }
                        }
                    }
                }
                break;
            case 3:
                LongPressSimSelectionDialog.anchorDialog((AlertDialog) first, (LongPressSimSelectionDialog) second);
                break;
            default:
                ContactListView fragment = (ContactListView) first;
                FloatingBottomLayout layout = (FloatingBottomLayout) second;

                // The margin is recomputed unless a manager exists and asks to keep it. For
                // example, a 56 px bottom layout plus a 16 px margin dimension gives 72.
                if (fragment.recyclerViewManager == null || !fragment.getRecyclerViewManager().keepBottomMargin) {
                    int height = layout.getHeight();
                    android.content.res.Resources res = fragment.progressDialogController();
                    int marginBottom = res.getDimensionPixelSize(R.dimen.contact_list_margin_bottom);
                    fragment.setHeaderSortMode(marginBottom + height);
                }
                break;
        }
    }
}
