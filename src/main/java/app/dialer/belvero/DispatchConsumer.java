/*
 * A Consumer with two kinds. Kind 0 takes a chosen MenuDisplayMode for a contact row, passes the
 * view and count to the presenter's share call, and closes the item's popup. Kind 1 takes a
 * RuntimeShader, writes one spot's x and y into a SpotShaderEffect's position array, and uploads
 * the array to the effect's shader.
 */
package app.dialer.belvero;

import android.graphics.PointF;
import android.graphics.RuntimeShader;
import android.view.View;

import app.dialer.ui3.DialerListPresenter;
import app.effect.SpotShaderEffect;
import app.parcel4.ActionPopupWindow;
import app.search2.MenuDisplayMode;

import java.util.function.Consumer;

public final class DispatchConsumer implements Consumer {
    public final int type;
    public final Object owner;
    public final Object argument;
    /**
     * For kind 0 this is handed to the presenter's share call. For kind 1 it is the spot index
     * into the position array.
     */
    public final int count;

    public DispatchConsumer(ContactListItemViewImpl contactListItemViewImpl, View view, int count) {
        this.type = 0;
        this.owner = contactListItemViewImpl;
        this.argument = view;
        this.count = count;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                ContactListItemViewImpl contactListItemViewImpl = (ContactListItemViewImpl) this.owner;
                View view = (View) this.argument;
                MenuDisplayMode menuType = (MenuDisplayMode) obj;
                DialerListPresenter dialerListPresenter = contactListItemViewImpl.getPresenter();
                // Only MENU_AS_TEXT gives asText true. Any other mode, including null, passes
                // false.
                boolean asText = menuType == MenuDisplayMode.MENU_AS_TEXT;
                dialerListPresenter.shareContactAsVcardOrText(view, this.count, asText);
                ActionPopupWindow contactPhotoLoader = contactListItemViewImpl.getPhotoLoader();
                // When a popup is present it is dismissed and then the item's reference is
                // cleared. With no popup nothing more happens.
                if (contactPhotoLoader != null) {
                    contactPhotoLoader.dismiss();
                    contactListItemViewImpl.setPhotoLoader(null);
                    return;
                }
                return;
            default:
                SpotShaderEffect spotShaderEffect = (SpotShaderEffect) this.owner;
                PointF pointF = (PointF) this.argument;
                RuntimeShader runtimeShader = (RuntimeShader) obj;
                float[] positions = spotShaderEffect.spotPositions;
                int spotIndex = this.count;
                // Positions are stored as interleaved x,y pairs; for example, spot 2 writes
                // indices 4 and 5. The array needs at least 2*(count+1) floats, or this throws
                // ArrayIndexOutOfBoundsException.
                positions[spotIndex * 2] = pointF.x;
                positions[(spotIndex * 2) + 1] = pointF.y;
                // The uniform goes to the effect's own shader field, not to the accepted argument.
                // If that field is null, the array is updated but nothing is uploaded.
                RuntimeShader shader = spotShaderEffect.shader;
                if (shader != null) {
                    shader.setFloatUniform("uSpotPositions", positions);
                    return;
                }
                return;
        }
    }

    /**
     * Constructor that always fixes kind 1.
     */
    public DispatchConsumer(SpotShaderEffect spotShaderEffect, int count, PointF pointF) {
        this.type = 1;
        this.owner = spotShaderEffect;
        this.count = count;
        this.argument = pointF;
    }
}
