/*
 * One-shot layout listener. On the first layout change of the view it is attached to, it detaches
 * itself and has the card view apply a ripple background to the stored image button. Every type
 * value takes the same path.
 */
package contactdetail;

import android.view.View;
import android.widget.ImageButton;

import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyCardView2;

public final class ThirdPartyCardLayoutListener implements View.OnLayoutChangeListener {
    public final int type;
    public final ThirdPartyCardView2 view;
    public final ImageButton button;

    public ThirdPartyCardLayoutListener(ThirdPartyCardView2 thirdPartyCardView, ImageButton imageButton, int i) {
        this.type = i;
        this.view = thirdPartyCardView;
        this.button = imageButton;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View v, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int i9 = this.type;
        ImageButton imageButton = this.button;
        ThirdPartyCardView2 thirdPartyCardView = this.view;
        switch (i9) {
            case 0:
                // Removing the listener before applying the ripple means later layout passes never
                // apply the background again.
                v.removeOnLayoutChangeListener(this);
                ThirdPartyCardView2.applyRippleBackground(thirdPartyCardView, imageButton);
                return;
            default:
                v.removeOnLayoutChangeListener(this);
                ThirdPartyCardView2.applyRippleBackground(thirdPartyCardView, imageButton);
                return;
        }
    }
}
