/*
 * Handles layout changes for three kinds of view, picked by the action code, with the two Object
 * arguments cast to the types each case expects. Case 0 resizes a card's image when its item
 * container changes height, case 1 re-applies a favorite card's horizontal translation on every
 * layout pass, and case 2 re-fits a header item's text, blur and label when its width changes.
 * Each case works only from the bounds passed in and keeps no state of its own.
 */
package contactdetail;

import android.view.View;
import android.widget.ImageView;

import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView2;
import logging.LogFormatter;

import app.calllog.TaskDispatcher;
import app.contactphoto.ContactItemHolder;
import app.contactphoto.FavoriteCardAdapter;
import app.contactphoto.HeaderItemHolder;
import app.ui2.DisplayUtils;

// LayoutChangeListener's cases 1 and 2, which nothing constructs; moved unchanged.
final class LayoutChangeListenerLegacyKinds {
    public void onLayoutChange(int action, Object first, Object second, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (action) {
            // Case 0 is built only by ContactInfoCardView2, which nothing constructs.
            case 0:
                ImageView targetImageView = (ImageView) first;
                ContactInfoCardView2 cardView = (ContactInfoCardView2) second;

                int defaultIndex = ContactInfoCardView2.DEFAULT_INDEX;
                if (v != null) {
                    // Heights come from the old and new bounds, so a pass that only moves the
                    // view, say top 10 to 20 and bottom 110 to 120, leaves both at 100 and does
                    // nothing.
                    int oldHeight = oldBottom - oldTop;
                    int newHeight = bottom - top;
                    if (oldHeight != newHeight) {
                        LogFormatter.logChange(oldHeight, newHeight, "itemContainer height changed : ", " -> ", "ContactInfoCardView");
                        // Visibility 0 is View.VISIBLE, so a hidden or gone image keeps its
                        // height.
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

                if (oldWidth != newWidth) {
                    // An old width of 0 means the holder's first real layout, for example 0 to
                    // 300, so the work is posted to run on the item view later; a resize such as
                    // 300 to 400 adjusts the text size at once.
                    if (oldWidth == 0) {
                        View view = holder.itemView;
                        TaskDispatcher task = new TaskDispatcher(12, adapter2, holder);
                        view.post(task);
                    } else {
                        adapter2.getClass();
                        FavoriteCardAdapter.adjustTextSize(holder);
                    }

                    if (holder.renderEffect != null) {
                        adapter2.getClass();
                        FavoriteCardAdapter.applyDefaultBlur(holder);
                    } else if (holder.gradientBlurEnabled) {
                        adapter2.getClass();
                        FavoriteCardAdapter.applyGradientBlur(holder);
                    }

                    View container = holder.labelContainer;
                    // With gradient blur on, the label keeps its visibility; otherwise it is made
                    // invisible but keeps its space (visibility 4) when the list is narrower than
                    // 221dp, and shown otherwise.
                    if (!holder.gradientBlurEnabled) {
                        View recycler = adapter2.recyclerView;
                        if (recycler != null) {
                            if (recycler.getWidth() < DisplayUtils.dpToPx(221)) {
                                container.setVisibility(4);
                            } else {
                                container.setVisibility(0);
                            }
                        }
                    }
                }
                break;
        }
    }
}
