/*
 * Runs as a layout callback for the communication card. If the condition provider returns true, it
 * either shows the profile card through the controller with the stored data and flags, or resets
 * and hides it, and then calls onComplete. leftFlag and rightFlag are evaluated inside invoke, so
 * they reflect state at layout time rather than at construction. When the condition is false, only
 * the log line runs and onComplete is skipped. invoke always returns VoidResult.INSTANCE.
 */
package contactdetail;

import app.Logger2;

import kotlin.jvm.functions.Function0;

import app.result.VoidResult;

import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView;
import com.samsung.android.dialtacts.model.data.ProfileCardData;

public final class CommunicationCardBinder implements Function0 {
    /**
     * Read first on each invoke; a false result makes the whole call a no-op apart from logging.
     */
    public final ContactDetailProvider condition;
    public final ContactDetailCardBinder host;
    public final boolean showCard;
    public final ProfileCardData cardData;
    public final String displayName;
    public final String label;
    public final boolean enabled;
    public final boolean highlighted;
    public final boolean compact;
    public final ProfileCardController controller;
    public final ContactDetailProvider leftFlag;
    public final ContactDetailProvider rightFlag;
    public final boolean animate;
    public final ContactDetailProvider onComplete;

    public CommunicationCardBinder(
            ContactDetailProvider contactDetailProvider,
            ContactDetailCardBinder host,
            boolean showCard,
            ProfileCardData cardData,
            String displayName,
            String label,
            boolean enabled,
            boolean highlighted,
            boolean compact,
            ProfileCardController controller,
            ContactDetailProvider leftFlag,
            ContactDetailProvider rightFlag,
            boolean animate,
            ContactDetailProvider onComplete) {
        this.condition = contactDetailProvider;
        this.host = host;
        this.showCard = showCard;
        this.cardData = cardData;
        this.displayName = displayName;
        this.label = label;
        this.enabled = enabled;
        this.highlighted = highlighted;
        this.compact = compact;
        this.controller = controller;
        this.leftFlag = leftFlag;
        this.rightFlag = rightFlag;
        this.animate = animate;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke() {
        Logger2.info("ContactDetailCardViewBinder", "OnLayout communicationCardView");
        if (((Boolean) this.condition.invoke()).booleanValue()) {
            // leftFlag supplies the alignRight argument and rightFlag the highlight argument. On
            // the hide path, alignRight also decides whether the card animator starts.
            boolean alignRight = ((Boolean) this.leftFlag.invoke()).booleanValue();
            boolean highlight = ((Boolean) this.rightFlag.invoke()).booleanValue();
            // Throws NullPointerException when host is null, before the controller is touched.
            host.getClass();
            ProfileCardController controller = this.controller;
            if (showCard) {
                // A null controller skips showing and hiding, but onComplete still runs
                // afterwards.
                if (controller != null) {
                    controller.showProfileCard(cardData, displayName, label, enabled, highlighted, compact, alignRight, highlight, animate);
                }
            } else {
                if (controller != null) {
                    controller.resetProfileCard();
                }
                if (controller != null) {
                    // Hides the profile card and restores the detail view layout
                    ContactDetailView detailView = controller.contactDetailView;
                    Logger2.info("ProfileCardController", "hideProfileCard");
                    // applyState(true) runs only when the applied state differs from
                    // computeState(), so an unchanged state is not reapplied.
                    if (controller.appliedState != controller.computeState()) {
                        controller.applyState(true);
                    }
                    // The card is marked invisible, then removed from the detail view, and only
                    // after that is the layout recomputed.
                    controller.setProfileCardVisible(false);
                    detailView.removeProfileCard();
                    detailView.updateLayout();
                    // The animator starts on the hide path only when leftFlag returned true.
                    if (alignRight) {
                        controller.getCardAnimator().start();
                    }
                }
            }
            // Reached after either branch, as long as the condition held.
            onComplete.invoke();
        }
        return VoidResult.INSTANCE;
    }
}
